/*
 * Builds HomeAct under Robolectric and reads the drawer's FragMenu through its fields: the login
 * button, the user block and the menu adapter's rows. Login state is set up by calling the app's
 * RestApi before the activity is built, so the menu is created with it. The row test drives the
 * drawer with toggleDrawer and HomeTest.drawerOpen, then checks the started intent and the row
 * backgrounds.
 */
package com.raldetia.livescore.livesoccerhd.menu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.raldetia.livescore.livesoccerhd.AppTestBase;
import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.activities.SchedulesActivity;
import com.raldetia.livescore.livesoccerhd.activities.StandingsActivity;
import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;
import com.raldetia.livescore.livesoccerhd.models.MenuEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.raldetia.livescore.livesoccerhd.home.HomeTest.drawerOpen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu, logged out and logged in; a tapped row is highlighted, opens its screen, closes the drawer. */
public class MenuTest extends AppTestBase {

    /**
     * Titles of the adapter's rows in order, without the separator rows, so the lists below
     * compare only named entries.
     */
    private static List<String> entries(FragMenu menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.menuAdapter.getCount(); i++) {
            String title = menu.menuAdapter.getItem(i).title;
            if (!title.equals("separator")) out.add(title);
        }
        return out;
    }

    @Test
    public void loggedOutShowsLoginButtonAndEntries() {
        FragMenu menu = Robolectric.buildActivity(HomeAct.class).setup().get().menuFragment;
        assertEquals(View.VISIBLE, menu.btnLogin.getVisibility());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.layoutUserInfo).getVisibility());
        assertEquals(List.of("Schedules", "Standings", "Rate us", "Share app", "Terms and policy"), entries(menu));
    }

    /** The drawer's menu is found again after the home screen is recreated, and login is asked when required. */
    @Test
    public void menuSurvivesRecreationAndRequiredLoginIsAsked() {
        // recreate() destroys and rebuilds the activity; the menuFragment field must then be the
        // very fragment the fragment manager holds in the drawer, not a stale or second instance.
        FragMenu menu = Robolectric.buildActivity(HomeAct.class).setup().recreate().get().menuFragment;
        assertNotNull(menu);
        assertSame(menu, menu.getActivity().getSupportFragmentManager().findFragmentById(R.id.left_drawer));

        // The remote-config switch is set through a system property, and clearing it in finally
        // keeps it from reaching other tests in the same JVM.
        System.setProperty("remoteconfig.require_login", "true");
        try {
            Robolectric.buildActivity(HomeAct.class).setup();
            // The login dialog is recognised by its btnLoginGmail view.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLoginGmail));
        } finally {
            System.clearProperty("remoteconfig.require_login");
        }
    }

    @Test
    public void loggedInShowsUserBlockAndLogout() throws Exception {
        RestApi api = new RestApi(RuntimeEnvironment.getApplication());
        RequestParams params = new RequestParams();
        params.put("email", "minh.tran@mail.example");
        // An array lets the anonymous handler set it; done turns true only on a successful login.
        boolean[] done = {false};
        api.socialLogin(params, api.new JsonResponseHandler() {
            public void onResult(boolean success, Object data) { done[0] = success; }
        });
        waitUntil(() -> done[0]);

        // The activity is built only after the login finished, so the menu is created logged in.
        FragMenu menu = Robolectric.buildActivity(HomeAct.class).setup().get().menuFragment;
        assertEquals(View.GONE, menu.btnLogin.getVisibility());
        assertEquals("Minh Tran | minh.tran@mail.example | VIP 12 days left | Coins: 150 | ",
                texts(menu.getView().findViewById(R.id.layoutUserInfo)));
        assertEquals("Logout", entries(menu).get(entries(menu).size() - 1));
    }

    @Test
    public void tappedRowIsHighlightedOpensItsScreenAndClosesDrawer() throws Exception {
        HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
        FragMenu.MenuAdapter adapter = home.menuFragment.menuAdapter;
        ListView list = home.findViewById(R.id.list);
        // Each pair is a row title and what its tap must start: an activity class name or, for the
        // policy row, a web address built from the package name.
        String[][] rows = {{"Schedules", SchedulesActivity.class.getName()}, {"Standings", StandingsActivity.class.getName()},
                {"Terms and policy", "http://apps.example/policy?app=" + home.getPackageName() + "&type=android"}};
        for (String[] row : rows) {
            // The drawer is opened again for every row, since each tap must close it, as the wait
            // at the end of the loop checks.
            home.toggleDrawer();
            waitUntil(() -> drawerOpen(home));
            int position = 0;
            while (!adapter.getItem(position).title.equals(row[0])) position++;
            list.performItemClick(null, position, position);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Activity intents carry a component, while the policy row's intent carries only a
            // data URI, so that is compared instead.
            assertEquals(row[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
            assertEquals(color(R.color.pressed_color), color(adapter.getView(position, null, list)));
            // Another row, 1 when the tapped row is 0 and 0 otherwise, must keep the default
            // colour, so only the tapped row is highlighted.
            assertEquals(color(R.color.default_color), color(adapter.getView(position == 0 ? 1 : 0, null, list)));
            waitUntil(() -> !drawerOpen(home));
        }
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static int color(View row) {
        // Fails with a ClassCastException if the row's background is not a plain ColorDrawable.
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}
