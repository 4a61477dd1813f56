package com.tencent.qqmusiccar;

import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The login helper is reached as the app starts, before the SDK's init has given the app key (the
// insight log's user listener can reach it that early on a worker thread): the driver still signs in
// by the QR code afterwards.
@RunWith(RobolectricTestRunner.class)
public class EarlyLoginHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void aLoginHelperReachedBeforeTheKeyStillSignsIn() throws Exception {
        LoginHelper.INSTANCE.hashCode();
        MineSongListsTest.openMine();
    }
}
