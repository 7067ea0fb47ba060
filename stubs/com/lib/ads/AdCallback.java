// Stand-in for the app maker's ad callback: never called by the ad stand-in, since no ad shows.
package com.lib.ads;

public class AdCallback {
    public void onAdClosed() {
    }

    public void onComplete() {
    }
}
