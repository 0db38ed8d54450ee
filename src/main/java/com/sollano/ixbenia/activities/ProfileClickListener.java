package com.sollano.ixbenia.activities;

import android.view.View;

/**
 * A single click listener class serves five profile actions, selected by kind 0 to 3. Any other
 * kind value, including a negative one or a value of 4 or more, falls through to onSignOutClick.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ProfileActivity.onBackClick(activity, view);
                return;
            case 1:
                ProfileActivity.onPhotoClick(activity, view);
                return;
            case 2:
                ProfileActivity.onChangePasswordClick(activity, view);
                return;
            case 3:
                ProfileActivity.onNotificationsClick(activity, view);
                return;
            default:
                ProfileActivity.onSignOutClick(activity, view);
                return;
        }
    }
}
