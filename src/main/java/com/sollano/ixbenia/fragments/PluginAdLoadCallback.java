/*
 * Takes the result of the interstitial request started by PluginSelectionDialog.loadInterstitialAd
 * and writes it into that dialog's package-private ad fields.
 */
package com.sollano.ixbenia.fragments;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class PluginAdLoadCallback extends InterstitialAdLoadCallback {
    final PluginSelectionDialog dialog;

    public PluginAdLoadCallback(PluginSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        dialog.isAdLoading = false;
        // A failed load clears the ad, so the next showInterstitialAd call goes straight to its
        // listener. The failure time is recorded in lastAdLoadTime.
        dialog.lastAdLoadTime = System.currentTimeMillis();
        dialog.mInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        dialog.isAdLoading = false;
        dialog.mInterstitialAd = interstitialAd;
        // The new ad gets the dialog's default dismiss and failure handling until
        // showInterstitialAd sets its own callback.
        PluginSelectionDialog.applyFullScreenContentCallback(dialog, interstitialAd);
    }
}
