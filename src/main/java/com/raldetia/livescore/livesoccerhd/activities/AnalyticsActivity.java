package com.raldetia.livescore.livesoccerhd.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens; each names itself for analytics.
 */
public abstract class AnalyticsActivity extends AppCompatActivity {

    public abstract String getScreenName();
}
