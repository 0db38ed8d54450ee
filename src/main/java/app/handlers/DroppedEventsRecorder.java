package app.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sollano.ixbenia.interfaces.EmailCheckCallback;

import X1.b_2;
import W1.f_2;
import S1.c_2;
import W1.h_2;
import A4.s_2;
import V1.i;
import P1.j_2;
import W1.e_2;

/**
 * Counts dropped log events per source and reason, and also serves as the email-check callback for
 * AuthManager.
 */
public final class DroppedEventsRecorder implements EmailCheckCallback, b_2, f_2 {

    public final Object logSource;

    public final Object reason;

    public final long droppedCount;

    /**
     * Used by AuthManager with itself as reason, a timestamp as the count and the encoded email as
     * logSource.
     */
    public DroppedEventsRecorder(Object value, long droppedCount, Object logSource) {

        this.reason = value;
        this.logSource = logSource;
        this.droppedCount = droppedCount;
    }


    public DroppedEventsRecorder(long droppedCount, c_2 reason, String logSource) {

        this.reason = reason;
        this.logSource = logSource;
        this.droppedCount = droppedCount;
    }


    @Override
    public Object apply(Object obj) {

        var db = (SQLiteDatabase) obj;

        String[] query = {(String) logSource, Integer.toString(((c_2) reason).getNumber())};
        // Checks for an existing row so the count is added to it instead of inserting a duplicate.
        boolean isAlreadyDropped = (Boolean) h_2.M(db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", query), new s_2(11));
        long droppedCount = this.droppedCount;
        if (!isAlreadyDropped) {
            ContentValues cv = new ContentValues();
            cv.put("log_source", (String) logSource);
            cv.put("reason", Integer.valueOf(((c_2) reason).getNumber()));
            cv.put("events_dropped_count", Long.valueOf(droppedCount));
            db.insert("log_event_dropped", null, cv);
        } else {
            // The count is a long joined into the SQL text; source and reason stay bound
            // parameters.
            String sql = "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + droppedCount + " WHERE log_source = ? AND reason = ?";
            db.execSQL(sql, new String[]{(String) logSource, Integer.toString(((c_2) reason).getNumber())});
        }
        return null;
    }

    @Override
    public Object execute() {

        var f = (i) reason;
        // Adds the new drops to the current total from f.g before storing it.
        long droppedCount = f.g.c() + this.droppedCount;
        h_2 h = (h_2) f.c;
        h.H(new e_2(droppedCount, (j_2) logSource));
        return null;
    }

    @Override
    public void onComplete(boolean emailExists, Exception e) {

        var h = (AuthManager) reason;

        // Writes only when the lookup succeeded and no entry exists yet; errors and existing
        // emails are ignored.
        if (e != null || emailExists)
            return;

        h.database.child((String) logSource).setValue(droppedCount).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new NoOpFailureListener());
    }
}
