/*
 * Broadcast receiver that posts a Notification carried in the received intent. The id comes from
 * the id extra, and is 0 when that extra is absent. Before posting, it hides the platform's
 * right_icon view in the notification's content view whenever the platform defines that id.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class LiveAlarmReceiver extends BroadcastReceiver {

    public static String EXTRA_NOTIFICATION_ID = "notification-id";
    public static String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
        // The id is looked up by name in the android package, because it is not a public R
        // constant. getIdentifier returns 0 when no such id exists, and the visibility change is
        // then skipped.
        int rightIcon = context.getResources().getIdentifier(
                "right_icon", "id", android.R.class.getPackage().getName());
        if (rightIcon != 0) {
            notification.contentView.setViewVisibility(rightIcon, View.INVISIBLE);
        }
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }
}
