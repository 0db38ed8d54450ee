/*
 * A failure listener that discards the exception, so a failed task is simply ignored.
 */
package app.handlers;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
    }
}
