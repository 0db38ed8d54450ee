/*
 * Holds a HomeActivity as a HomeEventListener; it declares no methods of its own.
 */
package com.sollano.ixbenia.activities;

import events.HomeEventListener;

public final class HomeEventHandler implements HomeEventListener {
    public final HomeActivity activity;

    public HomeEventHandler(HomeActivity activity) {
        this.activity = activity;
    }
}
