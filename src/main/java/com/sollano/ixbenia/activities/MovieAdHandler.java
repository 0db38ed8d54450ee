/*
 * One object answers two callbacks for the same MovieActivity: a title result passes its url to
 * playFromPlugin, and a closed ad calls onAdDismissed.
 */
package com.sollano.ixbenia.activities;

import callbacks.MovieTitleCallback;

public final class MovieAdHandler implements MovieActivity.OnAdClosedListener, MovieTitleCallback {
    public final MovieActivity activity;

    public MovieAdHandler(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url) {
        MovieActivity.playFromPlugin(activity, url);
    }

    @Override
    public void onAdClosed() {
        MovieActivity.onAdDismissed(activity);
    }
}
