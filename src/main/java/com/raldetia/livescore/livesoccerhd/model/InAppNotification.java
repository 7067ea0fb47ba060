/*
 * Serializable Gson model of an in-app notification, passed to NotiDetailAct as an intent extra.
 * Its id builds both the page URL and the read URL.
 */
package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InAppNotification implements Serializable {

    @SerializedName("id")
    public long notificationId;

    @SerializedName("title")
    public String title;

    @SerializedName("read")
    public boolean isRead;
}
