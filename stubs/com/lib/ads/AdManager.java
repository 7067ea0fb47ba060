// Stand-in for the app maker's ad manager (not served here): no ad is ever shown, so every
// show... call answers false at once and the caller goes on; the enabled flag is only kept.
package com.lib.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    private static boolean adsEnabled = true;

    public AdManager(Context context) {
    }

    public static void initAds(Context context) {
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean showInterstitial(AdCallback callback) {
        return false;
    }

    public boolean showInterstitialAd(AdCallback callback) {
        return false;
    }

    public boolean showInterstitialAfterClick(AdCallback callback) {
        return false;
    }

    public boolean showInterstitialAfterClicks(AdCallback callback, int clicks) {
        return false;
    }

    public boolean showInterstitialAfterBackClick(AdCallback callback) {
        return false;
    }

    public void showBanner(ViewGroup container) {
    }

    public void showBannerAd(ViewGroup container) {
    }
}
