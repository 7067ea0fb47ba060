/*
 * Tests the home activity's tab strip, title, drawer and unread badge, its demo-data layout
 * reached through the splash screen, and the upgrade prompt. The upgrade settings arrive as
 * remoteconfig.* system properties set by upgradeDialog. They are cleared after each test because
 * they are shared across the JVM. The badge test changes notification state on the test server
 * directly over HTTP, then hands home a result from the notification list so it reloads the badge.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lib.AppUtils;
import com.raldetia.livescore.livesoccerhd.AppTestBase;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (tabs, title, drawer, unread badge, demo data) and the upgrade prompt. */
public class HomeTest extends AppTestBase {

    @After
    public void clearConfig() {
        // Clears all three upgrade properties, whichever ones the test set.
        for (String k : new String[]{"prod_version_code", "prod_version_link", "require_upgrade"})
            System.clearProperty("remoteconfig." + k);
    }

    private static HomeAct home() {
        return Robolectric.buildActivity(HomeAct.class).setup().get();
    }

    @Test
    public void tabsTitleDrawerAndUnreadBadge() throws Exception {
        HomeAct home = home();
        // The tab layout's first child is the strip with one view per tab. texts() joins their
        // labels, each followed by " | ".
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("UPCOMING | HIGHLIGHTS | VIDEOS | NEWS | ", texts(strip));
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Tapping tab 2 switches the pager, and the title follows. Setting the pager's item
        // directly updates the title too.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Videos", home.tvActionBarTitle.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("Highlights", home.tvActionBarTitle.getText().toString());

        home.findViewById(R.id.btnMenu).performClick();
        // The drawer animates, so the test polls drawerOpen until the frames finish. The second
        // menu tap closes it the same way.
        waitUntil(() -> drawerOpen(home));
        home.findViewById(R.id.btnMenu).performClick();
        waitUntil(() -> !drawerOpen(home));

        View badge = home.findViewById(R.id.tvNotificationNo);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The server holds four unread notifications for this device, so the badge reads 4.
        assertEquals("4", text(home, R.id.tvNotificationNo));
        // all read on the server; back from the list the badge hides
        String device = AppUtils.getDeviceId(home);
        // Marks ids 1 to 4 read on the server, and each call must return HTTP 200.
        for (int id = 1; id <= 4; id++) {
            URL url = new URL(server.baseUrl() + "/api/notification/" + id + "/read?device_id=" + device);
            assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        }
        home.findViewById(R.id.btnNoti).performClick();
        // Returns RESULT_OK for the started list, as if the user came back. Home then reloads the
        // count, and the badge hides at zero.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    /** Runs the drawer's animation frames (no drawing here) and tells whether it is open. */
    public static boolean drawerOpen(HomeAct home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // computeScroll moves the drawer's scroller forward. With no drawing, nothing else moves
        // it, so callers poll this method.
        drawer.computeScroll();
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    @Test
    public void demoDataGivesSchedulesVideosNewsWithoutBell() throws Exception {
        // Restarts the test server with demo data. The splash must finish before home is built,
        // and home is built from the intent the splash started.
        startServer(demoData());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Demo mode shows three tabs, starting with SCHEDULES, in place of the four normal ones.
        assertEquals("SCHEDULES | VIDEOS | NEWS | ", texts(strip));
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("News", home.tvActionBarTitle.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btnNoti).getVisibility());
        // Lets any pending unread-count request finish, so a hidden badge is not just a count
        // still on its way.
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.tvNotificationNo).getVisibility());
    }

    private static Dialog upgradeDialog(String code, String link, boolean required) {
        System.setProperty("remoteconfig.prod_version_code", code);
        System.setProperty("remoteconfig.prod_version_link", link);
        System.setProperty("remoteconfig.require_upgrade", String.valueOf(required));
        home();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has the upgrade button counts, so any older or different
        // dialog gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.btnUpgradeNow) != null ? d : null;
    }

    @Test
    public void upgradePromptWhenRemoteVersionIsNewer() throws Exception {
        // A remote code of 1 does not count as newer, while 2 does.
        assertNull(upgradeDialog("1", "http://dl.example/app.apk", false));

        Dialog d = upgradeDialog("2", "http://dl.example/app.apk", false);
        // An optional upgrade keeps its Cancel button.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnUpgradeCancel).getVisibility());
        d.findViewById(R.id.btnUpgradeNow).performClick();
        // The link intent is started from the application context, so it is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://dl.example/app.apk", open.getDataString());

        // A required upgrade hides Cancel. Its link has no scheme, and the intent that opens is
        // the store page for the app's own package.
        d = upgradeDialog("5", "dl.example/app.apk", true);
        assertEquals(View.GONE, d.findViewById(R.id.btnUpgradeCancel).getVisibility());
        d.findViewById(R.id.btnUpgradeNow).performClick();
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.raldetia.livescore.livesoccerhd", open.getDataString());
    }
}
