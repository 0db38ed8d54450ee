// Stand-in for Firebase Auth's FirebaseUser: one account of the in-memory FirebaseAuth stand-in,
// with its profile and the providers it can sign in with ("password", "google.com").
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    final String email;
    final List<String> providers = new ArrayList<>();
    String password;
    String displayName;
    Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** The user's own entry, as the first of getProviderData. */
    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(this);
        synchronized (auth) {
            for (String provider : providers) {
                data.add(() -> provider);
            }
        }
        return data;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.task(() -> {
            if (auth.findUser(credential) != this) {
                throw new FirebaseAuthException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            return null;
        });
    }

    /**
     * No recent sign-in is required here; Firebase refuses an old session with
     * ERROR_REQUIRES_RECENT_LOGIN.
     */
    public Task<Void> updatePassword(String newPassword) {
        return FirebaseAuth.task(() -> {
            auth.checkExists(this);
            FirebaseAuth.checkStrength(newPassword);
            synchronized (auth) {
                password = newPassword;
                if (!providers.contains(EmailAuthProvider.PROVIDER_ID)) {
                    providers.add(EmailAuthProvider.PROVIDER_ID);
                }
            }
            return null;
        });
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return FirebaseAuth.task(() -> {
            auth.checkExists(this);
            synchronized (auth) {
                if (request.displayNameSet) {
                    displayName = request.displayName;
                }
                if (request.photoUriSet) {
                    photoUrl = request.photoUri;
                }
            }
            return null;
        });
    }

    /** Recorded in FirebaseAuth.sentMails as "VERIFY_EMAIL:" and the address. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.task(() -> {
            auth.checkExists(this);
            auth.sentMails.add("VERIFY_EMAIL:" + email);
            return null;
        });
    }
}
