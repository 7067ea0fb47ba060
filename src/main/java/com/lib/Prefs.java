/*
 * Wraps one app-private SharedPreferences file with typed getters, and setters that each open an
 * editor, write one key and apply it.
 */
package com.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Each call wraps the same preferences file (Android caches it),
 * so no state is held here.
 */
public class Prefs {

    private final SharedPreferences prefs;

    private Prefs(Context context) {
        // The file is named after the package plus "_prefs" and is private to this app.
        prefs = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
