package com.raldetia.livescore.livesoccerhd.home;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldetia.livescore.livesoccerhd.AppTestBase;

import java.nio.file.Path;

/** Helpers for the home screen and its tabs. */
abstract class HomeTestBase extends AppTestBase {

    static <T> T frag(HomeAct home, Class<T> type) {
        for (Object f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A row bound by the list's own adapter (rows off screen included). */
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** The sample data with the given lists emptied. */
    static Path emptied(String... lists) throws Exception {
        JsonObject data = new Gson().fromJson(sampleData(), JsonObject.class);
        for (String key : lists) data.add(key, new JsonArray());
        return dataFile(data.toString());
    }
}
