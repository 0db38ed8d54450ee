/*
 * Routes a click to one of four static AboutUsActivity handlers, picked by the kind fixed at
 * construction, so one listener class can serve several buttons: 0 opens the website, 1 Instagram
 * and 2 Facebook.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class AboutUsClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity aboutUsActivity, int kind) {
        this.kind = kind;
        this.activity = aboutUsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AboutUsActivity.openWebsite(this.activity, view);
                return;
            case 1:
                AboutUsActivity.openInstagram(this.activity, view);
                return;
            case 2:
                AboutUsActivity.openFacebook(this.activity, view);
                return;
            // Every other kind value, negatives included, runs the back handler.
            default:
                AboutUsActivity.handleBackClick(this.activity, view);

                return;
        }
    }
}
