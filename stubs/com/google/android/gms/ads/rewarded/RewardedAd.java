// Stand-in for Google Mobile Ads' RewardedAd. There is no ad network here: an ad is blank, and
// showing it reports, on the main looper, shown, then a reward of 1 to the listener, then
// dismissed. A load answers through MobileAds.deliverLoad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        MobileAds.deliverLoad(() -> loadCallback.onAdLoaded(new RewardedAd() {}), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback shown = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown != null) {
                shown.onAdShowedFullScreenContent();
            }
            // Always a reward of 1 here; the real SDK grants the ad unit's set amount.
            listener.onUserEarnedReward(() -> 1);
            if (shown != null) {
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
