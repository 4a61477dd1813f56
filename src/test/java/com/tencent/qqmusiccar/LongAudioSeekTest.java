/*
 * Checks that the player page's long-audio forward and back buttons seek the playing episode
 * instead of letting it play on. The episode is started through PlayerMoreSkipIntroTest, and its
 * server is stopped after each test. The test waits for PlayerFragment to become the host's
 * primary navigation fragment and for the forward button to show. It then compares the player's
 * position against the uptime clock around each click.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// While an audiobook's episode plays, the player page's long-audio buttons move it 15 s ahead and
// 15 s back.
@RunWith(RobolectricTestRunner.class)
public class LongAudioSeekTest {

    @After
    public void stopServer() {
        PlayerMoreSkipIntroTest.stop();
    }

    @Test
    public void theLongAudioButtonsMoveTheEpisodeBy15Seconds() throws Exception {
        Fragment host = PlayerMoreSkipIntroTest.playEpisode();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerFragment);
        View page = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        PlayerTest.await(() -> page.findViewById(R.id.player_long_audio_go_forward).isShown());
        MusicPlayerHelper player = MusicPlayerHelper.getInstance();

        long at = player.getCurrentPlayTime2();
        // Read just before the click, so the time limit below covers only the seek.
        long before = SystemClock.uptimeMillis();
        page.findViewById(R.id.player_long_audio_go_forward).performClick();
        // Example: at = 30000 makes the wait end at a position of 45000 or more.
        PlayerTest.await(() -> player.getCurrentPlayTime2() >= at + 15_000);
        // sooner than it could have played 15 s
        assertTrue(SystemClock.uptimeMillis() - before < 10_000);

        long ahead = player.getCurrentPlayTime2();
        page.findViewById(R.id.player_long_audio_go_back).performClick();
        // From ahead = 45000 this waits for 35000 or less, leaving 5 s of slack for the playback
        // that continues between the read and the seek.
        PlayerTest.await(() -> player.getCurrentPlayTime2() <= ahead - 10_000);
    }
}
