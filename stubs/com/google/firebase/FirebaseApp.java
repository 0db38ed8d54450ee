// Stand-in for Firebase's FirebaseApp (firebase-common): the registry of initialised apps, kept in
// memory. Only the default app exists; nothing is read from google-services resources.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Object LOCK = new Object();
    private static final Map<String, FirebaseApp> INSTANCES = new LinkedHashMap<>();

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (LOCK) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    /**
     * Never null here; Firebase gives null when no google-services options exist.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                app = new FirebaseApp();
                INSTANCES.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }
}
