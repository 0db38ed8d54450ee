// Stand-in for Play in-app updates' FakeAppUpdateManager (the library's own test double): no
// update is available until setUpdateAvailable is called; it allows both update types, or only
// the one given as its second argument. A started flexible flow downloads at
// once and reports DOWNLOADED to the registered listeners on the main looper; completeUpdate
// installs it.
package com.google.android.play.core.appupdate.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class FakeAppUpdateManager implements AppUpdateManager {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean updateAvailable;
    private Integer allowedType;
    private int installStatus = InstallStatus.UNKNOWN;

    public FakeAppUpdateManager(Context context) {
    }

    public synchronized void setUpdateAvailable(int availableVersionCode) {
        updateAvailable = true;
        allowedType = null;
    }

    public synchronized void setUpdateAvailable(int availableVersionCode, int appUpdateType) {
        updateAvailable = true;
        allowedType = appUpdateType;
    }

    @Override
    public synchronized Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(info(updateAvailable ? UpdateAvailability.UPDATE_AVAILABLE
                : UpdateAvailability.UPDATE_NOT_AVAILABLE, installStatus, updateAvailable, allowedType));
    }

    @Override
    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                                         Activity activity, int requestCode) {
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        // A flexible flow jumps straight to DOWNLOADED here; the real fake stays pending until a
        // test calls its download methods.
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            installStatus = InstallStatus.DOWNLOADED;
            InstallState state = new InstallState(installStatus);
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onStateUpdate(state));
            }
        }
        return true;
    }

    @Override
    public synchronized Task<Void> completeUpdate() {
        if (installStatus != InstallStatus.DOWNLOADED) {
            return Tasks.forException(new IllegalStateException("No downloaded update to install."));
        }
        // Installed at once here; the real fake stays INSTALLING until a test calls
        // installCompletes.
        installStatus = InstallStatus.INSTALLED;
        updateAvailable = false;
        return Tasks.forResult(null);
    }

    private static AppUpdateInfo info(int availability, int installStatus, boolean allowed, Integer allowedType) {
        return new AppUpdateInfo() {
            @Override
            public int updateAvailability() {
                return availability;
            }

            @Override
            public int installStatus() {
                return installStatus;
            }

            @Override
            public boolean isUpdateTypeAllowed(int appUpdateType) {
                return allowed && (allowedType == null || allowedType == appUpdateType);
            }
        };
    }
}
