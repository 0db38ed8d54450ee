/*
 * Wraps one signed-in Firebase user for the profile screen: it updates the user's password,
 * reports how the user signed in, and records the user's email once under the "UsersEmails" node.
 * Recording an email takes two steps. A read goes through TaskResultHandler kind 1 into
 * EmailRecordCallback, and that callback writes only when the key is absent.
 */
package app.handlers;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ProfileActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AuthManager {

    /**
     * May be null, and then every method does nothing or returns null.
     */
    public final FirebaseUser user;

    public final ProfileActivity activity;

    public final DatabaseReference database;

    public final GoogleSignInClient signInClient;


    public AuthManager(ProfileActivity activity, FirebaseUser user) {

        this.user = user;
        this.activity = activity;
        database = FirebaseDatabase.getInstance().getReference("UsersEmails");

        // Sign-in options built from the defaults with an ID token request and the email scope
        String clientId = activity.getString(R.string.default_web_client_id);
        // The ID token for the client id is needed to sign into Firebase.
        var gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId)
                .requestEmail().build();
        this.signInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * The new password is read from the activity. The listener gets the task through
     * TaskResultHandler kind 0 on success or failure, and is never called when there is no user.
     */
    public void updatePassword(OnCompleteListener completeListener) {
        if (user != null) {
            user.updatePassword(ProfileActivity.getNewPassword(activity)).addOnCompleteListener(new TaskResultHandler(completeListener, 0));
        }
    }

    public String getSignInProvider() {
        if (user != null) {
            // Entries with provider "firebase" are skipped, so the first other entry decides:
            // "google.com" gives "google", "password" stays, and anything else comes back as its
            // raw id. The result is null with no user or with only firebase entries.
            for (Object userInfo : user.getProviderData()) {
                String provider = ((UserInfo) userInfo).getProviderId();
                switch (provider) {
                    case "google.com" -> {
                        return "google";
                    }
                    case "password" -> {
                        return "password";
                    }
                    case "firebase" -> {
                    }
                    default -> {
                        return provider;
                    }
                }
            }
        }
        return null;
    }

    public void recordEmail(String email) {
        if (user != null) {
            email = email.replace(".", ",");
            // The time taken now, before the read, is the value written if the key turns out to be
            // new.
            var callback = new EmailRecordCallback(this, System.currentTimeMillis(), email);
            database.child(email.replace(".", ",")).get().addOnCompleteListener(new TaskResultHandler(callback, 1));
        }
    }
}
