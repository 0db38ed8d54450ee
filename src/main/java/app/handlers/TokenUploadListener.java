/*
 * Logs the exception under tag "token" when a token write fails, and returns silently on success.
 */
package app.handlers;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenUploadListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            return;
        }
        Log.e("token", "Token upload failed", task.getException());
    }
}
