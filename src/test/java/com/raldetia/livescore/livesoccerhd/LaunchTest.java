/*
 * Checks the launch path against the server that AppTestBase starts for each test. On a normal
 * launch the splash finishes and hands HomeAct an intent whose first tab is UPCOMING, with demo
 * data off. With no active network an alert appears and nothing is started. With the server
 * stopped, a busy-server alert appears, and its positive button finishes the splash.
 */
package com.raldetia.livescore.livesoccerhd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.raldetia.livescore.livesoccerhd.activities.SplashActivity;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher loads the settings and opens the home screen; no network or a busy server stop it. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashLoadsSettingsAndOpensHome() throws Exception {
        // Robolectric creates the manifest's application class, so AFApp's startup has run before
        // the splash exists.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AFApp);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isFinishing is the signal polled; it allows for the settings request's round trip before
        // the started intent is read.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeAct.class.getName(), next.getComponent().getClassName());
        // The sample data has demo false; only demoData() flips it.
        assertFalse(RestApi.isDemoData(splash));

        HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals("UPCOMING", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void withoutNetworkTheSplashAlertsAndStops() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash sees as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // settle rather than waitUntil, because no condition marks completion here; it gives
        // posted work about 300 ms of looper time.
        settle();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("No internet"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void busyServerShowsTheMessageWhoseButtonClosesTheSplash() throws Exception {
        // The server is stopped before the splash exists, so the splash's very first request
        // fails.
        server.stop();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The dialog is null until the request fails. getMessage returns a CharSequence,
                // hence String.valueOf before equals.
                return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                        .equals("Server is busy, please try again");
            }
        });
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the finish has happened before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
