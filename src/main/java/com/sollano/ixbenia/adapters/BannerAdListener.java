/*
 * Reacts to banner ad load results for a pager adapter: a failed load sets the given ad view to
 * GONE so it stops taking layout space, while a successful load leaves the view as it is.
 */
package com.sollano.ixbenia.adapters;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class BannerAdListener extends AdListener {

    final SlidePagerAdapter adapter;
    final AdView bannerAdView;

    public BannerAdListener(SlidePagerAdapter adapter, AdView bannerAdView) {
        this.adapter = adapter;
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        bannerAdView.setVisibility(View.GONE); // Hide the ad view if loading fails

        String errorMessage = "Failed to load banner ad: " + error.getMessage();
    }

    @Override
    public void onAdLoaded() {
    }
}
