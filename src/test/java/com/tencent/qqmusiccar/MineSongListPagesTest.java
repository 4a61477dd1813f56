package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.mine.MineSelfFolderFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver opens the my-song-lists page: its first tab lists the song list the user made
// and its second the song list the user collected, as the server keeps them.
@RunWith(RobolectricTestRunner.class)
public class MineSongListPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theSongListPagesListTheUsersMadeAndCollectedSongLists() throws Exception {
        openCollected();
    }

    // the song-list pages, their first tab listing the made list and then their second the
    // collected one; returns the pages' host
    static Fragment openCollected() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(MineFolderTitleFragment.class, null);
        PlayerTest.await(() -> shown(host, MineSelfFolderFragment.class, "Road Trip"));
        FavouritesTest.find(OnlineSearchTest.find(host, MineFolderTitleFragment.class).requireView(), ViewPager2.class).setCurrentItem(1);
        PlayerTest.await(() -> shown(host, MineFavSongListFragment.class, "Rainy Day"));
        return host;
    }

    static boolean shown(Fragment host, Class<? extends Fragment> page, String name) {
        Fragment found = OnlineSearchTest.find(host, page);
        return found != null && ChartsTest.shown(found.getView(), name) != null;
    }
}
