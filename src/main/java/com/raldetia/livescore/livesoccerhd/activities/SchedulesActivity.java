/*
 * A screen that only shows the schedules layout and reports the schedules string resource as its
 * analytics name.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.os.Bundle;

import com.raldetia.livescore.livesoccerhd.R;

public class SchedulesActivity extends AnalyticsActivity {
    @Override
    public String getScreenName() {
        return getString(R.string.schedules);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_schedules);

    }
}
