package com.sollano.ixbenia.adapters;

import com.sollano.ixbenia.activities.MovieActivity;

/**
 * Passes the plugin dialog's media URL and the ad-closed event to the same SeasonAdapter.
 */
public final class SeasonAdapterCallback implements callbacks.MovieTitleCallback, MovieActivity.OnAdClosedListener {
    public final SeasonAdapter adapter;

    public SeasonAdapterCallback(SeasonAdapter seasonAdapter) {
        this.adapter = seasonAdapter;
    }

    @Override // callbacks.MovieTitleCallback
    public void onResult(String url) {
        SeasonAdapter.playVideoFromPlugin(this.adapter, url);
    }

    @Override // com.sollano.ixbenia.activities.MovieActivity.OnAdClosedListener
    public void onAdClosed() {
        SeasonAdapter.onStreamingStarted(this.adapter);
    }
}
