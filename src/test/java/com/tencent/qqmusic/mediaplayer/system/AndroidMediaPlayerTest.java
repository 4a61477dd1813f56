/*
 * Drives the system-backed player on Robolectric's shadow media player, checking the state number
 * it reports and the error codes its listener gets. The listener keeps only each error's what code
 * and ignores every other callback.
 */
package com.tencent.qqmusic.mediaplayer.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The player of songs on the device keeps to its state table: a call its state does not allow is
// refused, start as an error that ends in the error state, pause and a second source quietly or by
// throwing.
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaPlayerTest {

    private final List<Integer> errors = new ArrayList<>();

    /**
     * The second argument runs each runnable it is handed straight away and ignores the handler.
     * This lets a callback reach the errors list before the call that caused it returns.
     */
    private final AndroidMediaPlayer player = new AndroidMediaPlayer(new PlayerListenerCallback() {
        @Override public void onPrepared(BaseMediaPlayer p) { }
        @Override public void onBufferingUpdate(BaseMediaPlayer p, int percent) { }
        @Override public void onSeekComplete(BaseMediaPlayer p, int position) { }
        @Override public void onCompletion(BaseMediaPlayer p) { }
        @Override public void onError(BaseMediaPlayer p, int what, int extra, int extra2) { errors.add(what); }
        @Override public void onStateChanged(BaseMediaPlayer p, int state) { }
    }, (runnable, handler) -> runnable.run());

    @Test
    public void startWithoutASongIsAnError() {
        player.start();
        // With no source set, start leaves the player in state 9 and reports exactly one error,
        // with what code 89.
        assertEquals(9, player.getPlayerState());
        assertEquals(List.of(89), errors);
    }

    @Test
    public void aSongIsSetOnceAndPauseWaitsForPlayback() throws Exception {
        // The shadow player only plays media registered this way; the MediaInfo gives the song a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/song.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.setDataSourcePath("/song.mp3");
        // Setting a source moves the player to state 1. A second set in that state throws and adds
        // nothing to the errors list.
        assertEquals(1, player.getPlayerState());
        assertThrows(IllegalStateException.class, () -> player.setDataSourcePath("/song.mp3"));
        // Pause before playback has begun is refused quietly: the state stays 1 and no error is
        // reported.
        player.pause();
        assertEquals(1, player.getPlayerState());
        assertTrue(errors.isEmpty());
    }
}
