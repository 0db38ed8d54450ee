/*
 * Maps kind 0 to termsLinkClicked, 1 to the middle MainActivity handler in the switch, and any
 * other value to retryClicked. Kind never changes, so each button needs its own instance.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class MainClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final MainActivity target;

    public MainClickDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.termsLinkClicked(target, view);
                return;
            case 1:
                MainActivity.telegramClicked(target, view);
                return;
            default:
                MainActivity.retryClicked(target, view);

                return;
        }
    }
}
