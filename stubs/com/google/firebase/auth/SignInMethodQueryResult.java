// Stand-in for Firebase Auth's SignInMethodQueryResult: the sign-in methods an email is known with.
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
