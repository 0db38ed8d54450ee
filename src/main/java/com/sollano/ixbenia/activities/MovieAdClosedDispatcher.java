/*
 * Runs when a MovieActivity ad is closed, then opens one of the movie's external pages from the
 * ids captured at construction: kind 0 calls openFacebook, 1 openInstagram, any other value
 * openTwitter. The ids field is final, so a listener built earlier keeps the ids it was given.
 */
package com.sollano.ixbenia.activities;

import com.sollano.ixbenia.response.MovieDetailsResponse;

public final class MovieAdClosedDispatcher implements MovieActivity.OnAdClosedListener {
    public final int kind;
    public final MovieActivity target;
    public final MovieDetailsResponse.ExternalIds ids;

    public MovieAdClosedDispatcher(MovieActivity activity, MovieDetailsResponse.ExternalIds ids, int kind) {
        this.kind = kind;
        target = activity;
        this.ids = ids;
    }

    @Override
    public final void onAdClosed() {
        switch (kind) {
            case 0:
                MovieActivity.openFacebook(target, ids);
                return;
            case 1:
                MovieActivity.openInstagram(target, ids);
                return;
            default:
                MovieActivity.openTwitter(target, ids);
                return;
        }
    }
}
