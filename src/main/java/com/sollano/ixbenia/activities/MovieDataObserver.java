/*
 * Observes a LiveData for MovieActivity and casts each new value by kind: 0 to
 * MovieDetailsResponse, 1 to MovieProvidersResponse, and any other kind to a raw List for
 * onPluginsChanged.
 */
package com.sollano.ixbenia.activities;

import androidx.lifecycle.Observer;

import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.MovieProvidersResponse;

import java.util.List;

public final class MovieDataObserver implements Observer {
    public final int kind;
    public final MovieActivity target;

    public MovieDataObserver(MovieActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MovieActivity.onMovieDetailsChanged(target, (MovieDetailsResponse) value);
                return;
            case 1:
                MovieActivity.onProvidersChanged(target, (MovieProvidersResponse) value);
                return;
            default:
                // The List cast is unchecked, so an element of the wrong type surfaces only where
                // the activity reads the items.
                MovieActivity.onPluginsChanged(target, (List) value);
                return;
        }
    }
}
