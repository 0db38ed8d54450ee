/*
 * Passes the initialization status from the Google Mobile Ads SDK straight to
 * MainActivity.adapterStatusReceived, doing no work of its own.
 */
package com.sollano.ixbenia.activities;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitDispatcher implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        MainActivity.adapterStatusReceived(status);
    }
}
