/*
 * Reports a request's boolean result, or an exception on failure.
 */
package com.sollano.ixbenia.interfaces;

public interface RequestCallback {
    void onSuccess(boolean success);
    void onError(Exception e);
}
