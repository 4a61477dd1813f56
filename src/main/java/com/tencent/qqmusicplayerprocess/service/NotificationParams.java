/*
 * Holds notification settings as public static mutable fields, so every reader in the process
 * shares one copy and any write changes what later readers see.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.app.PendingIntent;

import androidx.annotation.DrawableRes;

import com.tencent.qqmusic.innovation.playback.R;

public class NotificationParams {
    public static int notificationId = 1;
    public static String appTitle = "QQMusic Player";
    public static String channelId = "10000";
    public static String channelName = "qqmusicchannel";
    /**
     * Has no initializer, so it starts as null, not text.
     */
    public static String contentTitle;
    @DrawableRes
    public static int notificationIcon = R.mipmap.icon_notification;
    public static boolean isOngoing = false;
    public static boolean isDismissable = false;
    /**
     * Defaults to a single space rather than an empty string.
     */
    public static String defaultContentText = " ";
    public static PendingIntent contentIntent = null;
    /**
     * Both intents start as null.
     */
    public static PendingIntent deleteIntent = null;
}
