package com.tencent.qqmusiccar;

import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the mine tab's purchases tab and its digital-albums sub-tab, and finds
// the album that the server keeps as one the user bought listed.
@RunWith(RobolectricTestRunner.class)
public class MinePurchasesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void thePurchasesTabListsTheUsersDigitalAlbum() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "已购") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "已购"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "数字专辑") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "数字专辑"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Gold Record") != null);
    }
}
