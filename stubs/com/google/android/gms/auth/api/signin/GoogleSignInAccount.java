// Stand-in for Google Sign-In's GoogleSignInAccount: the account the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Keeps only id, email, ID token and photo; Google's also carries names.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String email, String idToken, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
