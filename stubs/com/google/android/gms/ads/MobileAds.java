// Stand-in for Google Mobile Ads' MobileAds: there is no ad network here. Initialisation reports,
// on the main looper, every adapter (the SDK and the AppLovin and Unity mediation adapters) ready.
// An ad load delivers, on the main looper, a blank ad, or a LoadAdError while a test has made
// loads fail (setLoadsFail).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class MobileAds {
    private static final String[] ADAPTERS = {
            "com.google.android.gms.ads.MobileAds",
            "com.google.ads.mediation.applovin.AppLovinMediationAdapter",
            "com.google.ads.mediation.unity.UnityMediationAdapter"};
    private static volatile boolean loadsFail;

    /** A test's own call: while set, every ad load fails with a "no fill" LoadAdError. */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** How InterstitialAd.load and RewardedAd.load answer: loaded or failed, on the main looper. */
    public static void deliverLoad(Runnable loaded, Consumer<LoadAdError> failed) {
        boolean fail = loadsFail;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                failed.accept(new LoadAdError("No fill"));
            } else {
                loaded.run();
            }
        });
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> statuses = new LinkedHashMap<>();
        for (String adapter : ADAPTERS) {
            // Every adapter is reported READY here, whatever is installed; the real SDK reports
            // each adapter's actual state.
            statuses.put(adapter, new AdapterStatus() {
                @Override
                public State getInitializationState() {
                    return State.READY;
                }

                @Override
                public String getDescription() {
                    return "Ready";
                }
            });
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> statuses));
        }
    }
}
