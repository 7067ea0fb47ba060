package com.raldetia.livescore.livesoccerhd.model;

import com.google.a.a.c;

import java.io.Serializable;

/**
 * Serializable so NotiDetailAct can receive it as the "inAppNoti" extra; notificationId builds its
 * page and read URLs.
 */
public class InAppNotification implements Serializable {

    @c(a = "id")
    public long notificationId;

    @c(a = "title")
    public String title;

    @c(a = "read")
    public boolean isRead;
}
