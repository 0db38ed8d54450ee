package com.sollano.ixbenia.activities;

import androidx.annotation.NonNull;

/**
 * Load callback for an interstitial request; a loaded ad is dropped and never stored.
 */
class ActorActivity$3 extends m2.b_2 {
    final ActorActivity activity;


    public ActorActivity$3(ActorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(m2.a_2 ad) {
        // Discard.
    }

    @Override
    public void onAdFailedToLoad(@NonNull b2.l_2 adError) {

        // On failure, the loading flag is cleared, the attempt time is recorded and any held ad is
        // dropped.
        ActorActivity.resetAdLoading(activity);
        ActorActivity.setLastAdLoadTime(activity, System.currentTimeMillis());
        ActorActivity.setInterstitialAd(activity, null);
    }
}
