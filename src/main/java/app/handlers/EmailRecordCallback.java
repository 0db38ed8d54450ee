package app.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sollano.ixbenia.interfaces.EmailCheckCallback;

/**
 * AuthManager's email-check callback: records an email that is not stored yet, under its encoded
 * key, with the time it was first seen.
 */
public final class EmailRecordCallback implements EmailCheckCallback {

    public final Object emailKey;

    public final Object owner;

    public final long timestamp;

    public EmailRecordCallback(Object owner, long timestamp, Object emailKey) {

        this.owner = owner;
        this.emailKey = emailKey;
        this.timestamp = timestamp;
    }


    @Override
    public void onComplete(boolean emailExists, Exception e) {

        // owner must be an AuthManager, or this cast throws before anything is checked.
        var authManager = (AuthManager) owner;

        // Writes only when the lookup succeeded and no entry exists yet; errors and existing
        // emails are ignored.
        if (e != null || emailExists)
            return;

        // The stored value is the timestamp given at construction, not the moment of this write.
        authManager.database.child((String) emailKey).setValue(timestamp).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new NoOpFailureListener());
    }
}
