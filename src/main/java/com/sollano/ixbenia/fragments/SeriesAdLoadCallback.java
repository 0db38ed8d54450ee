package com.sollano.ixbenia.fragments;

import b2.l_2;

/**
 * Load callback tied to one fragment; it changes the fragment's ad state only through
 * AboutSeriesFragment's static setters.
 */
class SeriesAdLoadCallback extends m2.b_2 {
    final AboutSeriesFragment fragment;

    public SeriesAdLoadCallback(AboutSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(m2.a_2 interstitialAd) {
    }

    @Override
    public void onAdFailedToLoad(l_2 loadAdError) {
        AboutSeriesFragment.resetAdLoading(this.fragment);
        AboutSeriesFragment.setLastAdLoadTime(this.fragment, System.currentTimeMillis());
        AboutSeriesFragment.setInterstitialAd(this.fragment, null);
    }
}
