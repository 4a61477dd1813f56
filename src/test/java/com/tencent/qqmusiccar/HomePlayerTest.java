package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// Once the main view has drawn its first frame, the home screen's player shows the playing song.
@RunWith(RobolectricTestRunner.class)
public class HomePlayerTest {

    @Test
    public void theHomePlayerShowsThePlayingSong() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        // Robolectric lays the views out but draws no frame: the first frame, as a device draws it
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<SongInfo> songs = new ArrayList<>();
        songs.add(PlayerTest.localSong(home.requireContext(), "first"));
        MusicPlayerHelper.getInstance().playSongs2(-1, 9, songs, 0, 0, false, "");
        PlayerTest.await(() -> PlayerTest.playing("first"));
        TextView songName = home.requireActivity().findViewById(R.id.mini_player_container).findViewById(R.id.songName);
        PlayerTest.await(() -> "first".contentEquals(songName.getText()));
        assertEquals(View.VISIBLE, songName.getVisibility());
    }
}
