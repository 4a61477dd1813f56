/*
 * Checks the play-next icon. The test scans three local songs, plays all of them from the first,
 * goes back to the local page, and taps play-next on the third row. It then expects the queue to
 * still hold three songs, with the third at index 1. A last step to the next song must then play
 * the third. row finds a laid-out row by the song stored in its tag.
 */
package com.tencent.qqmusiccar;

import android.os.Environment;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A song row's play-next icon puts its song right after the playing one.
@RunWith(RobolectricTestRunner.class)
public class PlayNextTest {

    @Test
    public void theSongPutNextPlaysAfterThePlayingOne() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        // A third file joins the two mounted songs, so play-next has a song to move that would
        // otherwise play last.
        PlayerTest.songFile(new File(Environment.getExternalStorageDirectory(), "Music"), "three");
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 3);
        List<SongInfo> songs = local.getCleanAdapter().getData(SongInfo.class);
        // The name is kept now so it can be matched against the queue after the move.
        String third = songs.get(2).getSongName();
        MusicPlayerHelper player = MusicPlayerHelper.getInstance();
        // "play all" plays the listed songs from the first and opens the player page: back from it
        local.requireView().findViewById(R.id.iv_local_song_play_all).performClick();
        PlayerTest.await(() -> PlayerTest.playing(songs.get(0).getSongName())
                && host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerFragment);
        // Play-all left the player page on top, so the test steps back, with a second of clock
        // each time, until the local page is the primary one again.
        while (host.getChildFragmentManager().getPrimaryNavigationFragment() != local) {
            NavControllerProxy.INSTANCE.navigateUp();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        RecyclerView list = local.getRecyclerView();
        // Rows exist only once the list has laid them out, and row returns null before then.
        PlayerTest.await(() -> row(list, songs.get(2)) != null);
        row(list, songs.get(2)).findViewById(R.id.song_play_next).performClick();
        // The size stays 3, so the song was moved rather than queued twice: for example, first,
        // second, three becomes first, three, second.
        PlayerTest.await(() -> player.getPlayListSongs().size() == 3
                && third.equals(player.getPlayListSongs().get(1).getSongName()));
        // Stepping on from the playing song must now reach the song put next.
        player.playNext(0);
        PlayerTest.await(() -> PlayerTest.playing(third));
    }

    // the local music page's row of this song, if laid out
    static View row(RecyclerView list, SongInfo song) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (song.equals(list.getChildAt(i).getTag(R.id.song_info_item_data))) return list.getChildAt(i);
        }
        return null;
    }
}
