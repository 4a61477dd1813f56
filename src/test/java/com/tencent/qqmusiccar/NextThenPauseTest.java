/*
 * Opens the home page, starts the first and second songs, waits until the first is audibly
 * playing, then sends media next and pause back to back. It then checks that the second song comes
 * up paused at time 0 and stays that way through about a second more of the main looper.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.KeyEvent;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver skips to the next song and pauses it at once, before it is ready: it comes up held.
@RunWith(RobolectricTestRunner.class)
public class NextThenPauseTest {

    @Test
    public void aPausePressedWhileTheNextSongPreparesHoldsIt() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);
        long time = player.getCurrentPlayTime2();
        // Waiting for the play time to pass its first reading proves the first song really plays
        // before the keys are pressed.
        PlayerTest.await(() -> player.getCurrentPlayTime2() > time);

        MediaKeysTest.press(context, KeyEvent.KEYCODE_MEDIA_NEXT);
        MediaKeysTest.press(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
        PlayerTest.await(() -> !player.isPlaying() && player.getCurrentPlayTime2() == 0);
        // and stays so once the song is prepared
        for (int i = 0; i < 20; i++) {
            // Real sleeps let work on other threads progress while the main looper advances; 20
            // rounds of 50 ms give it about one second.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPlayTime2());
        assertEquals("second", player.getCurrentSong().getSongName());
    }
}
