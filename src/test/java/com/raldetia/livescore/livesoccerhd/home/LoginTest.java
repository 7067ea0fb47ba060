/*
 * Tests login through the menu's login dialog, and logout from the menu list. signIn builds a
 * fresh home activity, opens the dialog and taps a provider button. It then checks the sign-in
 * intent's action and request code and answers with a result whose extras carry the account.
 * google() and facebook() fill those extras. The test server decides what comes back: user id,
 * name, VIP days, and whether an old auth token still works, which the last test checks through
 * RestApi.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.PrefKeys;
import com.lib.Prefs;
import com.lib.ads.AdManager;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login through the dialog's Google and Facebook buttons, and logout from the menu. */
public class LoginTest extends HomeTestBase {

    /**
     * Set by signIn, so each test and menu() can reach the activity and dialog it produced.
     */
    private HomeAct home;
    private Dialog dialog;

    /** Opens the login dialog from the menu and taps the button; answers the sign-in screen it starts. */
    private void signIn(int button, String action, int requestCode, int result, Intent account) {
        home = Robolectric.buildActivity(HomeAct.class).setup().get();
        home.menuFragment.btnLogin.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // The provider button must start its sign-in screen for a result. The action and request
        // code are checked before the answer is sent.
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        shadowOf(home).receiveResult(started.intent, result, account);
    }

    private void google(String id, String email) {
        // A null id sends an empty intent, which leads to the Google failure message. 301 is the
        // request code the Google button must use.
        signIn(R.id.btnLoginGmail, "com.google.android.gms.auth.SIGN_IN", 301, Activity.RESULT_OK,
                id == null ? new Intent() : new Intent().putExtra("id", id).putExtra("email", email).putExtra("id_token", "gtoken"));
    }

    private void facebook(int result) {
        // 64206 is the request code the Facebook button must use. The result code lets a test
        // cancel instead.
        signIn(R.id.btnLoginFacebook, "com.facebook.LOGIN", 64206, result, new Intent().putExtra("access_token", "ftoken")
                .putExtra("id", "100200300").putExtra("email", "minh.tran@mail.example").putExtra("name", "Minh Tran"));
    }

    private String menu(int id) {
        return ((TextView) home.menuFragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void googleLoginWithoutVipStoresTheUserAndKeepsAds() throws Exception {
        google("108877665544", "lan.nguyen@mail.example");
        // Login finishes asynchronously, so the test waits until the dialog is gone and the login
        // button is hidden.
        waitUntil(() -> !dialog.isShowing() && home.menuFragment.btnLogin.getVisibility() == View.GONE);
        assertEquals("Lan Nguyen", menu(R.id.tvUserName));
        assertEquals("lan.nguyen@mail.example", menu(R.id.tvEmail));
        // A user without VIP has no member-type line, and ads stay on.
        assertEquals(View.GONE, home.menuFragment.getView().findViewById(R.id.tvMemberType).getVisibility());
        settle();
        assertTrue(AdManager.isAdsEnabled());
        // Clearing the cache makes User.load read the stored user back, which shows it was saved.
        // The server gave this account id 2.
        User.clearCache();
        assertEquals("2", User.load(home).userId);
    }

    @Test
    public void facebookLoginWithVipTurnsAdsOff() throws Exception {
        facebook(Activity.RESULT_OK);
        // The server gives this Facebook account VIP, so the test waits for ads to switch off.
        waitUntil(() -> !AdManager.isAdsEnabled());
        assertFalse(dialog.isShowing());
        assertEquals("Minh Tran", menu(R.id.tvUserName));
        // The server's VIP day count shows as "VIP 12 days left".
        assertEquals("VIP 12 days left", menu(R.id.tvMemberType));
    }

    @Test
    public void aNewEmailCreatesAUser() throws Exception {
        google("555", "new.fan@mail.example");
        waitUntil(() -> User.load(home) != null);
        // An email the server does not know creates user 3, whose name is the part of the email
        // before "@".
        assertEquals("3", User.load(home).userId);
        assertEquals("new.fan", User.load(home).name);
    }

    @Test
    public void googleFailureAndFacebookCancelShowTheirMessages() throws Exception {
        google(null, null);
        // Each failure path shows an alert with its own string resource.
        assertEquals(home.getString(R.string.cant_login_google), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        facebook(Activity.RESULT_CANCELED);
        assertEquals(home.getString(R.string.you_must_login_to_continue_use_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Lets any pending work finish before checking that neither attempt stored a user.
        settle();
        assertNull(User.load(home));
    }

    @Test
    public void logoutFromTheMenuEndsTheSession() throws Exception {
        // Storing user JSON with VIP and a token means home starts already logged in, so ads go
        // off.
        Prefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put(PrefKeys.KEY_USER, "{\"status\":1,\"data\":{\"id\":1,\"name\":\"Minh Tran\","
                + "\"email\":\"minh.tran@mail.example\",\"vip\":{\"days\":12},\"auth_token\":\"seed-token-minh\"}}");
        home = Robolectric.buildActivity(HomeAct.class).setup().get();
        waitUntil(() -> !AdManager.isAdsEnabled());
        ListView list = home.menuFragment.getView().findViewById(R.id.list);
        // Logout is the last menu row while a user is logged in.
        int logout = list.getCount() - 1;
        assertEquals("Logout", home.menuFragment.menuAdapter.getItem(logout).title);

        list.performItemClick(null, logout, 0);
        waitUntil(() -> home.menuFragment.btnLogin.getVisibility() == View.VISIBLE);
        assertNull(User.load(home));
        assertEquals(View.GONE, home.menuFragment.getView().findViewById(R.id.layoutUserInfo).getVisibility());
        assertTrue(AdManager.isAdsEnabled());
        // After logout, the last row is no longer Logout.
        assertNotEquals("Logout", home.menuFragment.menuAdapter.getItem(list.getCount() - 1).title);

        Boolean[] valid = new Boolean[1];
        RestApi api = new RestApi(home);
        // Error dialogs are turned off, so a failed request only reaches onResult.
        api.disableErrorDialogs();
        // Calls user-info with the logged-out token. A false success shows the server no longer
        // accepts it.
        api.get("https://api.example/api/v2/user-info?auth_token=seed-token-minh", api.new JsonResponseHandler() {
            public void onResult(boolean success, Object data) { valid[0] = success; }
        });
        waitUntil(() -> valid[0] != null);
        assertFalse("the token still works", valid[0]);
    }
}
