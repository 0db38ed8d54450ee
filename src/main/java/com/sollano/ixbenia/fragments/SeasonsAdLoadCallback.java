/*
 * Takes the result of the interstitial request started by SeasonsSeriesFragment.loadInterstitialAd
 * and writes it into that fragment's package-private ad fields.
 */
package com.sollano.ixbenia.fragments;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class SeasonsAdLoadCallback extends InterstitialAdLoadCallback {
    final SeasonsSeriesFragment fragment;

    public SeasonsAdLoadCallback(SeasonsSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        fragment.isAdLoading = false;
        // A failed load clears the ad, so the next showInterstitialAd call runs its listener at
        // once. The failure time is kept in lastAdLoadTime.
        fragment.lastAdLoadTime = System.currentTimeMillis();
        fragment.mInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.isAdLoading = false;
        fragment.mInterstitialAd = interstitialAd;
        // The new ad gets the fragment's default dismiss and failure handling until
        // showInterstitialAd replaces it.
        SeasonsSeriesFragment.applyFullScreenContentCallback(fragment, interstitialAd);
    }
}
