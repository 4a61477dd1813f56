package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNull;

import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the mine tab's audio-book tab, whose first sub-tab (recently played)
// stands highlighted, and finds that sub-tab's list shown (empty: nothing played yet), not the
// favourite programmes of its last sub-tab.
@RunWith(RobolectricTestRunner.class)
public class MineSubTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void aChosenTabShowsItsHighlightedFirstSubTab() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> !LongRadioSyncManager.INSTANCE.getFavSongs().isEmpty());
        PlayerTest.await(() -> MineSongListsTest.listed(home, "有声") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "有声"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "暂无内容") != null);
        assertNull(MineSongListsTest.listed(home, "Chapter One"));
    }
}
