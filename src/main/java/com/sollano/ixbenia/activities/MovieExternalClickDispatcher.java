/*
 * Passes the clicked view and the external ids captured at construction to onFacebookClick for
 * kind 0, onInstagramClick for 1, or onTwitterClick for any other value. A listener built before
 * the ids changed still carries the old ones.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

import com.sollano.ixbenia.response.MovieDetailsResponse;

public final class MovieExternalClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final MovieActivity target;
    public final MovieDetailsResponse.ExternalIds ids;

    public MovieExternalClickDispatcher(MovieActivity activity, MovieDetailsResponse.ExternalIds ids, int kind) {
        this.kind = kind;
        target = activity;
        this.ids = ids;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MovieActivity.onFacebookClick(target, ids, view);
                return;
            case 1:
                MovieActivity.onInstagramClick(target, ids, view);
                return;
            default:
                MovieActivity.onTwitterClick(target, ids, view);
                return;
        }
    }
}
