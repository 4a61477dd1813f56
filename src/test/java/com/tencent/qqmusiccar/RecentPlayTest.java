/*
 * Plays one local song, lets 40 seconds of main-looper time pass, then opens the recently played
 * page through the navigation proxy. It switches to the songs tab and digs through two levels of
 * child fragments to reach the song list. The test then asserts that the list holds one row.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlaySongListFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A song played long enough is listed on the recently played page.
@RunWith(RobolectricTestRunner.class)
public class RecentPlayTest {

    /**
     * Each round sleeps 30 ms of real time and advances the main looper by 100 ms, so idle(n)
     * covers n seconds of looper time. For example, idle(40) is 400 rounds, about 12 s of real
     * time.
     */
    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aSongPlayedHalfAMinuteIsListedOnTheRecentPage() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        List<SongInfo> songs = new ArrayList<>();
        songs.add(PlayerTest.localSong(home.requireContext(), "first"));
        MusicPlayerHelper.getInstance().playSongs2(-1, 9, songs, 0, 0, false, "");
        // Idling starts only once the song is reported playing.
        PlayerTest.await(() -> PlayerTest.playing("first"));
        idle(40);

        NavControllerProxy.INSTANCE.navigate(MineRecentPlayTitleFragment.class, null);
        idle(3);
        // The home fragment's parent owns the navigation stack, and the page just navigated to is
        // its primary navigation fragment.
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof MineRecentPlayTitleFragment);
        // the songs tab
        ((ViewPager2) page.requireView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle(3);
        // The songs tab sits one level below the page's first child fragment. If it is absent,
        // get() throws NoSuchElementException.
        Fragment tab = page.getChildFragmentManager().getFragments().get(0);
        Fragment songsTab = tab.getChildFragmentManager().getFragments().stream()
            .filter(f -> f instanceof MineRecentPlaySongListFragment).findFirst().get();
        RecyclerView list = songsTab.requireView().findViewById(R.id.songlist_list);
        // Exactly one row is expected, the single song played.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
