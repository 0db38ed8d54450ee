// Stand-in for the Cast framework's CastContext: there are no cast devices here; the shared
// context can be had and does nothing.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext sharedInstance;

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }
}
