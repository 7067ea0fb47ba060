// Stand-in for the app maker's SDK set-up (not served here): a no-op start.
package com.lib.core;

import android.content.Context;

public final class AppSetup {
    private AppSetup() {
    }

    public static void init(Context context) {
    }
}
