package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.mine.MineFragmentV3;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the mine tab's purchases tab and its audiobook sub-tab, finds the book
// that the server's buy record (tag 3) lists as bought, and taps it to open the book's page.
@RunWith(RobolectricTestRunner.class)
public class MinePurchaseAudioBookTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theAudioBookSubTabListsTheUsersBookWhichOpens() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "已购") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "已购"));
        PlayerTest.await(() -> subTab(home, "有声") != null);
        MineSongListsTest.tap(subTab(home, "有声"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Moon Tale") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "Moon Tale"));
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        assertEquals(List.of(), Host.uncaught);
    }

    // the sub-tab of this title, below the tab row that may hold a tab of the same title
    private static View subTab(HomeV3Fragment home, String name) {
        View first = MineSongListsTest.listed(home, name);
        if (first == null) return null;
        RecyclerView list = OnlineSearchTest.find(home, MineFragmentV3.class).requireView().findViewById(R.id.mineRecyclerView);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View found = ChartsTest.shown(list.getChildAt(i), name);
            if (found != null) return found == first ? null : found;
        }
        return null;
    }
}
