package com.raldetia.livescore.livesoccerhd;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.ads.AdManager;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own stand-in backend on a free port with the sample data, and RestApi is pointed at it.
 * The app's static caches (the logged-in user, the ads flag) are cleared, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Path SAMPLE_DATA = Paths.get("stubs/backend/sample-data.json");
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        startServer(SAMPLE_DATA);
    }

    /**
     * ButterKnife's click debounce is a static flag, set again by a post to the main looper; a test that ends
     * right after a click (e.g. failing) leaves it off in this sandbox and later tests' clicks are dropped.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(RestApi.SERVER_PROPERTY);
    }

    protected void startServer(Path data) throws Exception {
        if (server != null) server.stop();
        User.clearCache();
        AdManager.setAdsEnabled(true);
        server = BackendServer.start(data, 0);
        System.setProperty(RestApi.SERVER_PROPERTY, server.baseUrl());
    }

    protected static String sampleData() throws Exception {
        return new String(Files.readAllBytes(SAMPLE_DATA), StandardCharsets.UTF_8);
    }

    /** A data file for the server, e.g. the sample data changed by a test. */
    protected static Path dataFile(String json) throws Exception {
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The sample data with the settings' demo flag on. */
    protected static Path demoData() throws Exception {
        return dataFile(sampleData().replace("\"demo\": false", "\"demo\": true"));
    }

    /** What a pull on the refresh layout runs. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** One scroll frame that reaches the end of the list, as each of a fling's last frames does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -300);
        list.scrollBy(0, 100_000);
    }

    /** Lets the network and the main looper run until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /** Runs the main looper for a moment, for answers that are not expected to change anything. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All visible texts below the view, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
