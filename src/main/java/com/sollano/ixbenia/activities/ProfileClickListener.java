package com.sollano.ixbenia.activities;

import android.view.View;

/**
 * A single click listener class serves five profile actions, selected by kind 0 to 3. Any other
 * kind value, including a negative one or a value of 4 or more, falls through to onFifthClick.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity profileActivity, int i) {
        this.kind = i;
        this.activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ProfileActivity profileActivity = this.activity;
        switch (i) {
            case 0:
                ProfileActivity.onFirstClick(profileActivity, view);
                return;
            case 1:
                ProfileActivity.onSecondClick(profileActivity, view);
                return;
            case 2:
                ProfileActivity.onThirdClick(profileActivity, view);
                return;
            case 3:
                ProfileActivity.onFourthClick(profileActivity, view);
                return;
            default:
                ProfileActivity.onFifthClick(profileActivity, view);
                return;
        }
    }
}
