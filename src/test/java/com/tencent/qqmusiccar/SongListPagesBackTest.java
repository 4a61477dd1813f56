package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongListFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Back from a collected song list's page, the my-song-lists pages are as the driver left them: both
// tabs, the second one chosen and listing the collected list (the page below is hidden, not
// rebuilt, so the tab pages that it dropped with its view are not lost).
@RunWith(RobolectricTestRunner.class)
public class SongListPagesBackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void backFromACollectedListTheSongListPagesStillListIt() throws Exception {
        Fragment host = MineFavSongListOpenTest.openRainyDay();
        NavControllerProxy.INSTANCE.navigateUp();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MineFolderTitleFragment);
        ViewPager2 pages = FavouritesTest.find(OnlineSearchTest.find(host, MineFolderTitleFragment.class).requireView(), ViewPager2.class);
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineFavSongListFragment.class, "Rainy Day"));
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
