/*
 * Serializable Gson model of a video entry with a name, YouTube video id, thumbnail and link.
 */
package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("youtube_video_id")
    public String youtubeVideoId;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("link")
    public String link;

}
