/*
 * Keeps a request quota in private shared preferences: a remaining count that defaults to 5, and
 * the time of the last reset. checkRequestAllowed only reads the quota, refilling it once a
 * two-hour window has passed, and answers through the callback. It never lowers the count, which
 * callers set through setRemainingRequests. updateRequestProgress shows the stored count on a
 * progress bar from the UI thread.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.sollano.ixbenia.interfaces.RequestCallback;

public final class RequestLimiter {


    public final DatabaseReference tokenStore;
    public final FirebaseUser apiService;
    public final SharedPreferences prefs;

    public RequestLimiter(AppCompatActivity context, DatabaseReference tokenStore, FirebaseUser apiService) {

        this.tokenStore = tokenStore;
        this.apiService = apiService;
        this.prefs = context.getSharedPreferences
                ("RequestManagerPrefs", Context.MODE_PRIVATE);

    }

    public final void checkRequestAllowed(RequestCallback callback) {
        int remainingRequests = prefs.getInt("remaining_requests", 5);
        long lastResetTime = prefs.getLong("last_request_reset", 0);
        long currentTime = System.currentTimeMillis();
        // The window is 60 × 60 × 1000 × 2 = 7,200,000 ms; a missing reset time reads as 0, so the
        // window counts as elapsed.
        boolean isNotResetTime = currentTime - lastResetTime < 60 * 60 * 1000 * 2;
        // An empty quota inside the window is refused: 0 left with the last reset one hour ago
        // gives false, while three hours ago (10,800,000 ms) refills to 5 and allows.
        if (!(remainingRequests != 0) && isNotResetTime) {
            callback.onSuccess(false);
        } else {
            // A refill only writes the count; last_request_reset is not updated here.
            // The request that empties the quota again writes it (BotActivity.handleUserRequest).
            if (!(remainingRequests != 0) && !isNotResetTime) {
                setRemainingRequests(5);
                callback.onSuccess(true);
                return;
            } else if (!(remainingRequests > 0)) {
                callback.onSuccess(false);
                return;
            }
            callback.onSuccess(true);
        }
    }

    public final void setRemainingRequests(int remainingRequests) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("remaining_requests", remainingRequests);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // next read already sees the new count.
        editor.apply();
    }


    public final void updateRequestProgress
            (Activity activity, ProgressBar requestProgressBar) {
        if (activity == null) return;

        int currentProgress = prefs.getInt("remaining_requests", 5);
        activity.runOnUiThread(new MainThreadTask(currentProgress, 0, requestProgressBar));

    }

}
