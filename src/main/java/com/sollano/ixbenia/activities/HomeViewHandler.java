/*
 * Holds a HomeActivity as a HomeViewListener; it declares no methods of its own.
 */
package com.sollano.ixbenia.activities;

import listeners.HomeViewListener;

public final class HomeViewHandler implements HomeViewListener {
    public final HomeActivity activity;

    public HomeViewHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
