/*
 * Sends a click to MoreActivity: kind 0 runs the back handler and every other value the
 * scroll-to-top handler, so an unexpected kind scrolls rather than failing.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class MoreClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final MoreActivity target;

    public MoreClickDispatcher(MoreActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MoreActivity.handleBackClick(target, view);
                return;
            default:
                MoreActivity.handleScrollToTopClick(target, view);
                return;
        }
    }
}
