/*
 * Drives the schedules list under Robolectric and checks it through the fragment's own fields and
 * the joined text of laid-out rows. frag and list are set by open(), or by the demo test from the
 * home screen's pager, and row() and matchCount() read them, so one of these must run first. The
 * paging tests serve thirtyMatches(), whose 30 rows give pages of 25, 5 and none.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldetia.livescore.livesoccerhd.AppTestBase;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.SchedulesActivity;
import com.raldetia.livescore.livesoccerhd.b.RestApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** SchedulesActivity with FragScheduledMatches (also the demo tab): grouping by day or league, paging on scroll in either. */
public class SchedulesTest extends AppTestBase {
    private FragScheduledMatches frag;
    private RecyclerView list;

    /**
     * Returns once row 1, the first match under the first header, is laid out, so the first page
     * is on screen before any assertion.
     */
    private void open() throws Exception {
        SchedulesActivity act = Robolectric.buildActivity(SchedulesActivity.class).setup().get();
        frag = (FragScheduledMatches) act.getSupportFragmentManager().findFragmentByTag("schedules");
        list = frag.lvTimeTable;
        waitUntil(() -> row(1) != null);
    }

    /**
     * Null while no view holder is laid out at that position, so callers can wait on it.
     */
    private String row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : texts(holder.itemView);
    }

    private long matchCount() {
        return frag.matches.stream().filter(m -> !m.isHeader).count();
    }

    /** The sample data with 18 more schedule rows, 4 to 6 days ahead: pages of 25 and 5, then an empty one. */
    private static Path thirtyMatches() throws Exception {
        JsonObject data = new Gson().fromJson(sampleData(), JsonObject.class);
        JsonArray schedule = data.getAsJsonArray("schedule");
        for (int i = 0; i < 18; i++) {
            // Copies cycle through the 12 sample rows, and day_offset 4 + i / 6 puts i = 0..5 four
            // days ahead, 6..11 five days ahead and 12..17 six days ahead. With 12 + 18 = 30 rows
            // at 25 per page, page 1 holds 25, page 2 holds 5 and page 3 is empty.
            JsonObject match = schedule.get(i % 12).getAsJsonObject().deepCopy();
            match.addProperty("home_team_name", "Team " + i);
            match.addProperty("day_offset", 4 + i / 6);
            schedule.add(match);
        }
        return dataFile(data.toString());
    }

    @Test
    public void groupedByDayByDefaultAndTheTogglesRegroupWithoutStacking() throws Exception {
        open();
        // The date is taken in Asia/Ho_Chi_Minh, the zone BackendServer dates schedules in, so the
        // day header still matches near midnight.
        String today = ZonedDateTime.now(ZoneId.of("Asia/Ho_Chi_Minh")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(today + " | ", row(0));
        assertEquals("Brighton | 18:00 | Premier League | Fulham | ", row(1));
        // The 12 matches plus one header per day, so the sample's matches fall on four days.
        assertEquals(12 + 4, list.getAdapter().getItemCount());

        View byLeague = frag.getView().findViewById(R.id.tvTimeTableLeague);
        byLeague.performClick();
        // A second tap on the active toggle must not add a second set of headers; if it did, the
        // 12 + 5 count below would grow.
        byLeague.performClick();
        waitUntil(() -> "Premier League | ".equals(row(0)));
        assertEquals("Brighton | 18:00 | " + today + " | Fulham | ", row(1));
        assertEquals(12 + 5, list.getAdapter().getItemCount());

        frag.getView().findViewById(R.id.tvTimeTableDay).performClick();
        waitUntil(() -> (today + " | ").equals(row(0)));
        assertEquals("Brighton | 18:00 | Premier League | Fulham | ", row(1));
        assertEquals(12 + 4, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsNextPagesUntilAnEmptyOneKeepingTheGrouping() throws Exception {
        startServer(thirtyMatches());
        open();
        assertEquals(25, matchCount());
        // Regrouping before page 2 arrives means that page must be merged under league headers.
        frag.getView().findViewById(R.id.tvTimeTableLeague).performClick();
        scrollToEnd(list);
        waitUntil(() -> matchCount() == 30);
        Set<String> leagues = frag.matches.stream().filter(m -> !m.isHeader).map(m -> m.leagueName).collect(Collectors.toSet());
        List<String> headers = frag.matches.stream().filter(m -> m.isHeader).map(m -> m.sectionTitle).collect(Collectors.toList());
        // Equal sets give one header per league; the size check adds that no league header appears
        // twice.
        assertEquals(leagues, new HashSet<>(headers));
        assertEquals(leagues.size(), headers.size());
        scrollToEnd(list);
        waitUntil(() -> !frag.hasMore);
        // page stops at 3, the empty page, and the next scroll must neither ask for a page 4 nor
        // leave the progress bar showing.
        assertEquals(3, frag.page);
        scrollToEnd(list);
        settle();
        assertEquals(3, frag.page);
        assertEquals(View.GONE, frag.progressBar.getVisibility());
    }

    @Test
    public void theDemoTabKeepsItsPagesWhenItsViewIsMadeAgain() throws Exception {
        String data = new String(Files.readAllBytes(thirtyMatches()), StandardCharsets.UTF_8);
        startServer(dataFile(data.replace("\"demo\":false", "\"demo\":true")));
        RestApi api = new RestApi(RuntimeEnvironment.getApplication());
        // The handler ignores the result; the wait below checks RestApi.isDemoData instead.
        api.loadSettings(api.new JsonResponseHandler() {
            public void onResult(boolean success, Object result) {
            }
        });
        waitUntil(() -> RestApi.isDemoData(RuntimeEnvironment.getApplication()));
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        frag = HomeTestBase.frag(home, FragScheduledMatches.class);
        list = frag.lvTimeTable;
        waitUntil(() -> matchCount() == 25);
        scrollToEnd(list);
        waitUntil(() -> matchCount() == 30);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // By default ViewPager keeps only the neighbouring pages, so moving two pages away and
        // back makes the tab's view anew, as assertNotSame checks; the 30 loaded matches must
        // outlive the old view.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        settle();
        assertNotSame(list, frag.lvTimeTable);
        assertEquals(30, matchCount());
    }

    @Test
    public void aFailedPageIsAskedAgain() throws Exception {
        Path data = thirtyMatches();
        startServer(data);
        open();
        server.stop();
        scrollToEnd(list);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && frag.progressBar.getVisibility() == View.GONE);
        // The failed page is not counted: page stays 1 and the matches stay at 25, so the next
        // scroll asks for page 2 again.
        assertEquals(1, frag.page);
        assertEquals(25, matchCount());

        startServer(data);
        scrollToEnd(list);
        waitUntil(() -> matchCount() == 30);
    }
}
