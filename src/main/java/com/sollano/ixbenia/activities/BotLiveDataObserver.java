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
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BotActivity.lambda$setupObservers$13(this.activity, (List) obj);
                return;
            case 1:
                BotActivity.lambda$setupObservers$12(this.activity, (GeminiResponse) obj);
                return;
            case 2:
                BotActivity.lambda$setupObservers$14(this.activity, (List) obj);
                return;
            default:
                BotActivity.lambda$setupObservers$1(this.activity, (List) obj);
                return;
        }
    }
}
