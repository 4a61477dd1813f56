/*
 * Posts and removes the player service's one ongoing notification for the current song. init must
 * run first: until it stores the application context, showWithText and cancel do nothing, and
 * isEnabled returns false.
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The player service's notification of the song playing: its name and singer, or a text in
 * place of the singer.
 */
public class NotificationController {
    private static final String CHANNEL_ID = "player_service";
    /**
     * A single fixed id, so each new post replaces the one before it and cancel removes whichever
     * is showing.
     */
    private static final int NOTIFICATION_ID = 0x5051;
    private static Context context;

    public static synchronized void init(Service service) {
        context = service.getApplicationContext();
        // Android 8.0 and later shows a notification only through a channel. Creating a channel
        // with the same id again just updates it, so calling init more than once is harmless.
        // IMPORTANCE_LOW shows the notification without a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** The app may show notifications (set up, and not turned off by the user). */
    public static synchronized boolean isEnabled() {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void show(SongInfo song) {
        // Without its own text, the song's singer becomes the second line.
        showWithText(song, song != null ? song.getSinger() : null);
    }

    public static synchronized void showWithText(SongInfo song, String text) {
        if (context == null || song == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getName())
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // Posting with the same id updates the notification in place, and setOnlyAlertOnce keeps
        // those updates from alerting again.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    public static synchronized void cancel() {
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        }
    }
}
