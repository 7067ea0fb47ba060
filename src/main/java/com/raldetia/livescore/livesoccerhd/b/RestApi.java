/*
 * Sends GET and POST requests through an asynchronous HTTP client and turns the server's JSON
 * envelope into results for a JsonResponseHandler. Each load method first sets per-call fields on
 * the RestApi, the model type to convert to or what to store, and prepare copies them into the
 * handler just before the request goes out. The handler then parses the body, writes settings or
 * user data to Prefs, and calls onResult. Failures show an error dialog when allowed and report
 * onResult(false, null).
 */
package com.raldetia.livescore.livesoccerhd.b;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lib.AppUtils;
import com.lib.PrefKeys;
import com.lib.Prefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raldetia.livescore.livesoccerhd.model.InAppNotification;
import com.raldetia.livescore.livesoccerhd.model.Match;
import com.raldetia.livescore.livesoccerhd.model.MatchSection;
import com.raldetia.livescore.livesoccerhd.model.News;
import com.raldetia.livescore.livesoccerhd.model.UpcomingMatch;
import com.raldetia.livescore.livesoccerhd.model.User;
import com.raldetia.livescore.livesoccerhd.model.Video;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's API client. The server answers {"status": 1, "data": ...} or {"status": 0, "message": "..."}.
 * When the system property livesoccer.server is set (e.g. "http://127.0.0.1:43125"), it replaces scheme,
 * host and port of every request URL; unset, URLs go out as written.
 */
public class RestApi {

    public static final String SERVER_PROPERTY = "livesoccer.server";
    private static final String API = "https://api.example/api/v2/";
    /**
     * What onSuccess writes to Prefs: nothing, the demo flag from settings, or the user answer.
     */
    private static final int STORE_NONE = 0, STORE_SETTINGS = 1, STORE_USER = 2;
    private static final Gson GSON = new Gson();

    private final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Read by the handler when a failure arrives, not when the request is sent.
     */
    private boolean errorDialogs = true;
    // Per-call state, handed to the handler when the request goes out; reset() clears it.
    private Type resultType;
    /**
     * The load methods set only the field they need, so a value set by one call stays for the next
     * call on the same instance until reset() or another load method replaces it.
     */
    private int store = STORE_NONE;

    public RestApi(Context context) {
        this.context = context;
    }

    /**
     * The demo flag of the last settings loaded.
     */
    public static boolean isDemoData(Context context) {
        return Prefs.getInstance(context).getBoolean(PrefKeys.KEY_DEMO_DATA, false);
    }

    public void disableErrorDialogs() {
        errorDialogs = false;
    }

    public void reset() {
        resultType = null;
        store = STORE_NONE;
    }

    public void get(String url, TextHttpResponseHandler handler) {
        get(url, null, handler);
    }

    private void get(String url, RequestParams params, TextHttpResponseHandler handler) {
        // Must come before the request so the handler carries this call's type and store mode; a
        // handler that is not a JsonResponseHandler gets neither.
        prepare(handler);
        client.get(serverUrl(url), params, handler);
    }

    public void post(String url, RequestParams params, TextHttpResponseHandler handler) {
        prepare(handler);
        client.post(serverUrl(url), params, handler);
    }

    public void loadSettings(JsonResponseHandler handler) {
        // Only the store mode is set, so the handler saves the demo flag from the settings data.
        store = STORE_SETTINGS;
        get(API + "settings", handler);
    }

    public void loadUpcomingMatches(JsonResponseHandler handler) {
        resultType = new TypeToken<ArrayList<UpcomingMatch>>() {}.getType();
        get(API + "matches/upcoming", handler);
    }

    public void loadHighlights(int page, JsonResponseHandler handler) {
        resultType = new TypeToken<ArrayList<Match>>() {}.getType();
        get(API + "highlights", pageParams(page), handler);
    }

    public void loadVideos(JsonResponseHandler handler) {
        resultType = new TypeToken<ArrayList<Video>>() {}.getType();
        get(API + "videos", handler);
    }

    public void loadNews(int page, JsonResponseHandler handler) {
        resultType = new TypeToken<ArrayList<News>>() {}.getType();
        get(API + "news", pageParams(page), handler);
    }

    /**
     * params carry "page".
     */
    public void loadSchedule(RequestParams params, JsonResponseHandler handler) {
        resultType = new TypeToken<ArrayList<MatchSection>>() {}.getType();
        get(API + "schedules", params, handler);
    }

    /**
     * This device's notifications, each with its read mark. params may be null.
     */
    public void loadNotifications(RequestParams params, JsonResponseHandler handler) {
        if (params == null) params = new RequestParams();
        // Added to every notifications request, whether or not the caller passed params.
        params.put("device_id", AppUtils.getDeviceId(context));
        resultType = new TypeToken<ArrayList<InAppNotification>>() {}.getType();
        get(API + "notifications", params, handler);
    }

