package com.sollano.ixbenia.activities;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback with no action to resume. The ad is dropped whether showing fails or the ad
 * is dismissed.
 */
class ActorActivity$4 extends FullScreenContentCallback {
    final ActorActivity activity;


    public ActorActivity$4(ActorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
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

    public static void onDelayElapsed(ActorActivity$4 callback) {
        callback.requestInterstitialAd();
    }

    private void requestInterstitialAd() {

        ActorActivity.reloadInterstitialAd(activity);
    }
}
