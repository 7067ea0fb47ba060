/*
 * Serializable Gson model of a news item. getContentUrl falls back to the server page for newsId
 * when contentUrl is null.
 */
package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("content_url")
    public String contentUrl;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("id")
    public String newsId;

    public String getContentUrl() {
        // The fallback is written back into contentUrl, so later reads of the field see it too. An
        // empty or relative value is returned unchanged.
        if (contentUrl == null) {
            contentUrl = "https://appserver.example/news/" + newsId + "/page-content";
        }

        return contentUrl;
    }
}
