/*
 * Gson model for one entry of the server's app list, mapping the keys icon, name, description and
 * bundle_id. bundleId is what opens the store page.
 */
package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String appName;

    @SerializedName("description")
    public String description;

    @SerializedName("bundle_id")
    public String bundleId;
}
