package com.lib;

/**
 * Keys of stored user data, and request parameter names.
 */
public class PrefKeys {

    public static final String KEY_USER = "user";
    public static final String KEY_VIP = "vip";
    public static final String pageKey = "page";
    public static final String KEY_DEMO_DATA = "demo_data";
}
