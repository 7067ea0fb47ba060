package com.raldetia.livescore.livesoccerhd.model;

import com.google.a.a.c;

/**
 * JSON model for one entry in the more-apps list; bundleId is what opens the store page.
 */
public class AppInfo {

    @c(a = "icon")
    public String icon;

    @c(a = "name")
    public String appName;

    @c(a = "description")
    public String description;

    @c(a = "bundle_id")
    public String bundleId;
}
