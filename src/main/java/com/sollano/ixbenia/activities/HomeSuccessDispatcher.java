package com.sollano.ixbenia.activities;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Kind 0 starts the update flow and any other value resumes update state; the result must be a
 * AppUpdateInfo or the cast fails.

 */
public final class HomeSuccessDispatcher implements OnSuccessListener {
    public final int kind;
    public final HomeActivity target;

    public HomeSuccessDispatcher(HomeActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                HomeActivity.startUpdateFlow(target, (AppUpdateInfo) result);
                return;
            default:
                HomeActivity.onResumeUpdateState(target, (AppUpdateInfo) result);

                return;
        }
    }
}
