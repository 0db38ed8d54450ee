// Stand-in for Firebase Auth's AuthResult: the outcome of a successful sign-in or account creation.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
