/*
 * Creates the notification channel as soon as an instance is built, then hands out Notification
 * builders bound to that channel id. Because of the constructor, every instance touches the
 * NotificationManager, and the class uses API 26 classes throughout.
 */
package com.ixsario.zhaopin.baidu;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.ixsario.zhaopin.R;

/**
 * Android 8 起后台定位需要的通知渠道
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationUtils extends ContextWrapper {

    public static final String CHANNEL_ID = "com.ixsario.zhaopin.location";

    public NotificationUtils(Context context) {
        super(context);
        // Creating a channel whose id already exists does not add a second one.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "定位", NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    public Notification.Builder getAndroidChannelNotification(String title, String content) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }
}
