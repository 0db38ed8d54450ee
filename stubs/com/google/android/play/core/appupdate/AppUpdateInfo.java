// Stand-in for Play in-app updates' AppUpdateInfo: what the app store says about an update.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
    public abstract int updateAvailability();

    public abstract int installStatus();

    public abstract boolean isUpdateTypeAllowed(int appUpdateType);
}
