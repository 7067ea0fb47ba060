/*
 * Model of the logged-in user, kept as one cached instance per process. load parses the JSON
 * stored under KEY_USER and takes the user from its "data" object. When a KEY_VIP entry exists, it
 * also takes status from the top level of that same stored user JSON. clearCache makes the next
 * load re-read preferences, and logout deletes both entries and the cache. isLoggedIn is true
 * exactly when load returns a user.
 */
package com.raldetia.livescore.livesoccerhd.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lib.PrefKeys;
import com.lib.Prefs;

public class User {

    @SerializedName("id")
    public String userId;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("status")
    public int status;

    @SerializedName("email")
    public String email;

    @SerializedName("auth_token")
    public String authToken;

    public int tier;
    public VipInfo vip;
    /**
     * Inner (non-static) class, so each VipInfo instance belongs to an enclosing User.
     */
    public class VipInfo {
        @SerializedName("days")
        public int days;

        @SerializedName("vip_type")
        public String vipType;

        public VipInfo(int days, String vipType) {
            this.days = days;
            this.vipType = vipType;
        }
    }

    private static User instance;
    /**
     * Any failure is caught and leaves instance null, for example no stored JSON (which makes
     * jUser null) or a missing "data" key. The method then returns null and tries again on the
     * next call.
     */
    public static User load(Context context) {
        if (instance == null) {
            try {
                String json = Prefs.getInstance(context).getString(PrefKeys.KEY_USER, null);
                Gson gson = new Gson();
                JsonObject jUser = gson.fromJson(json, JsonObject.class);
                instance = gson.fromJson(jUser.get("data"), User.class);
                if (Prefs.getInstance(context).getString(PrefKeys.KEY_VIP, null) != null) {
                    JsonObject jUserVip = gson.fromJson(json, JsonObject.class);
                    instance.status = jUserVip.get("status").getAsInt();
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

    public static boolean isLoggedIn(Context context) {
        return load(context) != null;
    }

    public boolean hasActiveVip() {
        // Zero or negative days count as inactive: days 0 gives false, days 3 gives true. A null
        // vip also gives false.
        return vip != null && vip.days > 0;
    }
}
