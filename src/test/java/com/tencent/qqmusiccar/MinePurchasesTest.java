package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the mine tab's purchases tab and its digital-albums sub-tab, and finds
// the album that the server keeps as one the user bought listed once the server answers.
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

    // The server fails the buy record first: the app goes on (on a device an exception that nothing
    // catches ends it) and says the sub-tab has nothing, and a tap on that hint asks again.
    @Test
    public void thePurchasesTabListsTheUsersDigitalAlbum() throws Exception {
        MineSongListsTest.buyRecordFails = true;
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "已购") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "已购"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "数字专辑") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "数字专辑"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "暂无内容") != null);
        Thread.sleep(1000);
        assertEquals(List.of(), Host.uncaught);
        MineSongListsTest.buyRecordFails = false;
        MineSongListsTest.tap(MineSongListsTest.listed(home, "暂无内容"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Gold Record") != null);
    }
}
