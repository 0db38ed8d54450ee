package com.sollano.ixbenia.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.sollano.ixbenia.R;

import app.handlers.AuthDialogClickListener;
import app.handlers.AuthManager;
import app.handlers.PermissionDialogListener;
import app.handlers.ProfileActivityHolder;
import app.handlers.TaskCompleteHandler;
import locale.LocaleHelper;
import profile.ChangePasswordClickHandler;

/**
 * The signed-in user's profile: photo, name and email. The photo is replaced by an image picked on
 * the device; the password is changed after the user signs in again in the password dialog;
 * notifications lead to the app's system settings; signing out returns to the start screen.
 */
public class ProfileActivity extends AppCompatActivity {

    /** The code AuthDialogClickListener starts the Google sign-in with. */
    private static final int RC_GOOGLE_REAUTH = 9001;

    private FirebaseUser mUser;
    private AuthManager mAuthManager;
    private ActivityResultLauncher<String> mPickImage;
    private ImageView mPhoto;
    private TextView mName;
    private TextView mEmail;
    private TextInputLayout mNewPasswordLayout;

    @Override
    public void attachBaseContext(Context base) {
        // The wrap has to happen here, because attachBaseContext runs before onCreate inflates any
        // layout or reads any string.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Home opens this screen for a signed-in user only.
        mUser = FirebaseAuth.getInstance().getCurrentUser();
        mAuthManager = new AuthManager(this, mUser);
        // AndroidX allows registerForActivityResult only before the activity is started, so this
        // call must stay in onCreate.
        mPickImage = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityReplyListener(this));

        mPhoto = findViewById(R.id.profile_photo);
        mName = findViewById(R.id.profile_name);
        mEmail = findViewById(R.id.profile_email);
        // Codes 0 to 4 go with back, photo, password, notifications and sign out; the number is
        // the only thing that tells these listeners apart.
        findViewById(R.id.btn_back).setOnClickListener(new ProfileClickListener(this, 0));
        mPhoto.setOnClickListener(new ProfileClickListener(this, 1));
        findViewById(R.id.btn_change_password).setOnClickListener(new ProfileClickListener(this, 2));
        findViewById(R.id.btn_notifications).setOnClickListener(new ProfileClickListener(this, 3));
        findViewById(R.id.btn_sign_out).setOnClickListener(new ProfileClickListener(this, 4));
        // This runs only after the three views are found, because showUser writes into them.
        showUser();
    }

    private void showUser() {
        // A null display name or email shows as empty text.
        mName.setText(mUser.getDisplayName());
        mEmail.setText(mUser.getEmail());
        // Without a photo URL the layout's own image stays in place.
        if (mUser.getPhotoUrl() != null) {
            Glide.with(this).load(mUser.getPhotoUrl()).into(mPhoto);
        }
    }

    public static void onBackClick(ProfileActivity activity, View view) {
        activity.finish();
    }

    public static void onPhotoClick(ProfileActivity activity, View view) {
        activity.mPickImage.launch("image/*");
    }

    public static void onChangePasswordClick(ProfileActivity activity, View view) {
        activity.showChangePasswordDialog();
    }

    public static void onNotificationsClick(ProfileActivity activity, View view) {
        activity.showNotificationsDialog();
    }

    public static void onSignOutClick(ProfileActivity activity, View view) {
        activity.signOut();
    }

    /** A cancelled pick gives no Uri and changes nothing. */
    public static void handlePickedUri(ProfileActivity activity, Uri uri) {
        if (uri != null) {
            activity.updatePhoto(uri);
        }
    }

    private void updatePhoto(Uri uri) {
        // Only the photo is set in the request, so the name is left as it is.
        UserProfileChangeRequest request = new UserProfileChangeRequest.Builder().setPhotoUri(uri).build();
        mUser.updateProfile(request).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The screen is redrawn from mUser, which now carries the new photo URL.
                showUser();
            } else {
                Toast.makeText(this, R.string.profile_update_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The email and current password sign the user in again before the new password is set; a
     * Google account signs in again through Google instead (see onActivityResult).
     */
    private void showChangePasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        TextInputLayout emailLayout = view.findViewById(R.id.email_layout);
        TextInputLayout currentPasswordLayout = view.findViewById(R.id.current_password_layout);
        // Kept in a field because getNewPassword reads it later, after the user has signed in
        // again; each opening of the dialog replaces it.
        mNewPasswordLayout = view.findViewById(R.id.new_password_layout);
        MaterialButton submitButton = view.findViewById(R.id.btn_submit);
        emailLayout.getEditText().setText(mUser.getEmail());

        // The dialog is created before the handler because the handler is given the dialog.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setTitle(R.string.change_password).setView(view).create();
        ChangePasswordClickHandler holder = new ChangePasswordClickHandler(dialog, this, mAuthManager, emailLayout,
                currentPasswordLayout, submitButton);
        // Code 0 is cancel and code 1 is submit.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new AuthDialogClickListener(holder, 0));
        submitButton.setOnClickListener(new AuthDialogClickListener(holder, 1));
        dialog.show();
    }

    /** The password AuthManager sets once the user has signed in again. */
    public static String getNewPassword(ProfileActivity activity) {
        // The text is read when this is called, not when the dialog opens. This is valid only
        // after showChangePasswordDialog has run in this activity instance; until then the field
        // is null.
        return activity.mNewPasswordLayout.getEditText().getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes pass through untouched; the picked photo comes back through
        // mPickImage instead.
        if (requestCode == RC_GOOGLE_REAUTH) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in failed or was cancelled.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Only the ID token is passed; the access token is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                mUser.reauthenticate(credential).addOnCompleteListener(
                        new TaskCompleteHandler(mAuthManager, mUser.getEmail(), new TaskCompleteDispatcher(this, 1), 0));
            } catch (ApiException e) {
                Toast.makeText(this, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The password change that follows a Google sign-in. */
    public static void onTaskComplete(ProfileActivity activity, Task task) {
        // A Toast is the only outcome either way; the screen itself does not change.
        int message = task.isSuccessful() ? R.string.password_changed_message : R.string.password_change_failed_message;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private void showNotificationsDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.notifications)
                .setMessage(R.string.notifications_settings_message)
                .setPositiveButton(R.string.open_settings, new PermissionDialogListener(new ProfileActivityHolder(this, mPickImage), 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The start screen opens in a new task, so back does not return to a signed-in screen. */
    private void signOut() {
        // Signing out comes first, so the start screen already finds no current user.
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
