package com.quaralia.core.config;

public class AppConfig {

    /** The PrefsUtil key under which the notification channel id is kept. */
    public static String getNotificationKey() {
        return "notification_channel_id";
    }
}
