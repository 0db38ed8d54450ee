package app.handlers;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.K_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import y4.I_2;
import y4.l_2;
import y4.A_2;
import C4.f_2;
import z4.e_2;

/**
 * Google sign-in setup, provider lookup and email registration for the signed-in user.
 */
public final class AuthManager {

    public final l_2 user;

    public final ProfileActivity activity;

    public final f_2 database;

    public final F2.a_2 signInClient;


    public AuthManager(ProfileActivity activity, l_2 user) {

        this.user = user;
        this.activity = activity;
        // Emails are stored under the UsersEmails node.
        database = C4.h_2.a().b("UsersEmails");

        // Sign-in options built from the defaults with an ID token request and the email scope
        GoogleSignInOptions defaults = GoogleSignInOptions.k;
        new HashSet<>();
        new HashMap<>();
        K_2.i(defaults);
        HashSet scopes = new HashSet<>(defaults.b);
        String serverClientId = defaults.g;
        Account account = defaults.c;
        String hostedDomain = defaults.h;
        HashMap extensions = GoogleSignInOptions.c(defaults.i);
        String logSessionId = defaults.j;
        String clientId = activity.getString(R.string.default_web_client_id);
        K_2.f(clientId);
        // Throws when the defaults already name a server client id that differs from this app's
        // client id.
        K_2.a("two different server client ids provided", serverClientId == null || serverClientId.equals(clientId));
        scopes.add(GoogleSignInOptions.l);
        // When the scope in o is present, the one in n is dropped as redundant.
        if (scopes.contains(GoogleSignInOptions.o)) {
            Scope scope = GoogleSignInOptions.n;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.m);
        }
        // The boolean true requests an ID token for the client id, needed to sign into Firebase.
        var gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, defaults.e, defaults.f, clientId,
                hostedDomain, extensions, logSessionId);
        this.signInClient = new F2.a_2(activity, z2.b_2.b, gso, new com.google.android.gms.common.api.internal.a_2());
    }

    /**
     * Does nothing when there is no user, so the listener is then never called.
     */
    public void signIn(OnCompleteListener completeListener) {
        if (user != null) {
            var auth = FirebaseAuth.getInstance(p4.h_2.f(((e_2) (user)).c));
            I_2 executor2 = new I_2(auth, user);
            auth.e.zza(user, executor2).addOnCompleteListener(new TaskResultHandler(completeListener, 0));
        }
    }

    public String getSignInProvider() {
        if (user != null) {
            // The "firebase" provider entry is skipped so the real provider behind it is returned;
            // null if none.
            for (Object userInfo : ((e_2) (user)).e) {
                String provider = ((A_2) userInfo).a();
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
            // Dots are not allowed in database keys, so they become commas; the second replace
            // finds none left.
            email = email.replace(".", ",");
            var callback = new DroppedEventsRecorder(this, System.currentTimeMillis(), email);
            database.a(email.replace(".", ",")).b().addOnCompleteListener(new TaskResultHandler(callback, 1));
        }
    }
}
