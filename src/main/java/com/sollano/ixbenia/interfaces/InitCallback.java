/*
 * Signals that initialization finished, or that it failed with a text message.
 */
package com.sollano.ixbenia.interfaces;

public interface InitCallback {
    void onInitialized();
    void onError(String errorMessage);
}
