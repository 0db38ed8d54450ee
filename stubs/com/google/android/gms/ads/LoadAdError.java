// Stand-in for Google Mobile Ads' LoadAdError: why an ad could not be loaded.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    LoadAdError(String message) {
        super(message);
    }
}
