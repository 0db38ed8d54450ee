// Stand-in for Firebase Auth's AuthCredential: an email and password, or a Google ID token, as
// made by EmailAuthProvider and GoogleAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;
    final String idToken;

    AuthCredential(String email, String password, String idToken) {
        this.email = email;
        this.password = password;
        this.idToken = idToken;
    }
}