    /**
     * On success the answer is stored as the logged-in user (PrefKeys.KEY_USER, KEY_VIP).
     */
    public void socialLogin(RequestParams params, JsonResponseHandler handler) {
        store = STORE_USER;
        post(API + "social-login", params, handler);
    }

    /**
     * Reloads the stored user by its auth_token and stores the answer like socialLogin.
     */
    public void fetchUserInfo(JsonResponseHandler handler) {
        User user = User.load(context);
        RequestParams params = new RequestParams();
        params.put("auth_token", user.authToken);
        store = STORE_USER;
        get(API + "user-info", params, handler);
    }

    private static RequestParams pageParams(int page) {
        RequestParams params = new RequestParams();
        params.put(PrefKeys.pageKey, page);
        return params;
    }

    private void prepare(TextHttpResponseHandler handler) {
        if (handler instanceof JsonResponseHandler) {
            JsonResponseHandler h = (JsonResponseHandler) handler;
            h.resultType = resultType;
            h.store = store;
        }
    }

    /**
     * The URL with scheme://host[:port] replaced by the livesoccer.server property when it is set.
     */
    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) return url;
        // Skips past "://" and then to the first '/', '?' or '#', or the end, so only scheme, host
        // and port are cut away.
        int end = url.indexOf("://") + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        // A server value with a trailing slash loses it first, so the path's leading slash is not
        // doubled; a URL with nothing after the host yields the server value alone.
        return server + url.substring(end);
    }

    /**
     * Reads the envelope. onResult gets the data converted to the model list for the load calls, else the
     * raw data (a primitive as its string, e.g. the unread count); failures give onResult(false, null).
     */
    public abstract class JsonResponseHandler extends TextHttpResponseHandler {

        /**
         * Set by prepare from the RestApi's fields when the request is sent.
         */
        private Type resultType;
        private int store;

        public abstract void onResult(boolean success, Object data);

        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            Object result;
            try {
                // A body that does not parse, is not an object or lacks a status throws here and
                // is reported as an invalid response below.
                JsonObject json = GSON.fromJson(body, JsonObject.class);
                if (json.get("status").getAsInt() != 1) {
                    JsonElement message = json.get("message");
                    // A status other than 1 fails with the server's message, or a generic one when
                    // it is absent or null.
                    fail(message == null || message.isJsonNull() ? "Unknown server error" : message.getAsString());
                    return;
                }
                JsonElement data = json.get("data");
                if (store == STORE_SETTINGS) {
                    JsonElement demo = data.getAsJsonObject().get("demo");
                    // Stored as false when the data has no demo field; data that is not an object
                    // throws and the call fails.
                    Prefs.getInstance(context).put(PrefKeys.KEY_DEMO_DATA, demo != null && demo.getAsBoolean());
                } else if (store == STORE_USER) {
                    // Data that is missing or not an object throws here, so the login counts as
                    // failed and nothing is stored.
                    saveUser(json, data.getAsJsonObject());
                }
                if (resultType != null) {
                    result = GSON.fromJson(data, resultType);
                } else if (data == null || data.isJsonNull()) {
                    result = null;
                } else {
                    // Primitives become strings, e.g. a number 3 becomes "3"; arrays and objects
                    // pass on as JsonElement.
                    result = data.isJsonPrimitive() ? data.getAsString() : data;
                }
            } catch (Exception e) {
                fail("Invalid server response");
                return;
            }
            // Called outside the try, so an exception thrown in onResult is not turned into a
            // failure.
            onResult(true, result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            // The error's message is preferred; otherwise the status code goes into the text, e.g.
            // "(HTTP 500)".
            fail(error != null && error.getMessage() != null ? error.getMessage() : "Cannot reach the server (HTTP " + statusCode + ")");
        }

        private void fail(String message) {
            // The dialog appears only for an Activity context that is not finishing and while
            // error dialogs are enabled; onResult(false, null) follows either way.
            if (errorDialogs && context instanceof Activity && !((Activity) context).isFinishing()) {
                AppUtils.showMessage(context, "Error", message, null);
            }
            onResult(false, null);
        }

        private void saveUser(JsonObject json, JsonObject user) {
            Prefs prefs = Prefs.getInstance(context);
            // The whole envelope, status included, is stored as the user, not just its data.
            prefs.put(PrefKeys.KEY_USER, json.toString());
            JsonElement vip = user.get("vip");
            if (vip != null && !vip.isJsonNull()) {
                // vip is kept as its JSON text; a missing or null vip removes any earlier one.
                prefs.put(PrefKeys.KEY_VIP, vip.toString());
            } else {
                prefs.remove(PrefKeys.KEY_VIP);
            }
            User.clearCache();
        }
    }
}
