/*
 * Routes a click to a LoginActivity handler chosen by the kind fixed at construction: 0 to
 * forgotPasswordClicked, 1 to loginClicked, and any other value to googleSignInClicked, each
 * receiving the clicked view.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class LoginClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final LoginActivity target;

    public LoginClickDispatcher(LoginActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LoginActivity.forgotPasswordClicked(target, view);
                return;
            case 1:
                LoginActivity.loginClicked(target, view);
                return;
            default:
                LoginActivity.googleSignInClicked(target, view);

                return;
        }
    }
}
