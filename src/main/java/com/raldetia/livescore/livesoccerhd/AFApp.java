package com.raldetia.livescore.livesoccerhd;

import android.support.e.b_2;

import b.a.a.a.c;

import com.facebook.a.g;
import com.facebook.m;
import com.lib.core.AdManager;
import com.lib.core.AppSetup;
import com.onesignal.aj;

public class AFApp extends b_2 {

    /**
     * Startup order matters: the analytics, push, ad and setup libraries are initialised here
     * before any activity can use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        m.a(getApplicationContext());
        g.a(this);
        aj.b(this).a(aj.l.Notification).a(true).a();
        AppSetup.init(this);

        c.a(this, new com.a.a.a_2());
        AdManager.init(this);

        android.support.e.a_2.a(this);
    }

}
