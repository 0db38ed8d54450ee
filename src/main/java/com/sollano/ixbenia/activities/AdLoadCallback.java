/*
 * Receives the result of a rewarded ad load and stores it on the activity: the loaded ad on
 * success, or null on failure with the error logged.
 */
package com.sollano.ixbenia.activities;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdLoadCallback extends RewardedAdLoadCallback {
    final BotActivity activity;

    public AdLoadCallback(BotActivity activity) {
        this.activity = activity;
    }

    /**
     * A loaded ad is kept in rewardedAd for the ad button.
     */
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {

        activity.rewardedAd = rewardedAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        Log.d("BotActivityV1", loadAdError.toString());
        // A null ad makes the next ad button press show the failure toast and start a new load.
        activity.rewardedAd = null;
    }
}
