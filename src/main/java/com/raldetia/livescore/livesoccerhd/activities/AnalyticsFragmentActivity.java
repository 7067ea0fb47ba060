package com.raldetia.livescore.livesoccerhd.activities;

import android.support.v4.app.Fragment;

/**
 * Base of the home tabs; the screen name is also the tab and action-bar title.
 */
public abstract class AnalyticsFragmentActivity extends Fragment {

    public abstract String getScreenName();
}
