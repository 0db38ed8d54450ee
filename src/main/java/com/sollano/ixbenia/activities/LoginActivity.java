/*
 * Drives the sign-in screen: it builds the view binding by hand, checks the email and password
 * input, and signs the user in to Firebase either with email and password or with a Google ID
 * token from the Google sign-in activity. Each successful sign-in in this class ends in
 * startHomeActivity, which opens HomeActivity and finishes this screen. One progress dialog,
 * created lazily by loading(), is shared by every async path, and the callbacks dismiss it.
 * onDestroy dismisses the dialog and clears mBinding, and the password-reset callback checks
 * mBinding before touching views.
 */
package com.sollano.ixbenia.activities;

import android.accounts.Account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.sollano.ixbenia.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import java.util.regex.Pattern;

import databinding.LoginBinding;
import locale.LocaleHelper;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Request code that ties the Google sign-in activity result back to onActivityResult; results
     * with any other code only reach the superclass.
     */
    private static final int RC_SIGN_IN = 123;
    
    /**
     * Holds the views found in onCreate; it is null before inflation completes and again after
     * onDestroy.
     */
    private LoginBinding mBinding;
    private FirebaseAuth mAuth;
    private GoogleSignInClient googleSignInClient;
    /**
     * Created on the first loading() call and reused for every later request, so repeated shows do
     * not stack dialogs.
     */
    private ProgressDialog mProgressDialog;
    private boolean mSignUp;

    /**
     * Shows the loading dialog, creating it on first use.
     */
    private void loading() {
        // Built once; it is non-cancelable, so Back does not close it while a Firebase or Google
        // task is still pending.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    /**
     * Like the two methods below, this is a static forwarder that lets an outside listener object
     * reach a private instance click handler.
     */
    public static void loginClicked(LoginActivity activity, View view) {
        activity.onLoginClick(view);
    }

    public static void googleSignInClicked(LoginActivity activity, View view) {
        activity.onGoogleSignInClick(view);
    }

    public static void forgotPasswordClicked(LoginActivity activity, View view) {
        activity.onForgotPasswordClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The auth instance is obtained before any view work, so the already-signed-in check can
        // run first.
        mAuth = FirebaseAuth.getInstance();
        
        // Check if user is already logged in
        if (mAuth.getCurrentUser() != null) {
            // An existing Firebase session opens HomeActivity and finishes this activity, though
            // the inflation code below still runs in this call.
            startHomeActivity();
        }

        // Inflate the layout and bind its views
        LayoutInflater layoutInflater = getLayoutInflater();
        // The view is inflated without a parent; its root is later cast to ScrollView and becomes
        // the content view.
        View root = layoutInflater.inflate(2131558433, null, false);
        // missingId always holds the id of the view being looked up, so if any lookup returns
        // null, the code after the nested checks reports exactly that view; e.g. if the email
        // input lookup fails, missingId is the fifth id tried and the exception names it.
        int missingId = 2131362018;
        MaterialButton loginButton = (MaterialButton) root.findViewById(2131362018);
        if (loginButton != null) {
            missingId = 2131362164;
            TextInputLayout emailLayout = (TextInputLayout) root.findViewById(2131362164);
            if (emailLayout != null) {
                missingId = 2131362230;
                TextView forgotPasswordText = (TextView) root.findViewById(2131362230);
                if (forgotPasswordText != null) {
                    missingId = 2131362296;
                    SignInButton googleSignInButton = (SignInButton) root.findViewById(2131362296);
                    if (googleSignInButton != null) {
                        missingId = 2131362375;
                        TextInputEditText emailInput = (TextInputEditText) root.findViewById(2131362375);
                        if (emailInput != null) {
                            missingId = 2131362376;
                            TextInputEditText passwordInput = (TextInputEditText) root.findViewById(2131362376);
                            if (passwordInput != null) {
                                missingId = 2131362377;
                                // This checkbox must exist but is not kept in the binding.
                                if ((AppCompatCheckBox) root.findViewById(2131362377) != null) {
                                    missingId = 2131362584;
                                    TextInputLayout passwordLayout = (TextInputLayout) root.findViewById(2131362584);
                                    if (passwordLayout != null) {
                                        ScrollView scrollView = (ScrollView) root;
                                        // The binding is assigned only after every required view
                                        // was found, so later handlers can use its fields without
                                        // null checks.
                                        mBinding = new LoginBinding(scrollView, loginButton, emailLayout, forgotPasswordText,
                                                googleSignInButton, emailInput, passwordInput, passwordLayout);
                                        setContentView(scrollView);

                                        // Set up click listeners
                                        mBinding.forgotPasswordText.setOnClickListener(new LoginClickDispatcher(this, 0));
                                        // Listeners are attached only after setContentView; each
                                        // dispatcher receives this activity and an integer mode.
                                        mBinding.loginButton.setOnClickListener(new LoginClickDispatcher(this, 1));

                                        // Configure Google Sign In
                                        String clientId = getString(R.string.default_web_client_id);
                                        // requestIdToken with the web client id makes the returned
                                        // Google account carry an ID token, which
                                        // firebaseAuthWithGoogle turns into a Firebase credential;
                                        // requestEmail also asks for the email address.
                                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                .requestIdToken(clientId).requestEmail().build();

                                        googleSignInClient = GoogleSignIn.getClient(this, gso);

                                        // Google Sign In button click
                                        mBinding.googleSignInButton.setOnClickListener(new LoginClickDispatcher(this, 2));

                                        // Returns on success; falling out of the nested checks
                                        // means some view lookup returned null.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Translates the failing numeric id to its resource name for the message; the
        // NullPointerException then aborts onCreate.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void onForgotPasswordClick(View view) {
        // Validate the email, then send a password reset
        String email = mBinding.emailInput.getText().toString();
        // Only a pattern-valid email reaches Firebase; otherwise the email field shows an inline
        // error and nothing is sent.
        if (isValidEmail(email)) {
            mBinding.emailLayout.setErrorEnabled(false);
            forgetPassword(email);
        } else {
            mBinding.emailLayout.setErrorEnabled(true);
            mBinding.emailLayout.setError("valid email required");
        }
    }

    private boolean isValidEmail(String email) {
        String regex = "^[A-Za-z\\d+_.-]+@[A-Za-z\\d.-]+$";
        return Pattern.compile(regex).matcher(email).matches();
    }

    private void forgetPassword(String email) {
        // The dialog is shown before the async request, and both branches of the callback dismiss
        // it.
        loading();
        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A screen destroyed meanwhile (mBinding released) has nothing to update.
                        if (mBinding == null) return;
                        // A failed reset request is reported as an error on the email field rather
                        // than as a toast.
                        if (task.isSuccessful()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "Please check your email Address", Toast.LENGTH_SHORT).show();
                        } else {
                            mProgressDialog.dismiss();
                            mBinding.emailLayout.setErrorEnabled(true);
                            mBinding.emailLayout.setError("enter correct email Address");
                        }
                    }
                });
    }

    private void onLoginClick(View view) {
        // Validate the input, then log in
        String email = String.valueOf(mBinding.emailInput.getText());
        // String.valueOf turns null text into the string null instead of throwing, and that string
        // then fails the email check.
        String password = String.valueOf(mBinding.passwordInput.getText());

        // Checks run in order and stop at the first failure: email pattern first, then a password
        // of at least 5 characters; e.g. a valid email with abcd (length 4) shows the password
        // error, while abcde goes on to login. Each branch clears the error on the fields that
        // passed.
        if (!isValidEmail(email)) {
            mBinding.emailLayout.setErrorEnabled(true);
            mBinding.emailLayout.setError("email invalid");
        } else if (password.length() < 5) {
            mBinding.emailLayout.setErrorEnabled(false);
            mBinding.passwordLayout.setErrorEnabled(true);
            mBinding.passwordLayout.setError("minimum 5 characters required in password");
        } else {
            mBinding.emailLayout.setErrorEnabled(false);
            mBinding.passwordLayout.setErrorEnabled(false);
            login(email, password);
        }
    }

    /**
     * Starts the Firebase email sign-in and returns mSignUp at once; the outcome arrives later
     * through listeners bound to this activity, which Tasks removes when the activity stops.
     */
    private boolean login(String email, String password) {
        loading();
        ((Task) mAuth.signInWithEmailAndPassword(email, password))
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(@NonNull Task<Object> task) {
                        // Only success is handled here; a failed sign-in reaches the failure
                        // listener below, which dismisses the dialog and shows the exception's
                        // localized message as a toast.
                        if (task.isSuccessful()) {
                            mProgressDialog.dismiss();
                            startHomeActivity();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mProgressDialog.dismiss();
                        // Concatenating with an empty string keeps a null message from throwing;
                        // it is shown as null.
                        Toast.makeText(LoginActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        return mSignUp;
    }

    private void onGoogleSignInClick(View view) {
        // The sign-in activity's result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            loading();
            // The dialog is shown before the result is parsed, so it also covers the Firebase call
            // that follows; the ApiException path dismisses it here, otherwise
            // firebaseAuthWithGoogle dismisses it when done.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult rethrows a failed or cancelled Google sign-in as ApiException, which is
            // caught below and only logged.
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The account's ID token is passed on for the Firebase credential.
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                mProgressDialog.dismiss();
                Log.w("Google Sign In", "Google sign in failed", e);
            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // The credential is built from the Google ID token alone; the access-token argument is
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        ((Task) mAuth.signInWithCredential(credential)).addOnCompleteListener(this, new OnCompleteListener<Object>() {
            @Override
            public void onComplete(@NonNull Task<Object> task) {
                if (task.isSuccessful()) {
                    // Sign in success
                    Toast.makeText(LoginActivity.this, "signIn success", Toast.LENGTH_SHORT).show();
                    startHomeActivity();
                } else {
                    // Sign in failed
                    Toast.makeText(LoginActivity.this, "failed to signIn", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after either outcome; on success, startHomeActivity has
                // already started finishing the activity.
                mProgressDialog.dismiss();
            }
        });
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from HomeActivity does not
        // return to the login form.
        finish();
    }

    public void onRegisterGo(View view) {
        // Same pattern as startHomeActivity: it opens the sign-up screen and closes this one.
        Intent intent = new Intent(this, SingUpActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by LocaleHelper's wrapped one before the activity uses it
        // for resources.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) mProgressDialog.dismiss();
        // Clearing the binding lets a pending password-reset callback detect the destroyed screen
        // and skip its view updates.
        mBinding = null;
    }
}
