package com.raldetia.livescore.livesoccerhd.model;

import com.google.a.a.c;

import java.io.Serializable;

/**
 * Serializable model for a video item.
 */
public class Video implements Serializable {

    @c(a = "name")
    public String name;

    @c(a = "youtube_video_id")
    public String youtubeVideoId;

    @c(a = "thumbnail")
    public String thumbnail;

    @c(a = "link")
    public String link;

}
