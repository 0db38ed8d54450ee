// Stand-in for One Tap's Identity (play-services-auth). There is no account picker here: the
// PendingIntent of beginSignIn carries nothing, and the credential is read from the result Intent
// that a test or a run supplies with the String extra "idToken": the account's Google ID token, a
// JWT whose payload holds its "email" (and optionally "name", "picture"), as the FirebaseAuth
// stand-in reads it. A result with the String extra "password" instead is a saved password
// credential, which has no ID token. No result, or one with neither, is no account:
// getSignInCredentialFromIntent throws ApiException (canceled).
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient() {
            @Override
            public Task<BeginSignInResult> beginSignIn(BeginSignInRequest signInRequest) {
                Intent picker = new Intent("com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN");
                // Always succeeds here; the real client fails the Task when no saved credential or
                // account is available.
                return Tasks.forResult(new BeginSignInResult(
                        PendingIntent.getActivity(activity, 0, picker, PendingIntent.FLAG_IMMUTABLE)));
            }

            @Override
            public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
                String idToken = data == null ? null : data.getStringExtra("idToken");
                if (idToken == null && data != null && data.hasExtra("password")) {
                    return new SignInCredential(null);
                }
                if (idToken == null) {
                    throw new ApiException(Status.RESULT_CANCELED);
                }
                return new SignInCredential(idToken);
            }
        };
    }
}
