// Stand-in for the OneSignal push SDK (not served here): a no-op start.
package com.onesignal;

import android.content.Context;

/**
 * Options are ignored and init() registers nothing, unlike OneSignal's real start-up.
 */
public final class OneSignal {
    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public enum OSInFocusDisplayOption { Notification }

    public static final class Builder {
        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
