/*
 * Builds and posts one notification from the title, content and tap intent set beforehand. The
 * setters only store fields, so they must be called before show(); the same instance can post
 * again with the values it still holds.
 */
package com.quaralia.core.util.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quaralia.app.R;

/**
 * Posts a notification that opens an intent when tapped.
 */
public class NotificationUtil {
    private static final String DEFAULT_CHANNEL = "frm_default";

    private final Context context;
    private Intent intent;
    private String title;
    private String content;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show(int id, String channel) {
        // A null or empty channel name uses the default channel id.
        String channelId = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the channel is created on every show, with the app's
        // channel name resource and default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.core_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An app without an icon gives 0, which would not be a valid small icon, so a system chat
        // icon is used instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (intent != null) {
            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT puts the newest intent's extras into an
            // existing one with the same id.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        manager.notify(id, builder.build());
    }
}
