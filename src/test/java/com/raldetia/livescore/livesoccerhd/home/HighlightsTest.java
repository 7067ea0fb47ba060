/*
 * Tests the Highlights tab on the home screen and the highlight player activity. The list test
 * loads a first page of 25 matches from the test server and checks the date headers. It then
 * scrolls to load a shorter second page of 5, pulls to refresh back to 25, and taps a row to start
 * the player. The player tests build a Match with match() and start it through play() or demo().
 * They check which link the video web view loads, which alternative-link buttons show, and when
 * the match report shows instead.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lib.PrefKeys;
import com.lib.Prefs;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.PlayHighlightAct;
import com.raldetia.livescore.livesoccerhd.model.Match;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Highlights tab (pages, date headers, refresh, tap) and the highlight player. */
public class HighlightsTest extends HomeTestBase {

    @Test
    public void pagesWithDateHeadersRefreshAndTapOpensThePlayer() throws Exception {
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        // frag() finds the highlights fragment among the activity's fragments and fails if it is
        // not there.
        View page = frag(home, FragHighlightMatches.class).getView();
        RecyclerView list = page.findViewById(R.id.lvHighlight);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // The first page holds 25 rows. Also waiting for the spinner to stop makes sure the load
        // has ended, not just that rows arrived.
        waitUntil(() -> list.getAdapter().getItemCount() == 25 && !swipe.isRefreshing());

        // three matches a day, newest first: the header shows on rows 0, 3, 6 ... only
        String yesterday = LocalDate.now(ZoneId.of("Asia/Ho_Chi_Minh")).minusDays(1)
                .format(DateTimeFormatter.ofPattern("EEEE, dd/MM/yyyy", Locale.ENGLISH));
        // Row i shows a header only when i % 3 == 0, which means rows 0, 3, …, 24. The header text
        // is checked only on row 0, which should read yesterday's date in the Asia/Ho_Chi_Minh
        // zone.
        for (int i = 0; i < 25; i++) {
            TextView header = bind(list, i).itemView.findViewById(R.id.tvHighlightTitle);
            assertEquals("row " + i, i % 3 == 0, header.getVisibility() == View.VISIBLE);
            if (i == 0) assertEquals(yesterday, header.getText().toString());
        }

        // Scrolls to the end three frames in a row while the next page is still loading. If each
        // frame sent its own request, the count would pass 30, for example 25 + 5 + 5 = 35.
        for (int frame = 0; frame < 3; frame++) scrollToEnd(list);
        // The second page carries 5 rows, so 25 + 5 = 30.
        waitUntil(() -> list.getAdapter().getItemCount() == 30 && !swipe.isRefreshing());
        settle();
        assertEquals("a page in flight is asked for once", 30, list.getAdapter().getItemCount());
        // Scrolls 100,000 px, far past the last row, to try to start a third page.
        list.scrollBy(0, 100000);
        assertFalse("a short page ends paging", swipe.isRefreshing());

        // A refresh goes back to the 25-row first page and resets the end of paging, because the
        // scroll after it loads the 5-row page again.
        pullToRefresh(swipe);
        waitUntil(() -> list.getAdapter().getItemCount() == 25 && !swipe.isRefreshing());
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);

        list.scrollToPosition(0);
        // After scrollToPosition, the row's holder exists only once layout has run, so the test
        // waits for it before clicking.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayHighlightAct.class.getName(), next.getComponent().getClassName());
        // The player receives the tapped Match as the serializable extra "matchPlay". Row 0 is the
        // Liverpool match.
        assertEquals("Liverpool", ((Match) next.getSerializableExtra("matchPlay")).homeTeamName);
    }

    @Test
    public void playerPlaysTheUrlAndSwitchesToAnAlternativeLink() throws Exception {
        Match m = match("https://cdn.example/h.m3u8");
        m.linkFirstHalf = "https://cdn.example/first.m3u8";
        // A second-half link made only of spaces counts as absent, so its button stays hidden
        // while the first-half button shows.
        m.linkSecondHalf = " ";
        PlayHighlightAct act = play(m);
        WebView video = ((VideoWebView) act.findViewById(R.id.videoWebView)).webView;
        assertEquals("https://cdn.example/h.m3u8", shadowOf(video).getLastLoadedUrl());
        // When there is a playable link, the report view stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.webViewContent).getVisibility());
        View highlight = act.findViewById(R.id.btnHighlight), first = act.findViewById(R.id.btnHalfFirst);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btnHalfSecond).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btnFullMatch).getVisibility());
        // The highlight button starts selected because linkPlay is the link loaded first.
        assertTrue(highlight.isSelected());

        // Tapping the first-half button reloads the same video web view with that URL and moves
        // the selection to it.
        first.performClick();
        assertEquals("https://cdn.example/first.m3u8", shadowOf(video).getLastLoadedUrl());
        assertTrue(first.isSelected());
        assertFalse(highlight.isSelected());
    }

    @Test
    public void iframeLinkIsLoadedAsHtmlWithoutAlternatives() throws Exception {
        // A link that begins with an iframe tag, after leading spaces, is passed to loadData as
        // HTML and not to loadUrl. The assertion shows the leading space is stripped.
        PlayHighlightAct act = play(match(" <iframe src=\"https://cdn.example/e\"></iframe>"));
        WebView video = ((VideoWebView) act.findViewById(R.id.videoWebView)).webView;
        assertTrue(shadowOf(video).getLastLoadData().data.startsWith("<iframe src=\"https://cdn.example/e\""));
        // No loadUrl call was made, and no alternative buttons show.
        assertNull(shadowOf(video).getLastLoadedUrl());
        assertEquals(View.GONE, act.findViewById(R.id.btnHighlight).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.webViewContent).getVisibility());
    }

    @Test
    public void matchContentShowsWithoutALinkOrInDemo() throws Exception {
        // Two cases run the same checks: a match with no link, and a match with a link while demo
        // data is on. Both show the report through loadDataWithBaseURL.
        for (PlayHighlightAct act : new PlayHighlightAct[]{play(match(null)), demo(match("https://cdn.example/h.m3u8"))}) {
            WebView content = act.findViewById(R.id.webViewContent);
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals("<p>Report</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        }
    }

    private static Match match(String link) {
        Match m = new Match();
        m.homeTeamName = "Liverpool";
        m.awayTeamName = "Chelsea";
        m.linkPlay = link;
        m.content = "<p>Report</p>";
        return m;
    }

    private static PlayHighlightAct demo(Match m) {
        // The demo flag is stored before play() builds the activity.
        Prefs.getInstance(RuntimeEnvironment.getApplication()).put(PrefKeys.KEY_DEMO_DATA, true);
        return play(m);
    }

    private static PlayHighlightAct play(Match m) {
        // The Match travels as the serializable extra "matchPlay".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayHighlightAct.class).putExtra("matchPlay", m);
        PlayHighlightAct act = Robolectric.buildActivity(PlayHighlightAct.class, intent).setup().get();
        // Every player started here must show a title made of the home and away names joined by "
        // - ".
        assertEquals("Liverpool - Chelsea", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
        return act;
    }
}
