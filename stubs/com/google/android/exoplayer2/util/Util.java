// Stand-in for ExoPlayer (not served here): a plain renderer stand-in, no decoding.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String appName) {
        return appName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
