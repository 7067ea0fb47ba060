/*
 * Opens the home screen at a chosen pager tab, then checks the video grid and the news list
 * through their bound rows and the activities their taps start. Each started screen is built from
 * the intent the tap fired, so it receives exactly what the row passed. Web views are read through
 * Robolectric's shadow, which records the last URL or HTML data loaded instead of rendering it.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.NewsAct;
import com.raldetia.livescore.livesoccerhd.activities.PlayVideoAct;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Videos grid and its player; the News grid, its share button and the article screen. */
public class VideosNewsTest extends HomeTestBase {

    private HomeAct home;

    /**
     * Builds a fresh HomeAct on each call and keeps it in home, which open() later reads started
     * intents from.
     */
    private View tab(int position, Class<?> type) throws Exception {
        home = Robolectric.buildActivity(HomeAct.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(position);
        settle();
        return ((android.support.v4.app.Fragment) frag(home, type)).getView();
    }

    /** Taps the row and starts the screen it opens. */
    private <T extends android.app.Activity> T open(RecyclerView.ViewHolder row, Class<T> type) {
        row.itemView.performClick();
        // Robolectric records started intents instead of launching them, so the target class is
        // checked before the screen is built from that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void videoGridOpensEachKindOfVideo() throws Exception {
        RecyclerView grid = tab(2, FragVideoList.class).findViewById(R.id.lvVideo);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, home.findViewById(R.id.tvNoVideoFound).getVisibility());

        String[] loaded = new String[4];
        for (int i = 0; i < 4; i++) {
            PlayVideoAct player = open(bind(grid, i), PlayVideoAct.class);
            ShadowWebView web = shadowOf(((VideoWebView) player.findViewById(R.id.videoWebView)).webView);
            // A player either loads a URL or hands the web view HTML data, and whichever was set
            // is kept for the checks below.
            loaded[i] = web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadData().data;
        }
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ", loaded[0]);
        assertEquals("https://cdn.example/videos/skills.mp4", loaded[1]);
        // This video is served inside a generated HTML page, so only its frame source is matched;
        // the failure message shows the whole page.
        assertTrue(loaded[3], loaded[3].matches("<!DOCTYPE html>.*<body><iframe src=\"https://cdn.example/embed/derby\".*</body></html>"));
    }

    @Test
    public void emptyListsShowTheirLabels() throws Exception {
        // With both lists empty, tab 3 is chosen; tab 2 is its pager neighbour and keeps its view,
        // so both empty labels can be found from the activity.
        startServer(emptied("videos", "news"));
        tab(3, FragNews.class);
        waitUntil(() -> home.findViewById(R.id.tvNoVideoFound).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tvNoNewsFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newsPagesShowRowsShareAndOpenTheArticle() throws Exception {
        View page = tab(3, FragNews.class);
        RecyclerView list = page.findViewById(R.id.listView);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // Waits for the first page of 25 and for the refresh spinner to stop, so no load is still
        // running when rows are bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 25 && !swipe.isRefreshing());
        assertEquals(View.GONE, page.findViewById(R.id.tvNoNewsFound).getVisibility());

        RecyclerView.ViewHolder first = bind(list, 0);
        assertEquals("Barcelona coach previews the weekend", text(first, R.id.newsTitle));
        assertEquals("53 minutes ago", text(first, R.id.newsPostedTime));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.newsDescription).getVisibility());
        // Row 0 shows a description and row 6 does not, so both forms of a news row are covered.
        assertEquals(View.GONE, bind(list, 6).itemView.findViewById(R.id.newsDescription).getVisibility());

        String url = "https://appserver.example/news/1/page-content";
        NewsAct article = open(first, NewsAct.class);
        WebView web = ((VideoWebView) article.findViewById(R.id.webView)).webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Share is tapped on the row bound earlier. The chooser it starts must wrap an ACTION_SEND
        // whose text is the same URL the article screen loaded.
        first.itemView.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        // Three scrolls before any wait signal the end of the list again while page 2 is still
        // loading. The count must then settle at 25 + 5 = 30, not grow by a repeated page.
        for (int frame = 0; frame < 3; frame++) scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 30 && !swipe.isRefreshing());
        settle();
        assertEquals("a page in flight is asked for once", 30, list.getAdapter().getItemCount());
    }

    /**
     * Throws if the row has no view with that id or the view is not a TextView.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
