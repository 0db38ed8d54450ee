/*
 * Handles both buttons of the re-authentication dialog owned by ChangePasswordClickHandler, whose
 * dialog, input fields, submit button and auth manager it reads. The confirm path branches on the
 * current sign-in provider. A Google account restarts the Google sign-in flow and closes the
 * dialog. An email account has its typed fields validated, the submit button locked, and Firebase
 * asked to reauthenticate the current user, with the outcome passed to handlers built around the
 * holder. Any other provider does nothing.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ProfileActivity;

import profile.ChangePasswordClickHandler;

/**
 * One listener class serves two buttons of the same dialog, chosen by mode: 0 dismisses, any other
 * value re-authenticates with the current provider.
 */
public final class AuthDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final ChangePasswordClickHandler holder;



    public AuthDialogClickListener(ChangePasswordClickHandler holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                holder.dialog.dismiss();
                break;

                default: {

                    AuthManager authManager = holder.authManager;
                    String provider = authManager.getSignInProvider();
                    if ("google".equals(provider)) {
                        // Start Google flow
                        Intent intent = authManager.signInClient.getSignInIntent();
                        // The Google result returns to the activity's onActivityResult with
                        // request code 9001, so code handling that result matches on the same
                        // number.
                        authManager.activity.startActivityForResult(intent, 9001);
                        holder.dialog.dismiss();
                    } else if ("password".equals(provider)) {
                        // Validate input
                        String email = holder.emailLayout.getEditText().getText().toString();
                        String pass = holder.currentPasswordLayout.getEditText().getText().toString();
                        // The password is checked first and each failure returns early, so at most
                        // one field shows an error per click and no request starts.
                        if (pass.isEmpty()) {
                            holder.currentPasswordLayout.setError(holder.activity.getString(R.string.please_enter_password));
                            return;
                        }
                        // An empty email stops here the same way, as the credential refuses one.
                        if (email.isEmpty()) {
                            holder.emailLayout.setError(holder.activity.getString(R.string.email_invalid));
                            return;
                        }
                        // Disable the confirm button while verifying
                        holder.submitButton.setEnabled(false);
                        holder.submitButton.setText(holder.activity.getString(R.string.btn_verifying));
                        // Authenticate with the entered email and password
                        TaskResultHandler authCallback = new TaskResultHandler(
                                holder, 2);
                        // The result goes to a completion handler in mode 1 that carries the auth
                        // manager, the email and a holder-bound handler in mode 2, so both objects
                        // take part in handling it; with no signed-in user, no request is made.
                        if (authManager.user != null) {
                            AuthCredential cred = EmailAuthProvider.getCredential(email, pass);
                            authManager.user.reauthenticate(cred).addOnCompleteListener(new TaskCompleteHandler(
                                    authManager, email, authCallback, 1));
                        }
                    }
                    break;
                }



        }
    }


}
