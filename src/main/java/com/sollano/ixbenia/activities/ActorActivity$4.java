package com.sollano.ixbenia.activities;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Full-screen callback with no action to resume. The ad is dropped whether showing fails or the ad
 * is dismissed.
 */
class ActorActivity$4 extends b2.k_2 {
    final ActorActivity activity;


    public ActorActivity$4(ActorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull b2.a_2 adError) {
        ActorActivity.setInterstitialAd(activity, null);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ActorActivity.setInterstitialAd(activity, null);

        // After 30 seconds, request a new interstitial ad.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            requestInterstitialAd();
        }, 30000); // 30 seconds gap

    }

    private void requestInterstitialAd() {
        ActorActivity.reloadInterstitialAd(activity);
    }
}
