package com.sollano.ixbenia.activities;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;


class VideoPlayerActivity$8 extends FullScreenContentCallback {

    final VideoPlayerActivity activity;

    public VideoPlayerActivity$8(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public static void reloadAfterDelay(VideoPlayerActivity$8 callback) {
        callback.reloadInterstitialAd();
    }

    private void reloadInterstitialAd() {
        VideoPlayerActivity.requestInterstitialAd(this.activity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        VideoPlayerActivity.setInterstitialAd(this.activity, null);
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(this, 6), 30000);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        VideoPlayerActivity.setInterstitialAd(this.activity, null);
    }
}
