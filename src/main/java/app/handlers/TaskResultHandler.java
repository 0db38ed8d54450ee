/*
 * A second shared completion listener keyed by kind, whose single handler object is cast
 * differently in each branch. Kind 0 forwards any outcome to a wrapped listener, and kind 1 turns
 * an email lookup into an exists flag for EmailRecordCallback. Kind 2 shows the result of a
 * password change in dialogs, and kind 3 credits a watched ad. No branch rethrows: a failure ends
 * in a dialog, a callback argument, or nothing.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ProfileActivity;

import java.util.concurrent.ScheduledFuture;

import profile.ChangePasswordClickHandler;

public final class TaskResultHandler implements OnCompleteListener {


    public final int kind;


    public final Object handler;

    public TaskResultHandler(Object handler, int kind) {

        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onComplete(Task task) {

        switch (kind) {
            case 0 -> {
                // Both outcomes reach the listener unchanged, and a null listener just drops the
                // result.
                if (task.isSuccessful()) {
                    var listener = (OnCompleteListener) handler;
                    if (listener != null)
                        listener.onComplete(task);
                } else {
                    var listener = (OnCompleteListener) handler;
                    if (listener != null)
                        listener.onComplete(task);
                }
            }

            case 1 -> {
                var value = (EmailRecordCallback) handler;

                if (task.isSuccessful()) {
                    var data = (DataSnapshot) task.getResult();
                    value.onComplete(data.exists(), null);
                } else {
                    // A failed read reports false along with the exception. EmailRecordCallback
                    // returns on any exception, so nothing is written.
                    value.onComplete(false, task.getException());
                }
            }

            case 2 -> {
                var holder = (ChangePasswordClickHandler) handler;
                Context context = holder.activity;
                if (task.isSuccessful()) {
                    // On success the password dialog closes and a confirmation dialog opens, and
                    // its OK button goes to PermissionDialogListener kind 0.
                    holder.dialog.dismiss();

                    var builder = new MaterialAlertDialogBuilder(context, 0);
                    var title = context.getString(R.string.password_changed_title);
                    builder.setTitle(title);
                    builder.setMessage(context.getString(R.string.password_changed_message));
                    builder.setPositiveButton(context.getString(R.string.ok), new PermissionDialogListener(holder, 0));
                    builder.create().show();
                } else {
                    // The submit button is re-enabled and its label restored so the user can try
                    // again.
                    holder.submitButton.setEnabled(true);
                    holder.submitButton.setText(context.getString(R.string.change_password));

                    var e = task.getException();
                    var errorMessage = context.getString(R.string.password_change_failed_message);
                    // Only three auth error codes get their own handling. Other auth codes and
                    // non-auth exceptions keep the generic failure message.
                    if (e instanceof FirebaseAuthException) {
                        var errorCode = ((FirebaseAuthException) e).getErrorCode();
                        switch (errorCode) {
                            case "ERROR_REQUIRES_RECENT_LOGIN" -> errorMessage = context.getString(R.string.error_requires_recent_login_to_change_password);
                            case "ERROR_WRONG_PASSWORD" -> {
                                // A wrong current password shows as an error on that field, and no
                                // failure dialog opens.
                                holder.currentPasswordLayout.setError(context.getString(R.string.error_current_password_incorrect));
                                return;
                            }
                            case "ERROR_TOO_MANY_REQUESTS" -> errorMessage = context.getString(R.string.error_too_many_requests);
                            default -> {
                            }
                        }
                    }

                    var builder = new MaterialAlertDialogBuilder(context, 0);
                    var title = context.getString(R.string.password_change_failed_title);
                    builder.setTitle(title);
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton(context.getString(R.string.ok), null);
                    builder.create().show();
                }
            }

            case 3 -> {
                var value = (RequestLimiter) handler;

                // A failed read changes neither the counter nor the allowance.
                if (task.isSuccessful()) {
                    var data = (DataSnapshot) task.getResult();
                    var value2 = (Integer) data.getValue(Integer.class);
                    // A missing count counts as zero, so the first ad gives 1 and a stored 3
                    // becomes 4.
                    var numberOfAds = (value2 != null) ? (value2 + 1) : 1;
                    var user = (FirebaseUser) value.apiService;
                    var uid = user.getUid();
                    var db = value.tokenStore;
                    db.child(uid).child("requests/totalAdsWatched").setValue(numberOfAds);
                    SharedPreferences prefs = value.prefs;
                    // Each ad adds 5 requests, and with no stored value the default of 5 gives 10.
                    // The database write and the preference update are independent, and the write
                    // is not awaited.
                    var v = prefs.getInt("remaining_requests", 5);
                    var editor = prefs.edit();
                    editor.putInt("remaining_requests", v + 5);
                    editor.apply();
                }
            }
        }
    }
}
