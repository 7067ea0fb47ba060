/*
 * Drives HomeAct's first list against the sample data and the database's matches node. Rows show
 * day labels, and a database value under a match id turns that row's ongoing label on. Taps open
 * PlayLiveAct, pull-to-refresh reloads from a replaced server, and demo data disables both. The
 * timer icon schedules and cancels reminder alarms, which LiveAlarmReceiver turns into
 * notifications. The h1200dp qualifier makes the screen tall, so all five rows are laid out,
 * because row() only finds attached holders. open() must run first in each test, and @After
 * deletes the 1001 entry the tests write.
 */
package com.raldetia.livescore.livesoccerhd;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lib.Prefs;
import com.raldetia.livescore.livesoccerhd.activities.LiveAlarmReceiver;
import com.raldetia.livescore.livesoccerhd.activities.PlayLiveAct;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;
import com.raldetia.livescore.livesoccerhd.model.UpcomingMatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Upcoming matches (the first tab of HomeAct) and reminders (dialog, alarm, LiveAlarmReceiver). */
@Config(qualifiers = "h1200dp")
public class UpcomingMatchesTest extends AppTestBase {
    private static final DatabaseReference MATCHES = FirebaseDatabase.getInstance().getReference().child("matches");
    private ActivityController<HomeAct> controller;
    private HomeAct home;
    private RecyclerView list;

    @After
    public void clearDatabase() {
        MATCHES.child("1001").setValue(null, null);
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(HomeAct.class).setup();
        home = controller.get();
        list = home.findViewById(R.id.lvLive);
        // Waiting for row 4 means all five sample rows are bound.
        waitUntil(() -> row(4) != null);
    }

    /** Rows: 0 = 1002 (10 min), 1 = 1001 (90 min), 2 = 1003 (tomorrow 01:30), 3 = 1004, 4 = 1005 (in 2 days). */
    private View row(int position) {
        // Null until the position is laid out, which lets callers poll on it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private View view(int position, int id) {
        return row(position).findViewById(id);
    }

    private void click(int position, int id) {
        view(position, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> alarms() {
        // The shadow lists only alarms still set, so a cancel removes an entry.
        return shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private int icon(int position) {
        // Reports which drawable resource the icon was set from.
        return shadowOf(((ImageView) view(position, R.id.imgLiveTimer)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheServersMatchesWithDayLabels() throws Exception {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Ho_Chi_Minh"));
        open();
        // Row 0 kicks off 10 minutes from now in that zone. At 23:55 that is 00:05 the next day,
        // so the expected label becomes Tomorrow; at year end the day numbers 365 and 1 differ the
        // same way.
        String today = now.plusMinutes(10).getDayOfYear() == now.getDayOfYear() ? "Today" : "Tomorrow";
        assertTrue(texts(row(0)).matches(today + " \\| \\d\\d:\\d\\d \\| Real Madrid \\| Sevilla \\| La Liga \\| "));
        assertEquals("Tomorrow | 01:30 | Bayern Munich | Borussia Dortmund | Bundesliga | ", texts(row(2)));
        // Rows two or more days out show the weekday and day/month in English.
        String later = now.plusDays(2).format(DateTimeFormatter.ofPattern("EEE dd/MM", Locale.ENGLISH));
        assertEquals(later + " | 02:45 | Paris SG | Lyon | Ligue 1 | ", texts(row(4)));
        // Today and Tomorrow labels are bold, and later ones plain.
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) view(0, R.id.tvLiveDate)).getTypeface());
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) view(2, R.id.tvLiveDate)).getTypeface());
        assertSame(Typeface.DEFAULT, ((TextView) view(4, R.id.tvLiveDate)).getTypeface());
    }

