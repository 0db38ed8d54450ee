/*
 * Dispatches a click to one of three BotActivity handlers chosen by a fixed kind. 0 navigates from
 * the toolbar, 1 handles the ad button, and any other value hides the reply preview.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class BotClickListener implements View.OnClickListener {
    public final int kind;
    public final BotActivity activity;

    public BotClickListener(BotActivity botActivity, int kind) {
        this.kind = kind;
        this.activity = botActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BotActivity.onToolbarNavigate(this.activity, view);
                return;
            case 1:
                BotActivity.onAdButtonClicked(this.activity, view);
                return;
            default:
                BotActivity.hideReplyPreview(this.activity, view);

                return;
        }
    }
}
