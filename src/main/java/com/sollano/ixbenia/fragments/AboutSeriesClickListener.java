/*
 * Routes a view click to one of three static social-link handlers on AboutSeriesFragment, chosen
 * by the mode fixed at construction, and passes along the fragment, the series' external ids and
 * the clicked view.
 */
package com.sollano.ixbenia.fragments;

import android.view.View;

import com.sollano.ixbenia.response.SeriesDetailsResponse;

public final class AboutSeriesClickListener implements View.OnClickListener {
    public final int mode;
    public final AboutSeriesFragment fragment;
    public final SeriesDetailsResponse.ExternalIds externalIds;

    public AboutSeriesClickListener(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.externalIds = externalIds;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 goes to the Twitter handler and 1 to Instagram. Every other value, negative ones
        // included, falls to the Facebook handler, so no mode leaves a click unhandled.
        switch (this.mode) {
            case 0:
                AboutSeriesFragment.onTwitterClicked(this.fragment, this.externalIds, view);
                break;
            case 1:
                AboutSeriesFragment.onInstagramClicked(this.fragment, this.externalIds, view);
                break;
            default:
                AboutSeriesFragment.onFacebookClicked(this.fragment, this.externalIds, view);
                break;
        }
    }
}
