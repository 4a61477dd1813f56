package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.tencent.qqmusiccar.service.MainService;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The player's notification shows previous, play/pause and next, and its buttons control the songs.
@RunWith(RobolectricTestRunner.class)
public class NotificationControlsTest {

    // A tap on one of the notification's buttons: the device starts the service that its intent names.
    static void tap(Context context, int button) throws InterruptedException {
        // the service posts the notification on its own thread once the song plays
        PlayerTest.await(() -> !shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Robolectric.buildService(MainService.class, shadowOf(notification.actions[button].actionIntent).getSavedIntent())
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theNotificationsButtonsSkipPauseAndResume() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);

        // buttons: favourite, previous, play/pause, next, lyric
        tap(context, 3);
        PlayerTest.await(() -> PlayerTest.playing("second"));
        tap(context, 2);
        PlayerTest.await(() -> !player.isPlaying());
        tap(context, 2);
        PlayerTest.await(() -> PlayerTest.playing("second"));
        tap(context, 1);
        PlayerTest.await(() -> PlayerTest.playing("first"));
    }
}
