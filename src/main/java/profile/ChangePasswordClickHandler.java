package profile;

import android.app.Activity;
import android.app.Dialog;

import app.handlers.AuthManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The profile screen's password dialog: the dialog, its screen and sign-in helper, and the fields and
 * button that AuthDialogClickListener, TaskResultHandler and PermissionDialogListener read.
 */
public final class ChangePasswordClickHandler {

    public final Dialog dialog;
    public final Activity activity;
    public final AuthManager authManager;
    public final TextInputLayout emailLayout;
    public final TextInputLayout currentPasswordLayout;
    public final MaterialButton submitButton;

    /**
     * Only stores the references. Nothing is shown, validated or wired up here. The dialog and
     * activity stay referenced as long as this holder does.
     */
    public ChangePasswordClickHandler(Dialog dialog, Activity activity, AuthManager authManager,
            TextInputLayout emailLayout, TextInputLayout currentPasswordLayout, MaterialButton submitButton) {
        this.dialog = dialog;
        this.activity = activity;
        this.authManager = authManager;
        this.emailLayout = emailLayout;
        this.currentPasswordLayout = currentPasswordLayout;
        this.submitButton = submitButton;
    }
}
