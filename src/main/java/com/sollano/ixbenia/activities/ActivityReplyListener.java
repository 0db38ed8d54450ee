/*
 * Implements two unrelated callbacks for whichever activity is passed in, and each one casts that
 * activity to the type it expects. A picked-image result needs a ProfileActivity and a message
 * reply needs a BotActivity, so pairing a callback with the wrong host throws ClassCastException.
 */
package com.sollano.ixbenia.activities;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.sollano.ixbenia.adapters.MessageAdapter;
import com.sollano.ixbenia.models.entities.MessageEntity;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityReplyListener implements MessageAdapter.OnMessageReplyListener, ActivityResultCallback {
    public final AppCompatActivity activity;

    public ActivityReplyListener(AppCompatActivity requestHost) {
        this.activity = requestHost;
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is the Uri delivered by the activity-result launcher and is passed through
        // unchecked.
        ProfileActivity.handlePickedUri((ProfileActivity) this.activity, (Uri) result);
    }

    @Override
    public void onMessageReply(MessageEntity messageEntity) {
        BotActivity.showReplyPreview((BotActivity) this.activity, messageEntity);

    }
}
