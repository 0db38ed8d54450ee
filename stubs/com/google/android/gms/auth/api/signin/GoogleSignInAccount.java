// Stand-in for Google Sign-In's GoogleSignInAccount: the account read back from a sign-in result.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
