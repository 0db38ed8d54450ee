/*
 * Drives the sign-up screen: it builds its views by hand, then lets a user either register with
 * name, e-mail and password through Firebase Auth or sign in with a Google ID token from the One
 * Tap client. The e-mail path runs signUpWithEmail, createAccount, proceedWithAccountCreation and
 * sendVerificationEmail, then updateUser and showVerificationDialog, each step started from the
 * previous task's callback. The Google path runs signInWithGoogle, then onActivityResult matched
 * by REQ_ONE_TAP, then firebaseAuthWithGoogle. Both paths share one lazily created progress dialog
 * and the view binding, so onCreate must finish before any handler runs.
 */
package com.sollano.ixbenia.activities;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInRequest.GoogleIdTokenRequestOptions;
import com.google.android.gms.auth.api.identity.BeginSignInRequest.PasswordRequestOptions;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;

import databinding.ActivitySingUpBinding;
import locale.LocaleHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.regex.Pattern;

public class SingUpActivity extends AppCompatActivity {
   private static final String TAG = "SingUpActivity";
   /**
    * Request code passed to startIntentSenderForResult and matched in onActivityResult; results
    * with any other code get only the superclass handling.
    */
   private static final int REQ_ONE_TAP = 2;

   /**
    * Built once in onCreate together with signInRequest and reused on every press of the Google
    * button.
    */
   private SignInClient oneTapClient;
   private BeginSignInRequest signInRequest;

   private FirebaseAuth mAuth;

   /**
    * Set in onCreate and set to null in onDestroy; every handler reads its views through it.
    */
   private ActivitySingUpBinding mBinding;
   /**
    * Created lazily by createAccount or onActivityResult and reused afterwards, so it may still be
    * null when onDestroy runs.
    */
   private ProgressDialog mProgressDialog;

