// Stand-in for Facebook login (not served here): the login screen is an intent with action
// LOGIN_ACTION started for result with REQUEST_CODE; whoever plays that screen (a test) answers
// RESULT_OK with extras "access_token", "id", "email", "name", or RESULT_OK with "error", or
// RESULT_CANCELED. There is no built-in account.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.WeakHashMap;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();
    private final WeakHashMap<CallbackManager, FacebookCallback<LoginResult>> callbacks =
            new WeakHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE);
    }

    /** Called by the CallbackManager stand-in; handles REQUEST_CODE only. */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (data == null || data.getStringExtra("access_token") == null) {
            callback.onError(new FacebookException("No access token"));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("id"), data.getStringExtra("email"), data.getStringExtra("name"))));
        }
        return true;
    }
}
