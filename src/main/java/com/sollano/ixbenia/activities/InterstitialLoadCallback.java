/*
 * Receives the asynchronous result of the player's interstitial load. Both outcomes clear the
 * loading flag. Success stores the ad and attaches the callback that reloads after dismissal;
 * failure stores null, so the next timed run starts another load.
 */
package com.sollano.ixbenia.activities;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;


class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final VideoPlayerActivity activity;

    public InterstitialLoadCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        VideoPlayerActivity.clearAdLoading(this.activity);
        VideoPlayerActivity.setInterstitialAd(this.activity, interstitialAd);
        // Until this runs, the freshly stored ad has no full-screen callback, so a dismissal would
        // not schedule a reload.
        VideoPlayerActivity.applyFullScreenContentCallback(this.activity, interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        VideoPlayerActivity.clearAdLoading(this.activity);
        // The failure time is recorded; success leaves lastAdLoadTime unchanged.
        VideoPlayerActivity.setLastAdLoadTime(this.activity, System.currentTimeMillis());
        VideoPlayerActivity.setInterstitialAd(this.activity, null);
    }
}
