package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Sign-up with email and its checks; login with email, the forgotten password and Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {
    /**
     * A single auth instance serves every test in the process, so accounts, the signed-in user and
     * sentMails all carry over from earlier tests.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void signedOut() {
        // A user left signed in by an earlier test would let the screens move on and break the
        // assertNull checks on getCurrentUser.
        auth.signOut();
    }

    /** Accounts outlive a test in this process, so each test uses an email of its own. */
    private static String freshEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers post dialogs, toasts and task callbacks to the main looper. Idling runs
        // them before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // A field with no error gives null, so tests can assertNull on it.
        return error == null ? null : error.toString();
    }

    private static void assertOpened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, next is null and this throws rather than failing the assert.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Moving on is not enough: the screen it left must also be finishing.
        assertTrue(activity.isFinishing());
    }

    private static SingUpActivity signUp(String name, String email, String password) {
        SingUpActivity activity = Robolectric.buildActivity(SingUpActivity.class).setup().get();
        type(activity, R.id.name_text, name);
        type(activity, R.id.email_text, email);
        type(activity, R.id.password_text, password);
        click(activity, R.id.register_button);
        return activity;
    }

    private static LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_email, email);
        type(activity, R.id.login_password, password);
        click(activity, R.id.btn_login);
        return activity;
    }

    private boolean hasAccount(String email) {
        // getResult is read at once, so the task must already be complete when the call returns.
        return !auth.fetchSignInMethodsForEmail(email).getResult().getSignInMethods().isEmpty();
    }

    @Test
    public void signUpSendsTheVerificationMailThenTheUserLogsIn() {
        String email = freshEmail();
        SingUpActivity activity = signUp("Annie Reader", email, "secret1");

        // sentMails entries take the form KIND:address.
        assertTrue(auth.sentMails.contains("VERIFY_EMAIL:" + email));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.verify_email_title),
                String.valueOf(((TextView) dialog.findViewById(R.id.alertTitle)).getText()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog leaves nobody signed in, so the login below has to sign in by
        // itself.
        assertNull(auth.getCurrentUser());
        assertOpened(activity, LoginActivity.class);

        // The password and name given at sign-up must carry through to the logged-in user.
        assertOpened(logIn(email, "secret1"), HomeActivity.class);
        assertEquals(email, auth.getCurrentUser().getEmail());
        assertEquals("Annie Reader", auth.getCurrentUser().getDisplayName());
    }

    @Test
    public void signUpMistakesShowTheirErrorAndCreateNoAccount() {
        String email = freshEmail();
        // "abc" must trip the length rule on its own. The name and the fresh email are valid.
        SingUpActivity activity = signUp("Annie Reader", email, "abc");
        assertEquals(activity.getString(R.string.password_too_short), error(activity, R.id.password_layout));
        assertFalse(hasAccount(email));

        activity = signUp("Annie Reader", "not-an-email", "secret1");
        assertEquals(activity.getString(R.string.email_invalid), error(activity, R.id.email_layout));

        // An email that already has an account is refused before anything is created.
        signUp("Annie Reader", email, "secret1");
        // The first sign-up stays signed in while its dialog is unconfirmed. Signing out lets the
        // assertNull below check the refused attempt alone.
        auth.signOut();
        // The count is taken before the duplicate attempt, so any mail it sent would show.
        int mails = auth.sentMails.size();
        activity = signUp("Other Reader", email, "secret2");
        assertEquals(activity.getString(R.string.email_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(mails, auth.sentMails.size());
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String email = freshEmail();
        // The account is made on auth directly and then signed out, so only the login screen can
        // sign in.
        auth.createUserWithEmailAndPassword(email, "secret1");
        auth.signOut();

        LoginActivity activity = logIn(email, "secret9");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(auth.getCurrentUser());
        // Only the presence of a toast is checked, not its text.
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        String email = freshEmail();
        auth.createUserWithEmailAndPassword(email, "secret1");
        auth.signOut();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_email, email);
        click(activity, R.id.forgot_password);
        assertTrue(auth.sentMails.contains("PASSWORD_RESET:" + email));
        assertNull(error(activity, R.id.email_layout));

        // An address with no account gets no mail and an error on the field.
        int mails = auth.sentMails.size();
        type(activity, R.id.login_email, freshEmail());
        click(activity, R.id.forgot_password);
        assertEquals(mails, auth.sentMails.size());
        // The screen shows this literal text, not a string resource.
        assertEquals("enter correct email Address", error(activity, R.id.email_layout));
    }

    @Test
    public void resetRequestFailingAfterTheScreenIsGoneIsIgnored() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.login_email, freshEmail());
        // The click is not idled. The reset request is still pending when the screen is destroyed,
        // and the idle below delivers its outcome afterwards. The test passes if nothing throws.
        login.get().findViewById(R.id.forgot_password).performClick();
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneTapPasswordCredentialGivesTheScreenBack() {
        SingUpActivity activity = Robolectric.buildActivity(SingUpActivity.class).setup().get();
        click(activity, R.id.google_sign_in_button);
        // The result carries a password and no idToken. The screen must close its progress dialog
        // and enable the button again.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("password", "secret1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.google_sign_in_button).isEnabled());
    }

    @Test
    public void googleSignInOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.google_sign_in_button);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        String email = freshEmail();
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"email\":\"" + email + "\",\"name\":\"Gina Viewer\"}";
        // A token of three dot-separated parts. Only the middle part is read here: the JSON with
        // email and name, base64url-encoded without padding.
        String idToken = "e30." + base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
        // The result must go back against the intent the screen itself started, or the screen does
        // not receive it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
        shadowOf(Looper.getMainLooper()).idle();

        assertOpened(activity, HomeActivity.class);
        assertEquals(email, auth.getCurrentUser().getEmail());
    }
}
