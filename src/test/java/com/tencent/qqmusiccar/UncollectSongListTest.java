package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.tencent.qqmusiccar.business.userdata.MyFolderManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongListFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver opens a song list they collected from the my-song-lists page's second tab
// (MineFavSongListOpenTest) and taps its page's collect button: the app tells the server to drop
// the list (UserCollectionOp) by its id, the button shows it uncollected, the app no longer keeps
// it among the user's collected lists, and the my-song-lists page, opened again, no longer lists it.
@RunWith(RobolectricTestRunner.class)
public class UncollectSongListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void aCollectedSongListDroppedOnItsPageLeavesTheUsersSongLists() throws Exception {
        Fragment host = MineFavSongListOpenTest.openRainyDay();
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        TextView collect = page.requireView().findViewById(R.id.detail_collect);
        PlayerTest.await(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_collect);
        // the app drops a tap that comes within 800 ms of the last one, as a double tap
        Thread.sleep(800);
        collect.performClick();
        PlayerTest.await(() -> MineSongListsTest.dropped != null && MineSongListsTest.dropped.contains("content_id=8001&")
                && MineSongListsTest.dropped.contains("enable=false"));
        PlayerTest.await(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_uncollect);
        // and no longer keeps it among the user's collected lists
        PlayerTest.await(() -> MyFolderManager.getInstance().getFavFolders() != null
                && MyFolderManager.getInstance().getFavFolders().stream().noneMatch(folder -> folder.getDissId() == 8001));
        // the my-song-lists page, opened again, no longer lists it on its second tab
        NavControllerProxy.INSTANCE.navigate(MineFolderTitleFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MineFolderTitleFragment);
        ViewPager2 pager = FavouritesTest.find(OnlineSearchTest.find(host, MineFolderTitleFragment.class).requireView(), ViewPager2.class);
        PlayerTest.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1);
        pager.setCurrentItem(1);
        PlayerTest.await(() -> {
            Fragment tab = OnlineSearchTest.find(host, MineFavSongListFragment.class);
            return tab != null && tab.getView() != null && tab.getView().isAttachedToWindow() && ChartsTest.shown(tab.getView(), "Rainy Day") == null;
        });
    }
}
