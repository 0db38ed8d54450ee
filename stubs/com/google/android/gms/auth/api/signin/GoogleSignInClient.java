// Stand-in for Google Sign-In's GoogleSignInClient: there is no Google account picker here, so the
// sign-in Intent carries nothing; the result comes back in the Intent that a test or a run hands
// to onActivityResult (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
