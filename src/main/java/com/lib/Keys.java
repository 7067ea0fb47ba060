package com.lib;

/**
 * Preference keys and realtime-database names used by the home screen.
 */
public class Keys {

    public static final String FEEDBACK_NODE = "feedback";
    public static final String FB_GROUP_JOINED = "fb_group_joined";
    public static final String FB_GROUP_LAST_PROMPT = "fb_group_last_prompt";
    public static final String RATE_LATER_TIME = "rate_later_time";
    public static final String SHOW_RATE = "show_rate";
    // Fields of a feedback entry; DEVICE_ID also keys the generated device id in Prefs.
    public static final String TIME = "time";
    public static final String DEVICE_ID = "device_id";
    public static final String CONTENT = "content";
}
