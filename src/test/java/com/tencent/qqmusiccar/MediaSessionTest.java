package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// While songs play, the player keeps an active media session for the car's media centre: the
// player notification names it, and the session's state follows the player (playing, then paused
// by the media key).
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest {

    @Test
    public void thePlayersMediaSessionFollowsTheSongsPlaying() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        PlayerTest.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // the session as a controller in the app sees it (the system's side is not modelled here)
        MediaControllerCompat controller = new MediaControllerCompat(context, QQMusicServiceProxyHelper.INSTANCE.getMediaSessionToken());
        PlayerTest.await(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        MediaKeysTest.press(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
        PlayerTest.await(() -> !player.isPlaying());
        PlayerTest.await(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(List.of(), Host.uncaught);
    }
}
