package com.raldetia.livescore.livesoccerhd.model;

import com.google.a.a.c;

import java.io.Serializable;

/**
 * Serializable so NewsAct can receive it as the "post" extra.
 */
public class News implements Serializable {

    @c(a = "title")
    public String title;

    @c(a = "description")
    public String description;

    @c(a="thumbnail")
    public String thumbnail;

    @c(a = "content_url")
    public String contentUrl;

    @c(a = "created_at")
    public String createdAt;

    @c(a = "id")
    public String newsId;

    /**
     * Falls back to the per-id page URL when the server sent no content_url. The fallback is
     * stored, so it sticks once built.
     */
    public String getContentUrl() {
        if (contentUrl == null) {
            contentUrl = "https://appserver.example/news/" + newsId + "/page-content";
        }

        return contentUrl;
    }
}
