package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import com.tencent.qqmusiccar.app.reciver.BroadcastReceiverCenterForThird;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Another app on the car asks the running app, by a link's broadcast, to move the playing song on.
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySeekTest {

    // A link from another app asks the song to go on by 5 seconds (m0 7 seeks forward, m1 gives
    // the seconds); it had gone on by the default 20.
    @Test
    public void aLinkAskingToSeekForwardMovesTheSongOnByItsSeconds() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        PlayerTest.seekTo(player, 60_000);
        player.pause();
        PlayerTest.await(() -> !player.isPlaying());
        long before = player.getCurrentPlayTime2();
        new BroadcastReceiverCenterForThird().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusiccar://control?action=20&m0=7&m1=5")));
        PlayerTest.await(() -> player.getCurrentPlayTime2() > before + 2_000);
        assertEquals(before + 5_000, player.getCurrentPlayTime2(), 2_000);
    }
}
