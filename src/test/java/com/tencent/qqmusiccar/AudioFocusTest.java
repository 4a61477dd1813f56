package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

// A navigation prompt on the car takes the audio focus for a while as a song plays: the song goes
// quiet, and plays on aloud once the focus comes back.
@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

    // The focus listener the player gave the system as the song started.
    static AudioManager.OnAudioFocusChangeListener focusListener(Context context) {
        return shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
    }

    @Test
    public void songGoesQuietForANavigationPromptAndPlaysOnAfterIt() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        // the system's player that sounds the song
        AtomicReference<ShadowMediaPlayer> sound = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> sound.set(shadow));
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);
        AudioManager.OnAudioFocusChangeListener focus = focusListener(context);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        PlayerTest.await(() -> sound.get().getLeftVolume() == 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        PlayerTest.await(() -> PlayerTest.playing("first") && sound.get().getLeftVolume() == 1f);
        long back = player.getCurrentPlayTime2();
        PlayerTest.await(() -> player.getCurrentPlayTime2() > back);
        assertEquals(List.of(), Host.uncaught);
    }
}
