package com.raldetia.livescore.livesoccerhd.model;

import android.content.Context;

import com.google.a.a.c;
import com.google.a.e;
import com.google.a.m;
import com.lib.PrefKeys;
import com.lib.Prefs;

/**
 * Logged-in user, read from the saved JSON under the "data" key and cached in a static field until
 * logout or clearCache.
 */
public class User {

    @c(a = "id")
    public String userId;

    @c(a = "name")
    public String name;

    @c(a = "avatar")
    public String avatar;

    @c(a = "status")
    public int status;

    @c(a = "email")
    public String email;

    @c(a = "auth_token")
    public String authToken;

    public int tier;
    public VipInfo vip;
    public class VipInfo {
        @c(a = "days")
        public int days;

        @c(a = "vip_type")
        public String vipType;

        public VipInfo(int days, String vipType) {
            this.days = days;
            this.vipType = vipType;
        }
    }

    private static User instance;
    /**
     * Returns null when nothing is stored or parsing fails; any exception is swallowed. When a VIP
     * entry exists, status is overwritten from the top-level "status" of the same stored user
     * JSON.
     */
    public static User load(Context context) {
        if (instance == null) {
            try {
                String json = Prefs.getInstance(context).getString(PrefKeys.KEY_USER, null);
                e gson = new e();
                m jUser = gson.a(json, m.class);
                instance = gson.a(jUser.b("data"), User.class);
                if (Prefs.getInstance(context).getString(PrefKeys.KEY_VIP, null) != null) {
                    m jUserVip = gson.a(json, m.class);
                    instance.status = jUserVip.b("status").e();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public static void clearCache() {
        instance = null;
    }

    public static void logout(Context context) {
        Prefs.getInstance(context).remove(PrefKeys.KEY_USER);
        Prefs.getInstance(context).remove(PrefKeys.KEY_VIP);
        instance = null;
    }

    /**
     * A non-null cached or loaded user counts as logged in.
     */
    public static boolean isLoggedIn(Context context) {
        return load(context) != null;
    }

    public boolean hasActiveVip() {
        return vip != null && vip.days > 0;
    }
}
