package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A phone call or another player on the car takes the audio focus for good as a song plays: the song
// pauses.
@RunWith(RobolectricTestRunner.class)
public class AudioFocusLossTest {

    @Test
    public void songPausesWhenAnotherAppTakesTheFocus() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);

        AudioFocusTest.focusListener(context).onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        PlayerTest.await(() -> !player.isPlaying());
        long paused = player.getCurrentPlayTime2();
        Thread.sleep(500);
        PlayerTest.await(() -> !player.isPlaying() && player.getCurrentPlayTime2() == paused);
        assertEquals(List.of(), Host.uncaught);
    }
}
