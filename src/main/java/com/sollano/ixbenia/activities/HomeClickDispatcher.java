/*
 * Forwards a click to one of three HomeActivity handlers chosen by the kind fixed at construction:
 * 0 for the FAB handler, 1 for the update snackbar action, and any other value, negatives
 * included, for sign-up.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class HomeClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final HomeActivity target;

    public HomeClickDispatcher(HomeActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HomeActivity.onHomeFabClicked(target, view);
                return;
            case 1:
                HomeActivity.onUpdateSnackbarAction(target, view);
                return;
            default:
                HomeActivity.onSignUpClicked(target, view);
                return;
        }
    }
}
