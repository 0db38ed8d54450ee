/*
 * Forwards clicks to the sign-up screen using a fixed mode: mode 0 calls
 * SingUpActivity.onSignInClick, and any other value calls onSignUpClick with the clicked view.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class SignUpClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; every value other than 0 selects sign-up.
     */
    public final int mode;

    public final SingUpActivity activity;

    public SignUpClickListener(SingUpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SingUpActivity.onSignInClick(this.activity, v);
                return;
            default:
                SingUpActivity.onSignUpClick(this.activity, v);
                return;
        }
    }
}
