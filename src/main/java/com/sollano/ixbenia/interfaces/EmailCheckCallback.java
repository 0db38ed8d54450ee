/*
 * Reports the outcome of an email check as a success flag plus an exception.
 */
package com.sollano.ixbenia.interfaces;

public interface EmailCheckCallback {
    void onComplete(boolean success, Exception e);
}
