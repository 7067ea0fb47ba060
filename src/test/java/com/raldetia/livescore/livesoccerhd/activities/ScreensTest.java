/*
 * Robolectric tests for two screens. The standings test checks that the activity's web view loads
 * a fixed page, and that the progress bar shows while a page loads and hides when it is done. The
 * more-apps test checks that the list fills with apps from the test server's data, and that
 * tapping a row starts a store intent.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetia.livescore.livesoccerhd.AppTestBase;
import com.raldetia.livescore.livesoccerhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The standings page with its progress bar, and more apps from the server (a tap opens the store). */
public class ScreensTest extends AppTestBase {

    @Test
    public void standingsLoadsThePageWithProgress() {
        // setup() runs the activity through create, start and resume, so the web view has already
        // been told to load the page.
        StandingsActivity standings = Robolectric.buildActivity(StandingsActivity.class).setup().get();
        WebView web = standings.findViewById(R.id.webView);
        View progress = standings.findViewById(R.id.progressBar);
        assertEquals("https://appserver.example/standings", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The shadow web view does not run page callbacks on its own. The test calls onPageStarted
        // and onPageFinished itself, on the client the activity installed.
        client.onPageStarted(web, StandingsActivity.STANDINGS_URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, StandingsActivity.STANDINGS_URL);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void moreAppsListsServerAndroidAppsAndOpensStore() throws Exception {
        MoreAppsAct more = Robolectric.buildActivity(MoreAppsAct.class).setup().get();
        ListView list = more.findViewById(R.id.listView);
        // The adapter is set only after the server data arrives, so the test polls for it; reading
        // it any earlier would give null.
        waitUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        // Each row is built through the adapter itself, so rows off screen count too. A ';'
        // follows every name, so three apps give the string checked below.
        for (int i = 0; i < adapter.getCount(); i++)
            names.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.appName)).getText()).append(';');
        assertEquals("Live Score Pro;Football News;Goal Quiz;", names.toString());
        assertEquals(View.GONE, more.findViewById(R.id.progressBar).getVisibility());
        // Taps position 1, which is the second app. Its store URI is built from that app's package
        // id.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.raldetia.footballnews", shadowOf(more).getNextStartedActivity().getDataString());
    }
}
