// Stand-in for Firebase Auth's UserProfileChangeRequest: a display name and photo to set on a
// user; a value set to null clears it, a value never set is left as it is.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    final String displayName;
    final Uri photoUri;
    final boolean displayNameSet;
    final boolean photoUriSet;

    UserProfileChangeRequest(String displayName, Uri photoUri, boolean displayNameSet, boolean photoUriSet) {
        this.displayName = displayName;
        this.photoUri = photoUri;
        this.displayNameSet = displayNameSet;
        this.photoUriSet = photoUriSet;
    }

    public static class Builder {
        private String displayName;
        private Uri photoUri;
        private boolean displayNameSet;
        private boolean photoUriSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName, photoUri, displayNameSet, photoUriSet);
        }
    }
}
