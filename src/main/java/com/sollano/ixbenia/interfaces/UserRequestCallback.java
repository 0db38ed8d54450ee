/*
 * Reports only whether a user request was processed; it carries no error payload.
 */
package com.sollano.ixbenia.interfaces;

public interface UserRequestCallback {
    void onRequestProcessed(boolean success);
}
