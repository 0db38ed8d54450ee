/*
 * Wraps many posted or delayed actions in a single Runnable: the kind picks a static method and
 * casts the stored target to the type that method needs. A caller must pair each kind with a
 * target of the matching class, since a mismatch throws ClassCastException only when the runnable
 * finally runs.
 */
package com.sollano.ixbenia.activities;

import android.content.Context;

public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchingRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 resume ActorActivity's ad callbacks after their posted delay.
                ActorActivity.ReloadAfterDismissCallback.onDelayElapsed((ActorActivity.ReloadAfterDismissCallback) this.target);
                return;
            case 1:
                ActorActivity.ResumeAfterAdCallback.onDelayElapsed((ActorActivity.ResumeAfterAdCallback) this.target);
                return;
            case 2:
                BotActivity.onAdDismissedDelayed((BotActivity) this.target);
                return;
            case 3:
                BotActivity.onRewardToastShown((BotActivity) this.target);
                return;
            case 4:
                // Kinds 4 and 5 both request a fresh MovieActivity interstitial.
                MovieActivity.reloadInterstitialAd((MovieActivity) this.target);
                return;
            case 5:
                MovieActivity.reloadInterstitialAd((MovieActivity) this.target);
                return;
            case 6:
                // Kinds 6 and 7 are posted 30000 ms after a player ad is dismissed and request a
                // new ad.
                VideoPlayerActivity.ReloadAfterDismissCallback.reloadAfterDelay((VideoPlayerActivity.ReloadAfterDismissCallback) this.target);
                return;
            case 7:
                VideoPlayerActivity.ResumeAfterAdCallback.reloadAfterDelay((VideoPlayerActivity.ResumeAfterAdCallback) this.target);
                return;
            case 8:
                BotActivity.onGeminiRemainingMovies((BotActivity) this.target);
                return;
            case 9:
                MainActivity.runMobileAdsInit((MainActivity) this.target);
                return;
            case 10:
                // Here the target only needs to be a Context, not a MainActivity.
                MainActivity.runCastInit((Context) this.target);

                return;
            default:
                // Every kind outside 0–10 lands here and needs a MovieActivity target.
                MovieActivity.showPluginSelection((MovieActivity) this.target);
                return;
        }
    }
}
