/*
 * Launches the app under Robolectric from a plain main method and prints what its home screen
 * shows. main runs the single start test through JUnit, picking the native-graphics subclass on
 * x86 hosts, and exits with a code that follows the result. The test starts a BackendServer with
 * port 0 and a JSON data file, and publishes its base URL in the livesoccer.server system
 * property. It then builds SplashActivity and polls until the splash records a started activity,
 * and uses that intent to build HomeAct. It polls until the pager's first child holds a filled
 * RecyclerView, then prints the title, tabs and up to five rows, and may save a PNG; the finally
 * block stops the server even if a step throws.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.SplashActivity;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not a test): under Robolectric, the app's host here, it starts the stand-in backend on a free
 * port of this machine with the shipped sample data, points RestApi at it, launches the app through its own launcher
 * (AFApp, then SplashActivity), waits for HomeAct's first tab to fill and prints what the screen shows.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Same start with native graphics, so that the screen can be saved as a PNG (x86_64 only). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class WithScreenshot extends StartApp {
    }

    public static void main(String[] args) {
        // JVMs on 64-bit x86 report os.arch as amd64 or x86_64. Only there does WithScreenshot
        // run; its NATIVE graphics mode makes Bitmap drawing produce real pixels.
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        // WithScreenshot inherits start(), so exactly one test runs whichever class is chosen.
        Result result = JUnitCore.runClasses(x86 ? WithScreenshot.class : StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only on success, so a build step that runs this class sees a failed
        // launch as a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Override with -Ddata=path; a relative path resolves against the working directory.
        String data = System.getProperty("data", "stubs/backend/sample-data.json");
        BackendServer server = BackendServer.start(Paths.get(data), 0);
        // Set before the splash is built, so any read of the property during launch sees this
        // server.
        System.setProperty("livesoccer.server", server.baseUrl());
        System.out.println("Stand-in backend at " + server.baseUrl() + " with " + data);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // Each poll sleeps 20 ms of real time and runs 20 ms of looper time, so 500 polls
            // allow about 10 s. The loop stops at the first recorded start intent, which
            // getNextStartedActivity also removes from the queue.
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            // Without the intent there is no HomeAct to build, so the run fails here with a
            // readable message.
            if (next == null) throw new IllegalStateException("the splash did not open the home screen");
            // Robolectric does not start the next activity itself. Building HomeAct from the
            // captured intent gives it the extras the splash set.
            HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
            RecyclerView firstList = null;
            // Same 10 s budget. If it runs out, firstList may be null or empty, and print reports
            // no rows instead of failing.
            for (int i = 0; i < 500; i++) {
                idle();
                ViewPager pager = home.findViewById(R.id.viewpager);
                // The pager can have no children before its adapter and layout have run, hence the
                // guard.
                View page = pager.getChildCount() > 0 ? pager.getChildAt(0) : null;
                firstList = page == null ? null : findList(page);
                if (firstList != null && firstList.getChildCount() > 0) break;
            }
            print(home, firstList);
            screenshot(home);
        } finally {
            server.stop();
        }
    }

    /**
     * The real sleep lets network threads deliver answers. idleFor then advances the paused main
     * looper's clock and runs the tasks now due, including delayed splash timers.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, the view itself
     * included, or null.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(HomeAct home, RecyclerView list) {
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) home.findViewById(R.id.tvActionBarTitle)).getText());
        ViewPager pager = home.findViewById(R.id.viewpager);
        StringBuilder tabs = new StringBuilder();
        // Titles are joined with " | ", so tabs A and B print as "A | B".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs: " + tabs);
        // Counts laid-out child views, not adapter items, so rows below the screen are never
        // printed.
        int rows = list == null ? 0 : Math.min(list.getChildCount(), 5);
        for (int i = 0; i < rows; i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            System.out.println("Row " + (i + 1) + ":" + row);
        }
        if (rows == 0) System.out.println("The first tab shows no rows.");
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden subtree is skipped whole. An empty TextView adds nothing, and each text is
        // prefixed with two spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void screenshot(Activity activity) {
        // Both classes share this method, so the instance's class decides whether native graphics
        // are loaded.
        if (!(this instanceof WithScreenshot)) {
            System.out.println("Screenshot skipped: native graphics are not loaded on " + System.getProperty("os.arch"));
            return;
        }
        try {
            View decor = activity.getWindow().getDecorView();
            // A zero-sized decor makes createBitmap throw, which the catch below turns into a skip
            // line.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative to the working directory. If target/ is missing the stream fails and the
            // catch reports it.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        } catch (Throwable e) {
            System.out.println("Screenshot skipped: " + e);
        }
    }
}
