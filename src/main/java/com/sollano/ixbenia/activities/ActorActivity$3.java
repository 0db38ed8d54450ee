package com.sollano.ixbenia.activities;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for an interstitial request; a loaded ad is kept with its full-screen callback.
 */
class ActorActivity$3 extends InterstitialAdLoadCallback {
    final ActorActivity activity;


    public ActorActivity$3(ActorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ActorActivity.resetAdLoading(activity);
        ActorActivity.setInterstitialAd(activity, ad);
        ActorActivity.applyFullScreenContentCallback(activity, ad);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {


        // On failure, the loading flag is cleared, the attempt time is recorded and any held ad is
        // dropped.
        ActorActivity.resetAdLoading(activity);
        ActorActivity.setLastAdLoadTime(activity, System.currentTimeMillis());
        ActorActivity.setInterstitialAd(activity, null);
    }
}
