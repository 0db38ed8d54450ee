/*
 * Turns one of seven kinds into a MovieActivity click handler: 0 back, 1 overview arrow, 2 play, 3
 * plugin info, 4 get plugins, 5 manage plugins, and any other value plugin docs. Kind is final and
 * the switch has no error branch, so each button needs its own instance and an out-of-range kind
 * lands on plugin docs.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class MovieClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final MovieActivity target;

    public MovieClickDispatcher(MovieActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MovieActivity.onBackClick(target, view);
                return;
            case 1:
                MovieActivity.onOverviewArrowClick(target, view);
                return;
            case 2:
                MovieActivity.onPlayClick(target, view);
                return;
            case 3:
                MovieActivity.onPluginInfoClick(target, view);
                return;
            case 4:
                MovieActivity.onGetPluginsClick(target, view);
                return;
            case 5:
                MovieActivity.onManagePluginsClick(target, view);
                return;
            default:
                MovieActivity.onPluginDocsClick(target, view);
                return;
        }
    }
}
