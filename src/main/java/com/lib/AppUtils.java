package com.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AppUtils {

    /**
     * The server writes its dates in this zone.
     */
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * True when a network is connected; otherwise shows an alert and returns false.
     */
    public static boolean checkNetworkOrAlert(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) return true;
        showMessage(activity, null, "No internet connection. Please check your network and try again.", null);
        return false;
    }

    /**
     * An alert with an OK button; the listener (may be null) runs on OK.
     */
    public static void showMessage(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    /**
     * Like showMessage, with web links, e-mail addresses and phone numbers in the message clickable.
     */
    public static void showDialogWithLinks(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        SpannableString text = new SpannableString(message);
        Linkify.addLinks(text, Linkify.ALL);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, onOk).show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Re-formats a date string from one pattern to another, both read and written in the same
     * zone, so the wall-clock value is kept. An unparseable value is returned unchanged.
     */
    public static String convertDateFormat(String value, String inPattern, String outPattern) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.ENGLISH);
            SimpleDateFormat out = new SimpleDateFormat(outPattern, Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Date label of a highlight header, e.g. "Sunday, 05/01/2020", in the server's zone.
     */
    public static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd/MM/yyyy", Locale.ENGLISH);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date(millis));
    }

    /**
     * Parses a server date (server zone); null when unparseable.
     */
    public static Date parseDate(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(SERVER_ZONE);
        try {
            return format.parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a server date (server zone) to epoch millis; 0 when unparseable.
     */
    public static long parseDateMillis(String value, String pattern) {
        Date date = parseDate(value, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static boolean isToday(long millis) {
        return isDaysFromToday(millis, 0);
    }

    public static boolean isTomorrow(long millis) {
        return isDaysFromToday(millis, 1);
    }

    /**
     * True when millis falls on the calendar day `days` after today, in the server's zone, so that
     * day labels agree with the wall-clock times shown beside them.
     */
    private static boolean isDaysFromToday(long millis, int days) {
        Calendar day = Calendar.getInstance(SERVER_ZONE);
        day.add(Calendar.DAY_OF_YEAR, days);
        Calendar date = Calendar.getInstance(SERVER_ZONE);
        date.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "Today", "Tomorrow", else e.g. "Sun 05/01", in the server's zone.
     */
    public static String formatDayLabel(long millis) {
        if (isToday(millis)) return "Today";
        if (isTomorrow(millis)) return "Tomorrow";
        SimpleDateFormat format = new SimpleDateFormat("EEE dd/MM", Locale.ENGLISH);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date(millis));
    }

    /**
     * E.g. "5 minutes ago".
     */
    public static String formatRelativeDate(long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Formats millis with the pattern in the device's zone.
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static int dpToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * ANDROID_ID, or when the device has none a random id generated once and kept in Prefs.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) return id;
        Prefs prefs = Prefs.getInstance(context);
        id = prefs.getString(Keys.DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.put(Keys.DEVICE_ID, id);
        }
        return id;
    }

    /**
     * This app's version code; -1 when unreadable.
     */
    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void log(Object who, String msg) {
        Log.d(who == null ? "AppUtils" : who.getClass().getName(), msg);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPlayStore(Context context, String packageName) {
        openUrl(context, "market://details?id=" + packageName);
    }

    public static void openStorePage(Context context) {
        openPlayStore(context, context.getPackageName());
    }

    public static void rateApp(Context context) {
        openPlayStore(context, context.getPackageName());
    }

    public static void shareApp(Context context) {
        shareText(context, STORE_URL + context.getPackageName());
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The page in the Facebook app.
     */
    public static void openFacebookPage(String pageId, Context context) {
        openUrl(context, "fb://page/" + pageId);
    }

    /**
     * A full HTML page showing the snippet (e.g. an iframe) at the full width of the web view.
     */
    public static String buildPageHtml(Context context, String iframeSnippet) {
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}"
                + "iframe,video{width:100% !important;height:100% !important;border:0}</style>"
                + "</head><body>" + iframeSnippet + "</body></html>";
    }
}
