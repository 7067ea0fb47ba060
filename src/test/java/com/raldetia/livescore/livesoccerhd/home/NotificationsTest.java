/*
 * Walks the notification flow end to end. The home badge shows 4 unread, and the bell starts the
 * list for a result. Tapping a row opens its detail page, and finishing that page's load marks it
 * read on the server. The test then polls the server's unread count, opens a fresh list to see the
 * row drawn as read, and returns RESULT_OK to home so the badge drops to 3. assertRow checks a
 * row's title, text colour and dot.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.AppUtils;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.NotiDetailAct;
import com.raldetia.livescore.livesoccerhd.activities.NotiListAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The bell, the notification list, the detail page that marks one read, and the badge on return. */
public class NotificationsTest extends HomeTestBase {

    @Test
    public void openingANotificationMarksItReadAndTheBadgeFollows() throws Exception {
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        TextView badge = home.findViewById(R.id.tvNotificationNo);
        // Waits for both visibility and the text 4, since the count arrives after the activity is
        // set up.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("4"));

        home.findViewById(R.id.btnNoti).performClick();
        IntentForResult bell = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NotiListAct.class.getName(), bell.intent.getComponent().getClassName());
        // The list is started for a result with request code 302.
        assertEquals(302, bell.requestCode);
        NotiListAct list = Robolectric.buildActivity(NotiListAct.class, bell.intent).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        // Rows appear only after the list data loads, so the test waits for four child views.
        waitUntil(() -> rows.getChildCount() == 4);
        assertRow(rows.getChildAt(0), "Weekend schedule is out", false);

        // Row 0 is the newest notification; its detail page is for id 4.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        NotiDetailAct detail = Robolectric.buildActivity(NotiDetailAct.class, open).setup().get();
        WebView web = detail.findViewById(R.id.webView);
        String url = "https://appserver.example/notifications/4/page-content";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow web view does not fire page callbacks, so onPageFinished is called by hand.
        // The read mark on the server follows this finished load.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        // the server now counts it read: a fresh list shows it grey, and the badge drops on return
        URL count = new URL(server.baseUrl() + "/api/notification/get-unread-count?device_id=" + AppUtils.getDeviceId(home));
        // Polls the server's count until it reads 3, so the fresh list below is sure to see the
        // change.
        waitUntil(() -> new String(count.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"data\":3"));
        // Reuses the bell's intent to build a second list, which loads current data from the
        // server.
        ListView fresh = Robolectric.buildActivity(NotiListAct.class, bell.intent).setup().get().findViewById(R.id.listView);
        waitUntil(() -> fresh.getChildCount() == 4);
        assertRow(fresh.getChildAt(0), "Weekend schedule is out", true);
        assertRow(fresh.getChildAt(1), "New highlights added", false);

        list.onBackPressed();
        // Backing out of the list sets RESULT_OK, and that result is then delivered to home.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(home).receiveResult(bell.intent, Activity.RESULT_OK, null);
        // Home reloads the count on the result, so the badge text drops from 4 to 3.
        waitUntil(() -> badge.getText().toString().equals("3"));
    }

    private static void assertRow(View row, String title, boolean read) {
        TextView text = row.findViewById(R.id.notiTitle);
        assertEquals(title, text.getText().toString());
        // A read row has a dark grey title and an INVISIBLE dot; an unread row has a black title
        // and a visible dot. INVISIBLE keeps the dot's space in the layout.
        assertEquals(read ? Color.DKGRAY : Color.BLACK, text.getCurrentTextColor());
        assertEquals(read ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.notiDot).getVisibility());
    }
}
