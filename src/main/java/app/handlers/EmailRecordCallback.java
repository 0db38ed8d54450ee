package app.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sollano.ixbenia.interfaces.EmailCheckCallback;

/**
 * AuthManager's email-check callback: records an email that is not stored yet, under its encoded
 * key, with the time it was first seen.
 */
public final class EmailRecordCallback implements EmailCheckCallback {

    public final Object logSource;

    public final Object reason;

    public final long droppedCount;

    /**
     * Used by AuthManager with itself as reason, a timestamp as the count and the encoded email as
     * logSource.
     */
    public EmailRecordCallback(Object value, long droppedCount, Object logSource) {

        this.reason = value;
        this.logSource = logSource;
        this.droppedCount = droppedCount;
    }


    @Override
    public void onComplete(boolean emailExists, Exception e) {

        var authManager = (AuthManager) reason;

        // Writes only when the lookup succeeded and no entry exists yet; errors and existing
        // emails are ignored.
        if (e != null || emailExists)
            return;

        authManager.database.child((String) logSource).setValue(droppedCount).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new NoOpFailureListener());
    }
}
