/*
 * Receives the result of an interstitial load started by AboutSeriesFragment and writes it back
 * through that fragment's static helpers.
 */
package com.sollano.ixbenia.fragments;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class SeriesAdLoadCallback extends InterstitialAdLoadCallback {
    final AboutSeriesFragment fragment;

    public SeriesAdLoadCallback(AboutSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // On success the ad is stored and given its default callback.
        AboutSeriesFragment.resetAdLoading(this.fragment);
        AboutSeriesFragment.setInterstitialAd(this.fragment, interstitialAd);
        AboutSeriesFragment.applyFullScreenContentCallback(this.fragment, interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AboutSeriesFragment.resetAdLoading(this.fragment);
        // On failure the ad slot is cleared and the failure time recorded.
        AboutSeriesFragment.setLastAdLoadTime(this.fragment, System.currentTimeMillis());
        AboutSeriesFragment.setInterstitialAd(this.fragment, null);
    }
}
