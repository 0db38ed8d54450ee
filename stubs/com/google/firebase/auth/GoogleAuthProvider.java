// Stand-in for Firebase Auth's GoogleAuthProvider: makes a credential from a Google ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        // The access token is dropped here; only the ID token is kept.
        return new AuthCredential(null, null, idToken);
    }
}
