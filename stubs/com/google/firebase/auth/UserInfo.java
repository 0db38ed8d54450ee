// Stand-in for Firebase Auth's UserInfo: one provider entry of a user ("firebase", "password",
// "google.com").
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
