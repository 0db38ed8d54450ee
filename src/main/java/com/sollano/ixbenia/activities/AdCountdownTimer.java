/*
 * Drives the short countdown badge shown before a player interstitial. It ticks the badge text
 * down each second; when it finishes it hides the badge and either shows the loaded ad or requests
 * one, working entirely through VideoPlayerActivity's static accessors.
 */
package com.sollano.ixbenia.activities;

import android.os.CountDownTimer;
import android.view.View;

import com.sollano.ixbenia.R;

class AdCountdownTimer extends CountDownTimer {

    final VideoPlayerActivity activity;

    public AdCountdownTimer(VideoPlayerActivity videoPlayerActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = videoPlayerActivity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        VideoPlayerActivity.getAdCountdownContainer(this.activity).setVisibility(View.GONE);
        VideoPlayerActivity.hideAdCountdown(this.activity);
        // The ad may have been cleared while counting down. In that case a load is requested and
        // nothing is shown this round.
        if (VideoPlayerActivity.getInterstitialAd(this.activity) != null) {
            VideoPlayerActivity.getInterstitialAd(this.activity).show(this.activity);
        } else {
            VideoPlayerActivity.requestInterstitialAd(this.activity);
        }
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        int seconds = (int) (millisUntilFinished / 1000);
        // Integer division floors the remaining time, so +1 rounds up: for example, 2400 ms left
        // gives 2 and the badge reads 3.
        VideoPlayerActivity.getAdCountdownText(this.activity).setText(this.activity.getString(R.string.ad_playing_in) + String.valueOf(seconds + 1));
    }
}
