package com.sollano.ixbenia.activities;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback that resumes the deferred action once the ad ends, whether the ad closed
 * normally or failed to show.
 */
class ActorActivity$5 extends FullScreenContentCallback {
    final ActorActivity activity;
    final MovieActivity.OnAdClosedListener listener;

    public ActorActivity$5(ActorActivity activity, MovieActivity.OnAdClosedListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ActorActivity.setInterstitialAd(activity, null);
        // The show time is recorded only on a real dismiss, which starts the 60 s gap in
        // showInterstitialAd. A failed show leaves the gap open.
        ActorActivity.setLastAdShowTime(activity, System.currentTimeMillis());
        listener.onAdClosed();
        // After 30 seconds, request a new interstitial ad.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            requestInterstitialAd();
        }, 30000); // 30 seconds gap
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        ActorActivity.setInterstitialAd(activity, null);
        listener.onAdClosed();
        // After a failed show the reload starts immediately, with no 30 s delay.
        ActorActivity.reloadInterstitialAd(activity);
    }

    public static void onDelayElapsed(ActorActivity$5 callback) {
        callback.requestInterstitialAd();
    }

    private void requestInterstitialAd() {

        ActorActivity.reloadInterstitialAd(activity);
    }
}