   @Override
   public void attachBaseContext(Context newBase) {
      // Wraps the base context before the activity uses it, so every getString call in this class
      // resolves through the context LocaleHelper.wrapContext returns.
      super.attachBaseContext(LocaleHelper.wrapContext(newBase));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mAuth = FirebaseAuth.getInstance();

      // Inflated without a parent; the root must be a ScrollView, because it is cast to one below.
      View view = this.getLayoutInflater().inflate(2131558440, null, false);
      // missingId always holds the id of the lookup about to happen, so the first absent view is
      // the one named in the exception at the end.
      int missingId = 2131362164;
      TextInputLayout emailLayout = (TextInputLayout) view.findViewById(2131362164);
      if (emailLayout != null) {
         missingId = 2131362165;
         TextInputEditText emailInput = (TextInputEditText) view.findViewById(2131362165);
         if (emailInput != null) {
            missingId = 2131362296;
            SignInButton googleSignInButton = (SignInButton) view.findViewById(2131362296);
            if (googleSignInButton != null) {
               missingId = 2131362525;
               TextInputLayout nameLayout = (TextInputLayout) view.findViewById(2131362525);
               if (nameLayout != null) {
                  missingId = 2131362526;
                  TextInputEditText nameInput = (TextInputEditText) view.findViewById(2131362526);
                  if (nameInput != null) {
                     missingId = 2131362584;
                     TextInputLayout passwordLayout = (TextInputLayout) view.findViewById(2131362584);
                     if (passwordLayout != null) {
                        missingId = 2131362585;
                        TextInputEditText passwordInput = (TextInputEditText) view.findViewById(2131362585);
                        if (passwordInput != null) {
                           missingId = 2131362644;
                           MaterialButton signUpButton = (MaterialButton) view.findViewById(2131362644);
                           if (signUpButton != null) {
                              // All eight views were found, so the binding can be built and set as
                              // the content.
                              ScrollView root = (ScrollView) view;
                              this.mBinding = new ActivitySingUpBinding(root, emailLayout, emailInput,
                                 googleSignInButton, nameLayout, nameInput, passwordLayout, passwordInput,
                                 signUpButton);
                              this.setContentView(root);

                              // The request allows both saved passwords and Google ID tokens, and
                              // auto-select lets a single matching credential come back without a
                              // chooser.
                              this.oneTapClient = Identity.getSignInClient(this);
                              BeginSignInRequest.Builder builder = BeginSignInRequest.builder();
                              builder.setPasswordRequestOptions(PasswordRequestOptions.builder().setSupported(true).build());
                              var serverClientId = getString(2131951791);
                              // Throws when the server client id string is empty, since the ID
                              // token options need it.
                              Preconditions.checkNotEmpty(serverClientId);
                              // Only show accounts previously used to sign in.
                              var googleIdTokenOptions = GoogleIdTokenRequestOptions.builder()
                                 .setSupported(true).setServerClientId(serverClientId).setFilterByAuthorizedAccounts(true).build();
                              builder.setGoogleIdTokenRequestOptions(googleIdTokenOptions);
                              this.signInRequest = builder.setAutoSelectEnabled(true).build();

                              this.mBinding.googleSignInButton.setOnClickListener(new SignUpClickListener(this, 0));
                              // signUp wires the e-mail sign-up button; returning here skips the
                              // exception below.
                              this.signUp();
                              return;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only when one lookup returned null; the resource name of that id makes the message
      // readable.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The dialog exists only once a sign-up or One Tap result got that far; dismissing it keeps
      // it from outliving the activity's window.
      if (this.mProgressDialog != null) this.mProgressDialog.dismiss();
      this.mBinding = null;
   }

   public void onLoginGo(View view) {
      // Finishing after the start puts the login screen in place of this one, so Back does not
      // return here.
      this.startActivity(new Intent(this, LoginActivity.class));
      this.finish();
   }

   /**
    * Checks run in the order name, e-mail, password. The first failing field stops the method, so
    * only one error shows at a time. Each branch clears the errors of the fields checked before
    * it.
    */
   private void signUpWithEmail(View view) {
      var name = mBinding.nameInput.getText().toString();
      var email = mBinding.emailInput.getText().toString();
      var pass = mBinding.passwordInput.getText().toString();

      // Example: "Ana" has length 3 and stops here, while "Annabel" with length 7 passes; spaces
      // count toward the length.
      if (name.length() < 5) {
         mBinding.nameLayout.setErrorEnabled(true);
         mBinding.nameLayout.setError(getString(2131952029));

         return;
      }
      if (!isValidEmail(email)) {
         mBinding.nameLayout.setErrorEnabled(false);
         mBinding.emailLayout.setErrorEnabled(true);
         mBinding.emailLayout.setError(getString(2131951802));

         return;
      }
      // Example: a five-character password stops here; six characters pass.
      if (pass.length() < 6) {
         mBinding.nameLayout.setErrorEnabled(false);
         mBinding.emailLayout.setErrorEnabled(false);
         mBinding.passwordLayout.setErrorEnabled(true);
         mBinding.passwordLayout.setError(getString(2131952069));

         return;
      }

      // All three checks passed, so every error is cleared before the network calls start.
      mBinding.nameLayout.setErrorEnabled(false);
      mBinding.passwordLayout.setErrorEnabled(false);
      mBinding.emailLayout.setErrorEnabled(false);

      createAccount(name, email, pass);
   }

   private void createAccount(String name, String email, String password) {
      if (this.mProgressDialog == null) {
         this.mProgressDialog = new ProgressDialog(this);
         this.mProgressDialog.setMessage(getString(2131951883));
         this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         this.mProgressDialog.setIndeterminate(true);
         this.mProgressDialog.setCancelable(false);
      }
      // The dialog stays up through the whole chain until a failure branch or
      // showVerificationDialog dismisses it.
      this.mProgressDialog.show();

      // Look up the sign-in methods of the e-mail first; an e-mail that already has any is refused
      var auth = this.mAuth;
      // Throws on an empty e-mail; on the signUpWithEmail path isValidEmail already needs at least
      // one character on each side of the @.
      Preconditions.checkNotEmpty(email);
      auth.fetchSignInMethodsForEmail(email)
         .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
               SignInMethodQueryResult result = task.getResult();
               // A null result or an empty method list both mean the e-mail is unused, so both
               // fall through to account creation.
               if (result != null) {
                  var signInMethods = result.getSignInMethods();
                  if (signInMethods != null && signInMethods.size() > 0) {
                     this.mProgressDialog.dismiss();
                     Toast.makeText(this, getString(2131951801), Toast.LENGTH_SHORT).show();
                     return;
                  }
               }
               proceedWithAccountCreation(name, email, password);
               return;
            }
            // Reached only when the lookup task itself failed.
            this.mProgressDialog.dismiss();
            Toast.makeText(this, getString(2131951814), Toast.LENGTH_SHORT).show();
         });
   }

   private void proceedWithAccountCreation(String name, String email, String password) {
      var auth = this.mAuth;
      // Both checks hold when called from createAccount, because the password there has at least
      // six characters.
      Preconditions.checkNotEmpty(email);
      Preconditions.checkNotEmpty(password);
      auth.createUserWithEmailAndPassword(email, password)
         .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
               // A successful createUserWithEmailAndPassword signs the new user in, so
               // getCurrentUser returns that user.
               FirebaseUser user = this.mAuth.getCurrentUser();
               sendVerificationEmail(user, name);
               return;
            }
            this.mProgressDialog.dismiss();
            Toast.makeText(this, getString(2131951650), Toast.LENGTH_SHORT).show();
         })
         .addOnFailureListener(e -> {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            String message = "create account onFailure: " + e.getLocalizedMessage();
            this.mProgressDialog.dismiss();
         });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == SingUpActivity.REQ_ONE_TAP) {
         try {
            // Same lazy setup as in createAccount, since this path can be the first to need the
            // dialog.
            if (this.mProgressDialog == null) {
               this.mProgressDialog = new ProgressDialog(this);
               this.mProgressDialog.setMessage(getString(2131951883));
               this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
               this.mProgressDialog.setIndeterminate(true);
               this.mProgressDialog.setCancelable(false);
            }
            this.mProgressDialog.show();

            // Throws ApiException when the intent holds no usable credential, which sends control
            // to the catch below.
            var idToken = this.oneTapClient.getSignInCredentialFromIntent(data).getGoogleIdToken();

            if (idToken != null) {
               // The dialog and the disabled button stay as they are until the Firebase callback
               // resets them.
               firebaseAuthWithGoogle(idToken);
            } else {
               // A saved password credential carries no Google ID token.
               this.mProgressDialog.dismiss();
               this.mBinding.googleSignInButton.setEnabled(true);
               Toast.makeText(this, getString(2131951688), Toast.LENGTH_SHORT).show();
            }
         } catch (ApiException e) {
            // Each failure path turns the button back on, undoing the disable done in
            // signInWithGoogle.
            this.mProgressDialog.dismiss();
            this.mBinding.googleSignInButton.setEnabled(true);
            Toast.makeText(this, getString(2131951688), Toast.LENGTH_SHORT).show();
         }
      }
   }

   private void signInWithGoogle(View view) {
      // Disabled so repeated taps cannot start a second One Tap flow; every failure path and the
      // Firebase callback enable it again.
      this.mBinding.googleSignInButton.setEnabled(false);

      this.oneTapClient.beginSignIn(this.signInRequest)
         .addOnSuccessListener(this, result -> {
            try {
               // The pending intent shows the One Tap UI; its result returns through
               // onActivityResult under REQ_ONE_TAP, and the three zeros are the flag mask, flag
               // values and extra flags.
               this.startIntentSenderForResult(result
                  .getPendingIntent()
                  .getIntentSender(),
                  SingUpActivity.REQ_ONE_TAP,
                  null, 0, 0, 0
               );
            } catch (IntentSender.SendIntentException e) {
               Toast.makeText(
                  this,
                  getString(2131951788),
                  Toast.LENGTH_SHORT
               ).show();
               this.mBinding.googleSignInButton.setEnabled(true);
            }
         })
         .addOnFailureListener(this, e -> {
            // beginSignIn also fails when no account matches the authorized-accounts filter set in
            // onCreate.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            this.mBinding.googleSignInButton.setEnabled(true);
         });
   }

   private void onVerificationDialogOk(DialogInterface dialog, int which) {
      // Signing out first means the account just created is no longer the current user when the
      // login screen opens.
      this.mAuth.signOut();
      this.startActivity(new Intent(this, LoginActivity.class));
      this.finish();
   }

   private void signUp() {
      this.mBinding.signUpButton.setOnClickListener(new SignUpClickListener(this, 1));

   }

   /**
    * Finishing keeps Back from returning to the sign-up screen.
    */
   private void startHomeActivity() {
      this.startActivity(new Intent(this, HomeActivity.class));
      this.finish();
   }

   private void firebaseAuthWithGoogle(String idToken) {
      // The null second argument passes no access token, so the credential rests on the ID token
      // alone.
      var credentials = GoogleAuthProvider.getCredential(idToken, null);
      this.mAuth.signInWithCredential(credentials)
         .addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
               Toast.makeText(this, getString(2131952139), Toast.LENGTH_SHORT)
                  .show();
               startHomeActivity();
            } else Toast.makeText(this, getString(2131952138), Toast.LENGTH_SHORT)
               .show();

            // Runs on both outcomes, even after startHomeActivity has already called finish.
            this.mProgressDialog.dismiss();
            this.mBinding.googleSignInButton.setEnabled(true);
         });
   }

   private boolean isValidEmail(String email) {
      var pattern = Pattern.compile("^[A-Za-z\\d+_.-]+@[A-Za-z\\d.-]+$");
      var matcher = pattern.matcher(email);
      return matcher.matches();
   }

   private void showVerificationDialog() {
      // Dismissed before the destroyed check, so the spinner is gone on either branch.
      this.mProgressDialog.dismiss();
      // A screen destroyed meanwhile, e.g. by rotation, has no window left to show it in.
      if (isDestroyed()) return;

      var builder = new MaterialAlertDialogBuilder(this);
      var title = getString(2131952177);
      builder.setTitle(title);
      builder.setMessage(getString(2131952176));
      var positiveText = getString(2131952062);
      DialogInterface.OnClickListener listener = (dialog, which) -> onVerificationDialogOk(dialog, which);
      builder.setPositiveButton(positiveText, listener);
      // Not cancelable, so the only way out is the button, whose handler signs out and opens the
      // login screen.
      builder.setCancelable(false);
      builder.create().show();
   }

   private void sendVerificationEmail(FirebaseUser firebaseUser, String name) {
      firebaseUser.sendEmailVerification()
         .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
               // updateUser's task runs on its own; the dialog is shown without waiting for the
               // profile update to finish.
               updateUser(firebaseUser, name);
               showVerificationDialog();
            } else {
               this.mProgressDialog.dismiss();
               Toast.makeText(this, getString(2131952174), Toast.LENGTH_SHORT).show();
            }
         });
   }

   private void updateUser(FirebaseUser firebaseUser, String name) {
      // Bundled drawable used as the default profile picture
      var uri = Uri.parse("android.resource://" + getPackageName() + "/2131231058");

      // The display name is the one that passed the length check; a failed update only shows a
      // toast, and the account and verification e-mail remain.
      firebaseUser.updateProfile(new UserProfileChangeRequest.Builder()
         .setDisplayName(name)
         .setPhotoUri(uri)
         .build()
      ).addOnCompleteListener(task -> {
         if (!task.isSuccessful())
            Toast.makeText(this, getString(2131952092), Toast.LENGTH_SHORT).show();
      });
   }

   /**
    * Static entry point that takes the activity as an argument, so code outside the class can
    * reach the private Google sign-in handler.
    */
   public static void onSignInClick(
      SingUpActivity singUpActivity,
      View view
   ) {
      singUpActivity.signInWithGoogle(view);
   }

   /**
    * Same pattern as onSignInClick, forwarding to the private e-mail sign-up handler.
    */
   public static void onSignUpClick(
      SingUpActivity singUpActivity,
      View view
   ) {
      singUpActivity.signUpWithEmail(view);
   }
}
