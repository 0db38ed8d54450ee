/*
 * A success listener that discards the result, so a completed write needs no follow-up.
 */
package app.handlers;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object obj) {
    }
}
