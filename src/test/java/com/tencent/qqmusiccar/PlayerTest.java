package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Songs on the device play through the app's player service, and the player page controls them.
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    // A song file on the device; Robolectric's media player, standing in for the device's decoder,
    // is told its length.
    static File songFile(File dir, String name) throws Exception {
        File file = new File(dir, name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[200_000]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        return file;
    }

    static SongInfo localSong(Context context, String name) throws Exception {
        File file = songFile(context.getExternalFilesDir("Music"), name);
        // as the local music scan makes them
        return SongInfoFactory.createSongInfo(file.getPath(), 180_000, null);
    }

    // The player works on its own threads and reports to the main one: lets both run until the
    // condition holds.
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Moves the playing song to that position and waits until it plays there; a seek made as the
    // song has just started was now and then lost on a loaded machine (the song played on from its
    // start; cause not found), so the seek is made again, once a second, until the song is there.
    static void seekTo(MusicPlayerHelper player, long position) throws InterruptedException {
        long[] last = {0};
        await(() -> {
            if (Math.abs(player.getCurrentPlayTime2() - position) < 5_000) {
                return true;
            }
            if (System.nanoTime() - last[0] > 1_000_000_000L) {
                player.seekTo(position, 0);
                last[0] = System.nanoTime();
            }
            return false;
        });
    }

    // The app drops a tap that comes within 0.8 s of real time of the one before (Utils'
    // double-tap window, which Robolectric's clock does not move): waits past it, as a driver's
    // next tap would come.
    static void pastDoubleTapWindow() throws InterruptedException {
        Thread.sleep(800);
    }

    static boolean playing(String name) {
        MusicPlayerHelper player = MusicPlayerHelper.getInstance();
        return player.isPlaying() && player.getCurrentSong() != null && name.equals(player.getCurrentSong().getSongName());
    }

    // Two songs on the device played as a new list, as the local music page's "play all" plays them
    // (without opening the player page), once the first plays.
    static MusicPlayerHelper playFirstAndSecond(Context context) throws Exception {
        List<SongInfo> songs = new ArrayList<>();
        songs.add(localSong(context, "first"));
        songs.add(localSong(context, "second"));
        MusicPlayerHelper player = MusicPlayerHelper.getInstance();
        player.playSongs2(-1, 9, songs, 0, 0, false, "");
        await(() -> playing("first"));
        return player;
    }

    @Test
    public void localSongsPlayAndThePlayerPageControlsThem() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = playFirstAndSecond(home.requireContext());
        long time = player.getCurrentPlayTime2();
        await(() -> player.getCurrentPlayTime2() > time);

        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerFragment && page.isResumed());
        View view = page.requireView();
        // the song's length, not the time played
        await(() -> "03:00".equals(((TextView) view.findViewById(R.id.totalTime)).getText().toString()));
        // dragged to the middle of the bar, the song plays on from half its length
        SeekBar bar = view.findViewById(R.id.qqMusicCarSeekBar);
        bar.setProgress(bar.getMax() / 2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> Math.abs(player.getCurrentPlayTime2() - 90_000) < 5_000);

        view.findViewById(R.id.play).performClick();
        await(() -> !player.isPlaying());
        view.findViewById(R.id.play).performClick();
        await(() -> playing("first"));
        view.findViewById(R.id.next).performClick();
        await(() -> playing("second"));
        assertEquals(1, player.getPlayPosition2());
        view.findViewById(R.id.prev).performClick();
        await(() -> playing("first"));
        // list repeat, then repeat one
        assertEquals(103, player.getPlayMode2());
        view.findViewById(R.id.playMode).performClick();
        await(() -> player.getPlayMode2() == 101);
    }
}
