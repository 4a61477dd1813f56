/*
 * Creates a platform Notification.Builder tied to the given context and notification channel id,
 * using the channel-aware constructor.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
