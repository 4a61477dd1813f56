package com.tencent.qqmusiccar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The car's media keys (steering wheel, headset) control the songs playing.
@RunWith(RobolectricTestRunner.class)
public class MediaKeysTest {

    // A key pressed and let go: the system hands each event to the receiver that the player
    // registers for media buttons, a new one each time.
    static void press(Context context, int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(context, MediaButtonReceiver.class));
            new MediaButtonReceiver().onReceive(context, intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
    }

    @Test
    public void mediaKeysSkipPauseAndResume() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);

        press(context, KeyEvent.KEYCODE_MEDIA_NEXT);
        PlayerTest.await(() -> PlayerTest.playing("second"));
        // one press of play/pause pauses, the next resumes
        press(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        PlayerTest.await(() -> !player.isPlaying());
        press(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        PlayerTest.await(() -> PlayerTest.playing("second"));
        long paused = player.getCurrentPlayTime2();
        PlayerTest.await(() -> player.getCurrentPlayTime2() > paused);
        press(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        PlayerTest.await(() -> PlayerTest.playing("first"));
    }
}
