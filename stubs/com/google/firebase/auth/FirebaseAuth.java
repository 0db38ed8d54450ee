// Stand-in for Firebase Auth's FirebaseAuth: accounts kept in memory for the process. Email and
// password accounts, Google accounts from an ID token (a JWT whose payload holds "email" and,
// optionally, "name" and "picture"), the current user, and the mails the service would send,
// recorded in sentMails. Results are Tasks whose listeners run on the main looper; refusals fail
// with FirebaseAuthException and the service's error codes.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Mails sent, oldest first: "PASSWORD_RESET:" or "VERIFY_EMAIL:" and the address. */
    public final List<String> sentMails = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    interface Call<T> {
        T run() throws FirebaseAuthException;
    }

    /**
     * The call runs on the caller's thread, and the Task is already complete when it is returned;
     * Firebase answers later.
     */
    static <T> Task<T> task(Call<T> call) {
        try {
            return Tasks.forResult(call.run());
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * The email's format is not checked here; Firebase refuses a malformed one with
     * ERROR_INVALID_EMAIL.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        return task(() -> {
            checkStrength(password);
            synchronized (this) {
                if (usersByEmail.containsKey(key(email))) {
                    throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                            "The email address is already in use by another account.");
                }
                FirebaseUser user = addUser(email);
                user.password = password;
                user.providers.add(EmailAuthProvider.PROVIDER_ID);
                return signedIn(user);
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /** A Google credential for an unknown email creates its account. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return task(() -> {
            synchronized (this) {
                FirebaseUser user = findUser(credential);
                if (credential.idToken != null) {
                    // Only the token's payload is read; the signature and expiry are not checked,
                    // unlike Firebase.
                    JsonObject claims = claims(credential.idToken);
                    if (user == null) {
                        user = addUser(claims.get("email").getAsString());
                        user.displayName = string(claims, "name");
                        String picture = string(claims, "picture");
                        user.photoUrl = picture == null ? null : Uri.parse(picture);
                    }
                    if (!user.providers.contains(GoogleAuthProvider.PROVIDER_ID)) {
                        user.providers.add(GoogleAuthProvider.PROVIDER_ID);
                    }
                }
                return signedIn(user);
            }
        });
    }

    /** Recorded in sentMails as "PASSWORD_RESET:" and the address. */
    public Task<Void> sendPasswordResetEmail(String email) {
        Preconditions.checkNotEmpty(email);
        return task(() -> {
            synchronized (this) {
                if (!usersByEmail.containsKey(key(email))) {
                    throw userNotFound();
                }
            }
            sentMails.add("PASSWORD_RESET:" + email);
            return null;
        });
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        Preconditions.checkNotEmpty(email);
        synchronized (this) {
            FirebaseUser user = usersByEmail.get(key(email));
            List<String> methods = user == null ? new ArrayList<>() : new ArrayList<>(user.providers);
            return Tasks.forResult(() -> methods);
        }
    }

    /**
     * The account a credential names: checked against its password, or, for a Google ID token,
     * the account of the token's email (null when there is none yet).
     */
    synchronized FirebaseUser findUser(AuthCredential credential) throws FirebaseAuthException {
        if (credential.idToken != null) {
            return usersByEmail.get(key(claims(credential.idToken).get("email").getAsString()));
        }
        FirebaseUser user = usersByEmail.get(key(credential.email));
        if (user == null) {
            throw userNotFound();
        }
        if (user.password == null || !user.password.equals(credential.password)) {
            throw new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password.");
        }
        return user;
    }

    synchronized void checkExists(FirebaseUser user) throws FirebaseAuthException {
        if (usersByEmail.get(key(user.email)) != user) {
            throw userNotFound();
        }
    }

    static void checkStrength(String password) throws FirebaseAuthException {
        if (password == null || password.length() < 6) {
            throw new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]");
        }
    }

    private FirebaseUser addUser(String email) {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email);
        usersByEmail.put(key(email), user);
        return user;
    }

    private AuthResult signedIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    /** The payload of a JWT ID token; it must carry an email. */
    private static JsonObject claims(String idToken) throws FirebaseAuthException {
        try {
            String payload = idToken.split("\\.")[1];
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
            if (string(claims, "email") != null) {
                return claims;
            }
        } catch (RuntimeException e) {
            // Falls through to the refusal below.
        }
        throw new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
