/*
 * Shows a black blank screen while it initialises ads and fetches settings. When the settings load
 * it moves on to HomeAct; when they don't, it shows a dialog whose button closes this screen.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.raldetia.livescore.livesoccerhd.b.RestApi;
import com.raldetia.livescore.livesoccerhd.home.HomeAct;
import com.lib.AppUtils;
import com.lib.ads.AdManager;

public class SplashActivity extends AnalyticsActivity {

    @Override
    public String getScreenName() {
        return "Splash";
    }

    /**
     * finish after startActivity keeps the splash out of the back stack, so back from home does
     * not return here.
     */
    final void goToHome() {
        Intent i = new Intent(this, HomeAct.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.BLACK);

        setContentView(relativeLayout);
        AdManager.initAds(this);

        // With no network, the check's own alert is all that happens: no settings request is made
        // and the splash stays open.
        if (!AppUtils.checkNetworkOrAlert(this)) return;

        RestApi restApi = new RestApi(this);
        // JsonResponseHandler is built through restApi.new, so it is bound to this RestApi
        // instance.
        restApi.loadSettings(restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean isSuccess, Object response) {
                if (isSuccess) {
                    goToHome();
                } else {
                    AppUtils.showDialogWithLinks(SplashActivity.this, null, "Server is busy, please try again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        });

    }
}
