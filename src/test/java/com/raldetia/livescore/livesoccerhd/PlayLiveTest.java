/*
 * Drives PlayLiveAct with a match built in the test and with real-time database entries under
 * matches/<id>/streams. id is unique per test instance, so one run never sees another run's links.
 * open() builds the activity with a kickoff a given number of minutes from now. push() adds a link
 * under a generated key, and tap() clicks a list item and drains the main looper. The tests cover
 * the countdown versus the video controls around 15 minutes before kickoff, link labels, the
 * choice of player or web view, removing a link, pausing, and listening stopping on destroy.
 */
package com.raldetia.livescore.livesoccerhd;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.raldetia.livescore.livesoccerhd.activities.PlayLiveAct;
import com.raldetia.livescore.livesoccerhd.model.UpcomingMatch;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PlayLiveAct (title, countdown, stream links from matches/<id>/streams, playback, switching, back). */
public class PlayLiveTest extends AppTestBase {
    private final String id = "test-live-" + System.nanoTime();
    private final DatabaseReference streams =
            FirebaseDatabase.getInstance().getReference().child("matches/" + id + "/streams");
    private ActivityController<PlayLiveAct> controller;
    private PlayLiveAct act;

    @After
    public void clearDatabase() {
        // A null value deletes the whole streams node; the null listener means the deletion is not
        // awaited.
        streams.setValue(null, null);
    }

    private PlayLiveAct open(int kickoffInMinutes) {
        UpcomingMatch match = new UpcomingMatch();
        match.matchId = id;
        match.homeTeamName = "Arsenal";
        match.awayTeamName = "Chelsea";
        // Written as a zone-less wall-clock string for that zone, N minutes ahead of the zone's
        // current time.
        match.kickoffAt = ZonedDateTime.now(ZoneId.of("Asia/Ho_Chi_Minh")).plusMinutes(kickoffInMinutes)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLiveAct.class).putExtra("matchPlay", match);
        controller = Robolectric.buildActivity(PlayLiveAct.class, intent).setup();
        // act is reassigned, so a second open() in one test points every helper at the new
        // activity.
        return act = controller.get();
    }

    private int visibility(int viewId) {
        return act.findViewById(viewId).getVisibility();
    }

    private String label(int position) {
        ListView list = act.findViewById(R.id.listView);
        // Renders the label fresh through the adapter with no recycled view; the adapter must
        // return a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private void tap(int position) {
        ListView list = act.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String push(String url) {
        DatabaseReference ref = streams.push();
        ref.setValue(url, null);
        // Database push keys sort in creation order, so the link numbers follow push order.
        return ref.getKey();
    }

    @Test
    public void countdownRunsOnlyWhileKickoffIsMoreThan15MinutesAway() throws Exception {
        open(60);
        settle();
        assertEquals("Arsenal - Chelsea", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, ((View) act.countdownView.getParent()).getVisibility());
        // Kickoff is 60 minutes away and the countdown runs to 15 minutes before it: 60 − 15 = 45,
        // shown as 00:44:ss or 00:45:ss depending on elapsed seconds.
        assertTrue(act.countdownView.getText().toString().matches("00:4[45]:\\d\\d"));
        assertEquals(View.GONE, visibility(R.id.layoutVideoControls));

        // Ten minutes lies inside the 15-minute window, so the countdown hides and the controls
        // show.
        open(10);
        settle();
        assertEquals(View.GONE, ((View) act.countdownView.getParent()).getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.layoutVideoControls));
    }

    @Test
    public void linksAreListedThePlayableOnePlaysAndTapsSwitch() throws Exception {
        String hls = "https://cdn.example/live/1/index.m3u8";
        String page = "https://cdn.example/embed/live?src=index.m3u8&quality=sd";
        // One link exists before the activity opens and two arrive after, covering both the
        // initial read and live additions.
        String first = push(hls);
        open(60);
        push(page);
        push("https://cdn.example/live/3/chunk.ts");
        ListView list = act.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, visibility(R.id.layoutVideoControls));
        // The link carrying quality=sd gets the SD label and the others read HD.
        assertEquals("Link 1 - HD", label(0));
        assertEquals("Link 2 - SD", label(1));
        assertEquals("Link 3 - HD", label(2));

        PlayerView playerView = act.findViewById(R.id.playerView);
        VideoWebView web = act.findViewById(R.id.videoWebView);
        Player player = playerView.getPlayer();
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The first link is playable, so it starts at once in the player, not the web view.
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());

        tap(1);   // "m3u8" only in the query: the web view
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, playerView.getVisibility());
        // Switching to the web view leaves the player idle, not merely hidden.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        tap(2);   // a .ts path: the player again
        assertEquals(View.VISIBLE, playerView.getVisibility());
        // Switching back sends the web view to a fixed empty page, so the embedded page stops.
        assertEquals("http://empty.com", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(Player.STATE_READY, player.getPlaybackState());

        // Deleting the first entry renumbers the rest, so the SD page becomes Link 1.
        streams.child(first).setValue(null, null);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Link 1 - SD", label(0));

        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void leavingPausesTheStreamAndClosingStopsListening() throws Exception {
        push("https://cdn.example/live/1/index.m3u8");
        open(60);
        ListView list = act.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        Player player = ((PlayerView) act.findViewById(R.id.playerView)).getPlayer();
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());

        // After destroy the activity no longer listens to the node, so a new push leaves the count
        // at 1. settle is used because nothing should change.
        controller.pause().stop().destroy();
        push("https://cdn.example/live/2/index.m3u8");
        settle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
