/*
 * Delivers a count of remaining requests, or the exception that stopped the lookup.
 */
package com.sollano.ixbenia.interfaces;

public interface RemainingRequestsCallback {
    void getNumberOfRequests(int remainingRequests);
    void onError(Exception e);
}
