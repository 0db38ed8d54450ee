/*
 * Shares one listener class among five activities: kind 0 targets BotActivity, 1 ActorActivity, 2
 * FavorActivity, 3 SeriesActivity, and any other value VideoPlayerActivity. The target is a plain
 * Object, so the compiler cannot check the pairing, and a mismatch shows up as ClassCastException
 * at click time.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

/** Forwards a view click to the handler of the target picked by kind. */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BotActivity.onSendClicked((BotActivity) target, view);

                return;
            case 1:
                ActorActivity.onBackClicked((ActorActivity) target, view);
                return;
            case 2:
                FavorActivity.onButtonClick((FavorActivity) target, view);
                return;
            case 3:
                SeriesActivity.onBackClick((SeriesActivity) target, view);
                return;
            default:
                VideoPlayerActivity.handleBackClick((VideoPlayerActivity) target, view);
                return;
        }
    }
}
