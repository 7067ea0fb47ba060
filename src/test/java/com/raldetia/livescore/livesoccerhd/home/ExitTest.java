/*
 * Drives back presses on the home activity to check how it exits. After four minutes of use the
 * activity finishes at once. After six minutes a rate dialog shows, unless "rate later" was set
 * within the last seven days. A Facebook group prompt can also come up at random. backAfter fakes
 * the elapsed time and returns the dialog on screen, if any. home() records the newest activity in
 * last so groupPrompt can check it, and read() fetches the feedback node from the database. Prefs
 * and a system property are shared by the app and the tests, so the node is emptied before each
 * test and the property cleared after it.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lib.AppUtils;
import com.lib.Keys;
import com.lib.Prefs;
import com.raldetia.livescore.livesoccerhd.AppTestBase;
import com.raldetia.livescore.livesoccerhd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Back on home — the exit rule, the rate dialog (Yes, No with feedback, Not now), the Facebook group prompt. */
public class ExitTest extends AppTestBase {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000. The long literal keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24 * 3600_000L;
    private final Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
    private final DatabaseReference feedback = FirebaseDatabase.getInstance().getReference().child(Keys.FEEDBACK_NODE);

    @Before
    public void clearFeedback() {
        // Empties the feedback node before each test, so read() sees only what that test sent. The
        // null listener means no completion callback is registered.
        feedback.setValue(null, null);
    }

    @After
    public void clearConfig() {
        // System properties are shared across the JVM, so a fanpage id left set would carry into
        // later tests.
        System.clearProperty("remoteconfig.fanpageId");
    }

    /**
     * Back pressed after minutes of use; the dialog it showed, if any. The app reads the wall clock
     * (its classes are not instrumented, so Robolectric's clock does not reach it): the start time moves back.
     */
    private static Dialog backAfter(HomeAct home, int minutes) {
        // Moving startTime back by minutes × 60,000 ms makes that much use appear to have passed.
        // For example, 6 minutes moves it back by 360,000 ms.
        home.startTime -= minutes * 60_000L;
        home.onBackPressed();
        // Runs the main looper's queued work, so a dialog posted by the back press is showing
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog may return a dialog left over from an earlier activity, so only a
        // showing one counts. A null result means the back press just exited.
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The most recently built home activity. groupPrompt uses it to assert that each exit without
     * the prompt finished the activity.
     */
    private HomeAct last;

    private HomeAct home() {
        return last = Robolectric.buildActivity(HomeAct.class).setup().get();
    }

    @Test
    public void rateDialogOnlyAfterFiveMinutesAndNotWithinSevenDaysOfRateLater() {
        // The joined flag is stored before any back press in this test, so every dialog checked
        // below is the rate dialog.
        prefs.put(Keys.FB_GROUP_JOINED, true);
        HomeAct home = home();
        assertNull(backAfter(home, 4));
        assertTrue(home.isFinishing());

        // A rate-later six days ago is inside the seven-day window. Even after six minutes of use,
        // no dialog shows and the activity finishes.
        prefs.put(Keys.RATE_LATER_TIME, System.currentTimeMillis() - 6 * DAY);
        home = home();
        assertNull(backAfter(home, 6));
        assertTrue(home.isFinishing());

        // Eight days ago is outside the window, so the six-minute exit shows the rate dialog and
        // the activity stays open.
        prefs.put(Keys.RATE_LATER_TIME, System.currentTimeMillis() - 8 * DAY);
        home = home();
        assertNotNull(backAfter(home, 6).findViewById(R.id.tvDialogRateYes));
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateYesOpensStoreAndNotNowFinishes() {
        HomeAct home = home();
        backAfter(home, 6).findViewById(R.id.tvDialogRateYes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertTrue(home.isFinishing());

        home = home();
        backAfter(home, 6).findViewById(R.id.tvDialogRateNotNow).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateNoRemembersTimeAndSendsFeedback() throws Exception {
        HomeAct home = home();
        backAfter(home, 6).findViewById(R.id.tvDialogRateNo).performClick();
        // The stored rate-later time must match now to within 1000 ms, which allows for the time
        // between the tap and this check.
        assertEquals(System.currentTimeMillis(), prefs.getLong(Keys.RATE_LATER_TIME, 0), 1000);
        Dialog form = ShadowDialog.getLatestDialog();
        EditText text = form.findViewById(R.id.edtFeedbackContent);
        // Text made only of spaces is treated as empty: the form stays open and nothing reaches
        // the node.
        text.setText("   ");
        form.findViewById(R.id.btnFeedbackSend).performClick();
        // Lets any pending database write land first, so an empty node really means nothing was
        // sent.
        settle();
        assertTrue(form.isShowing());
        assertEquals(0, read().size());

        text.setText("Please add more leagues");
        form.findViewById(R.id.btnFeedbackSend).performClick();
        // Valid text sends the feedback and closes the form straight away, before the activity
        // finishes.
        assertFalse(form.isShowing());
        Map<String, Object> sent = read();
        assertEquals(1, sent.size());
        // The entry's key is not checked; only its content and device id fields are.
        Map<?, ?> entry = (Map<?, ?>) sent.values().iterator().next();
        assertEquals("Please add more leagues", entry.get(Keys.CONTENT));
        assertEquals(AppUtils.getDeviceId(home), entry.get(Keys.DEVICE_ID));
        // The activity does not finish when the feedback is sent. It finishes only after the main
        // looper runs one more second of delayed work.
        settle();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
    }

    /** The feedback node, read back through a value listener. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> read() throws Exception {
        // Slot 0 holds the snapshot value and slot 1 records whether onDataChange has fired. An
        // array lets the anonymous listener write to both.
        Object[] value = {null, false};
        feedback.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); value[1] = true; }
            public void onCancelled(DatabaseError e) { }
        });
        waitUntil(() -> (Boolean) value[1]);
        // An empty node has a null value, which is mapped to an empty map so that size() returns
        // 0.
        return value[0] == null ? Map.of() : (Map<String, Object>) value[0];
    }

    /** The group prompt comes at random: fresh home screens, back at once, until it shows. */
    private Dialog groupPrompt() {
        // The prompt comes at random, so up to 60 fresh activities are exited at 0 minutes of use.
        // Each exit without the prompt must still finish its activity.
        for (int i = 0; i < 60; i++) {
            Dialog d = backAfter(home(), 0);
            // Only a showing dialog that has a join button counts as the group prompt.
            if (d != null && d.findViewById(R.id.btnJoin) != null) return d;
            assertTrue(last.isFinishing());
        }
        throw new AssertionError("no Facebook group prompt in 60 exits");
    }

    @Test
    public void facebookGroupPromptCloseThenJoin() {
        System.setProperty("remoteconfig.fanpageId", "livesoccerfans");
        Dialog d = groupPrompt();
        d.findViewById(R.id.btnClose).performClick();
        assertTrue(last.isFinishing());
        assertEquals(System.currentTimeMillis(), prefs.getLong(Keys.FB_GROUP_LAST_PROMPT, 0), 1000);

        // Removes the prompt time that Close stored, then looks for the prompt again for the join
        // half.
        prefs.remove(Keys.FB_GROUP_LAST_PROMPT);
        d = groupPrompt();
        d.findViewById(R.id.btnJoin).performClick();
        assertFalse(d.isShowing());
        assertTrue(prefs.getBoolean(Keys.FB_GROUP_JOINED, false));
        // The join intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals("fb://page/livesoccerfans",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
