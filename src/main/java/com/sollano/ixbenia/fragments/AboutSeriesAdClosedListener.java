package com.sollano.ixbenia.fragments;

import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

/**
 * Runs the social link action chosen by its mode once an ad closes. The value 0 opens Twitter
 * and 1 opens Instagram, and any other value opens Facebook.
 */
public final class AboutSeriesAdClosedListener implements MovieActivity.OnAdClosedListener {
    public final int mode;
    public final AboutSeriesFragment fragment;
    public final SeriesDetailsResponse.ExternalIds externalIds;

    public AboutSeriesAdClosedListener(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.externalIds = externalIds;
    }

    @Override // com.sollano.ixbenia.activities.MovieActivity.OnAdClosedListener
    public final void onAdClosed() {
        switch (this.mode) {
            case 0:
                AboutSeriesFragment.openTwitter(this.fragment, this.externalIds);
                break;
            case 1:
                AboutSeriesFragment.openInstagram(this.fragment, this.externalIds);
                break;
            default:
                AboutSeriesFragment.openFacebook(this.fragment, this.externalIds);
                break;
        }
    }
}
