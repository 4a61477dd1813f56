package com.tencent.qqmusiccar;

import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the second of the home page's mine tab's tabs (audio books) and its
// favourite albums, and finds the album that the server keeps as the user's favourite listed.
@RunWith(RobolectricTestRunner.class)
public class MineTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theMineTabsSecondTabListsTheUsersFavouriteAlbums() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "有声") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "有声"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "收藏专辑") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "收藏专辑"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Night Drive") != null);
    }
}
