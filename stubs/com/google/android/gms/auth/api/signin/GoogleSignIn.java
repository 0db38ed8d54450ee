// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth). The account is read from the
// result Intent, which a test or a run supplies with the String extra "idToken": the account's
// Google ID token, a JWT whose payload holds its "email" (and optionally "name", "picture"), as
// the FirebaseAuth stand-in reads it. No result, or one without an ID token, is no account: the
// Task fails with ApiException (canceled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored here; the real client signs in with them.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
