// Stand-in for Play in-app updates' AppUpdateManagerFactory. There is no app store here: every
// call gives the process's one FakeAppUpdateManager, which says no update is available until a
// test's own call to its setUpdateAvailable says otherwise.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null) {
            // Fake here, unlike the real factory.
            manager = new FakeAppUpdateManager(context);
        }
        return manager;
    }
}
