/*
 * Observes several BotActivity LiveData streams with one class. Because the raw Observer hands
 * over an Object, each kind casts the value to the type its stream carries.
 */
package com.sollano.ixbenia.activities;

import androidx.lifecycle.Observer;

import com.sollano.ixbenia.response.GeminiResponse;

import java.util.List;

public final class BotLiveDataObserver implements Observer {
    public final int kind;
    public final BotActivity activity;

    public BotLiveDataObserver(BotActivity botActivity, int kind) {
        this.kind = kind;
        this.activity = botActivity;
    }

    @Override
    public final void onChanged(Object value) {
        // The kind must match the LiveData being observed, or the cast fails: 0 movie results, 1
        // the Gemini response and 2 series results. Any other value is treated as the loaded
        // message list.
        switch (this.kind) {
            case 0:
                BotActivity.onMoviesResultsChanged(this.activity, (List) value);
                return;
            case 1:
                BotActivity.onGeminiResponseReceived(this.activity, (GeminiResponse) value);
                return;
            case 2:
                BotActivity.onSeriesResultsChanged(this.activity, (List) value);
                return;
            default:
                BotActivity.onMessagesLoaded(this.activity, (List) value);

                return;
        }
    }
}
