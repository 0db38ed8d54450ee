// Stand-in for Firebase Auth's FirebaseAuthException: a refused auth call, with the service's
// error code (ERROR_WRONG_PASSWORD, ERROR_USER_NOT_FOUND, ...).
package com.google.firebase.auth;

/**
 * Every refusal here is this class itself; Firebase throws subclasses such as
 * FirebaseAuthInvalidUserException.
 */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
