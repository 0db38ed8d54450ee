/*
 * Serves as either a chip-group listener or a request callback, and each callback reads the stored
 * pair differently: FavorActivity with FavPosterAdapter for chip checks, BotActivity with a String
 * for request results.
 */
package com.sollano.ixbenia.activities;

import com.google.android.material.chip.ChipGroup.OnCheckedChangeListener;

import com.google.android.material.chip.ChipGroup;
import com.sollano.ixbenia.adapters.FavPosterAdapter;
import com.sollano.ixbenia.interfaces.UserRequestCallback;

public final class CallbackForwarder implements UserRequestCallback, OnCheckedChangeListener {
    public final Object owner;
    public final Object payload;

    public CallbackForwarder(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // An instance built with a BotActivity and a String throws ClassCastException here, so
        // each forwarder must be registered only for the callback its pair matches.
        FavorActivity.onChipChecked((FavorActivity) owner, (FavPosterAdapter) payload, group, checkedId);
    }

    @Override
    public void onRequestProcessed(boolean success) {
        BotActivity.onTextSubmitted((BotActivity) owner, (String) payload, success);

    }
}
