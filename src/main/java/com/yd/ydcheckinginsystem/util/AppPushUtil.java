/*
 * Posts a notification for a pushed message that opens MessageCenterActivity with the MessageInfo
 * attached, and can cancel every notification this app has posted. The notification is sent on a
 * channel named by the package name, which is created before posting on API 26 and later.
 */
package com.yd.ydcheckinginsystem.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.ui.activity.MessageCenterActivity;

public class AppPushUtil {
    public static final String NEW_MESSAGE_ACTION = "new_message_action";
    public static final String NEW_MESSAGE_OBJECT_KEY = "new_message_object_key";

    public static void initNotification(Context context, MessageInfo messageInfo, Integer msgId, String title) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, MessageCenterActivity.class);
        // NEW_TASK is needed because the context may be a service or application context rather
        // than an activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setAction(NEW_MESSAGE_ACTION);
        resultIntent.putExtra(NEW_MESSAGE_OBJECT_KEY, messageInfo);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, msgId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setChannelId below replaces the channel id passed to this constructor, so the
        // notification is posted on the package-name channel.
        Notification notification = new NotificationCompat.Builder(context, messageInfo.getNumber())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(title)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setChannelId(context.getPackageName())
                .setContentIntent(resultPendingIntent)
                .build();

        // The channel must exist before notify on API 26 and later; creating one with an existing
        // id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = AppApiCompat.newNotificationChannel(context.getPackageName(),//新建一个NotificationChannel
                    "示例应用通知", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Posting with an msgId already shown replaces that earlier notification.
        notificationManager.notify(msgId, notification);
    }

    public static void cancelAllNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
