package com.sollano.ixbenia.activities;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;


class VideoPlayerActivity$9 extends FullScreenContentCallback {

    final VideoPlayerActivity activity;
    final MovieActivity.OnAdClosedListener onAdClosedListener;

    public VideoPlayerActivity$9(VideoPlayerActivity videoPlayerActivity, MovieActivity.OnAdClosedListener onAdClosedListener) {
        this.activity = videoPlayerActivity;
        this.onAdClosedListener = onAdClosedListener;
    }

    public static void reloadAfterDelay(VideoPlayerActivity$9 callback) {
        callback.reloadInterstitialAd();
    }

    private void reloadInterstitialAd() {
        VideoPlayerActivity.requestInterstitialAd(this.activity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        VideoPlayerActivity.setInterstitialAd(this.activity, null);
        VideoPlayerActivity.setLastAdShowTime(this.activity, System.currentTimeMillis());
        this.onAdClosedListener.onAdClosed();
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(this, 7), 30000);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        VideoPlayerActivity.setInterstitialAd(this.activity, null);
        this.onAdClosedListener.onAdClosed();
        VideoPlayerActivity.requestInterstitialAd(this.activity);
    }
}