    @Test
    public void ongoingLabelFollowsTheDatabaseAndTapOpensTheMatch() throws Exception {
        open();
        assertEquals(View.GONE, view(1, R.id.tvLiveOnGoing).getVisibility());
        // The value is written under 1001, so only row 1 should react.
        MATCHES.child("1001").setValue("live", null);
        waitUntil(() -> view(1, R.id.tvLiveOnGoing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(0, R.id.tvLiveOnGoing).getVisibility());
        MATCHES.child("1001").setValue(null, null);
        waitUntil(() -> view(1, R.id.tvLiveOnGoing).getVisibility() == View.GONE);

        row(1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayLiveAct.class.getName(), started.getComponent().getClassName());
        // The match travels as the serializable matchPlay extra, the same key PlayLiveTest passes.
        assertEquals("1001", ((UpcomingMatch) started.getSerializableExtra("matchPlay")).matchId);
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        open();
        // Replaces the server while the activity keeps running, so only a refresh can fetch the
        // renamed team.
        startServer(dataFile(sampleData().replace("\"Arsenal\"", "\"Arsenal FC\"")));
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(swipe);
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> row(1) != null && texts(row(1)).contains("Arsenal FC | Chelsea"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aRefreshKeepsOneStatusListenerAndClosingDropsIt() throws Exception {
        open();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        // Refresh first and let it settle, so a listener added twice would already be in place
        // before counting starts.
        settle();
        int[] redraws = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        MATCHES.child("1001").setValue("live", null);
        settle();
        // One database change must give exactly one onChanged; two listeners would count 2.
        assertEquals(1, redraws[0]);

        controller.pause().stop().destroy();
        MATCHES.child("1001").setValue(null, null);
        settle();
        // After destroy, a further change must not reach the adapter.
        assertEquals(1, redraws[0]);
    }

    @Test
    public void demoDataHidesTheOngoingLabelAndOpensNothing() throws Exception {
        open();
        MATCHES.child("1001").setValue("live", null);
        waitUntil(() -> view(1, R.id.tvLiveOnGoing).getVisibility() == View.VISIBLE);
        // The new server serves demo true, but the app only sees it after loadSettings. The
        // handler ignores the result because isDemoData is polled instead.
        startServer(demoData());
        RestApi api = new RestApi(home);
        api.loadSettings(api.new JsonResponseHandler() {
            public void onResult(boolean success, Object data) {
            }
        });
        waitUntil(() -> RestApi.isDemoData(home));
        // Forces a rebind so the rows read the new flag.
        list.getAdapter().notifyDataSetChanged();
        waitUntil(() -> row(1) != null && view(1, R.id.tvLiveOnGoing).getVisibility() == View.GONE);
        row(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void reminderIsOfferedOnlyBefore15MinutesAndOkSchedulesIt() throws Exception {
        open();
        // Row 0 kicks off in 10 minutes, under 15, so it has no timer; row 1 is 90 minutes away
        // and has one.
        assertEquals(View.GONE, view(0, R.id.imgLiveTimer).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.imgLiveTimer).getVisibility());

        click(1, R.id.imgLiveTimer);   // Cancel in the dialog: nothing scheduled, nothing remembered
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        list.getAdapter().notifyDataSetChanged();
        settle();
        assertTrue(alarms().isEmpty());
        assertEquals(R.drawable.ico_alarm_live_normal, icon(1));

        click(1, R.id.imgLiveTimer);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvTimeProgrammer)).getText().toString()
                .matches(".+ \\d\\d:\\d\\d \\d\\d/\\d\\d"));
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // kickoff is 90 min away, so the alarm is 75 min away
        assertEquals(75 * 60_000L, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 10_000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LiveAlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().get(LiveAlarmReceiver.EXTRA_NOTIFICATION_ID) instanceof Integer);
        // The reminder is remembered under "alarm_" plus the match id.
        assertTrue(Prefs.getInstance(home).getBoolean("alarm_1001", false));
        assertEquals(R.drawable.ico_alarm_live_selected, icon(1));

        // Firing sends the saved broadcast, and idle delivers it to the receiver.
        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(intent.getIntExtra(LiveAlarmReceiver.EXTRA_NOTIFICATION_ID, -1));
        assertEquals("Arsenal vs Chelsea", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void twoRemindersGetTheirOwnIdsAndTappingAgainCancels() throws Exception {
        open();
        // Rows 1 and 2, matches 1001 and 1003, each get a reminder confirmed with OK.
        for (int position : new int[]{1, 2}) {
            click(position, R.id.imgLiveTimer);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        }
        assertEquals(2, alarms().size());
        // Distinct notification ids, so the second alarm's notification does not replace the
        // first.
        assertNotEquals(id(alarms().get(0)), id(alarms().get(1)));

        // Tapping a set reminder cancels it without a dialog. The remaining alarm's intent data
        // names 1003.
        click(1, R.id.imgLiveTimer);
        assertEquals(1, alarms().size());
        assertEquals("custom://1003", shadowOf(alarms().get(0).operation).getSavedIntent().getDataString());
        assertFalse(Prefs.getInstance(home).getBoolean("alarm_1001", false));
        assertEquals(R.drawable.ico_alarm_live_normal, icon(1));
    }

    /**
     * Yields 0 when the extra is missing.
     */
    private static int id(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra(LiveAlarmReceiver.EXTRA_NOTIFICATION_ID, 0);
    }
}
