// Stand-in for Firebase Auth's EmailAuthProvider: makes an email and password credential.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.Preconditions;

public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(Preconditions.checkNotEmpty(email), Preconditions.checkNotEmpty(password), null);
    }
}
