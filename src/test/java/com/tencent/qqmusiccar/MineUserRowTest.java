package com.tencent.qqmusiccar;

import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver finds their nick, as the server's user info gives it, in the user row on top of
// the home page's "mine" tab.
@RunWith(RobolectricTestRunner.class)
public class MineUserRowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theMineTabShowsTheSignedInUsersNick() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Driver Li") != null);
    }
}
