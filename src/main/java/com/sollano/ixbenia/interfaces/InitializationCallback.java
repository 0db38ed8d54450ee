/*
 * Reports the same two outcomes as InitCallback, but a failure carries an Exception instead of
 * text.
 */
package com.sollano.ixbenia.interfaces;

public interface InitializationCallback {
    void onInitialized();
    void onError(Exception exception);
}
