// Stand-in for Google Sign-In's Auth entry point (not served here): the sign-in screen is an
// intent with action SIGN_IN_ACTION; whoever plays it (a test) returns the account in extras
// "id", "email", "id_token", "photo_url". No data or no "id" is a failed sign-in.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";
    public static final Api GOOGLE_SIGN_IN_API = new Api();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(SIGN_IN_ACTION);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra("id")) {
                return new GoogleSignInResult(null);
            }
            String photo = data.getStringExtra("photo_url");
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("email"), data.getStringExtra("id_token"),
                    photo == null ? null : Uri.parse(photo)));
        }

        public void signOut(GoogleApiClient client) {
        }
    }
}
