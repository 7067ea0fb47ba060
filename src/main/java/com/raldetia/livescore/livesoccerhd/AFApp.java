/*
 * Application subclass that starts the app's services once per process, before any activity runs.
 * In order it starts the Facebook SDK and its app-event logging, OneSignal push, the app's
 * AppSetup, Crashlytics through Fabric, and ads.
 */
package com.raldetia.livescore.livesoccerhd;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lib.ads.AdManager;
import com.lib.core.AppSetup;
import com.onesignal.OneSignal;

public class AFApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Notifications that arrive while the app is in the foreground are still shown as system
        // notifications. The device is unsubscribed from push when the user turns notifications
        // off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        AppSetup.init(this);

        Fabric.with(this, new Crashlytics());
        AdManager.initAds(this);

        MultiDex.install(this);
    }

}
