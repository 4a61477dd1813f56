package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// A signed-in driver chooses the mine tab's cloud-drive tab, finds the song they keep on the cloud
// drive listed, and taps it: it plays from the cloud drive's address that the list gives.
@RunWith(RobolectricTestRunner.class)
public class MineWeiYunTest {

    private static volatile boolean confirmed;
    private static volatile boolean weiYunAsked;

    private static String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_rpc_green_vip_info.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"nick_name\":\"Driver Li\",\"head_img_url\":\"\",\"green_vip_flag\":1}";
            case "GetWeiYunSongList":
                // the user's one cloud song, a file of the cloud drive with its download address
                weiYunAsked = true;
                return "{\"ret\":0,\"sub_ret\":0,\"has_more\":0,\"songList\":[{\"song_id\":0,\"song_name\":\"Cloud Song\","
                        + "\"singer_name\":\"Singer\",\"song_play_time\":180,\"songTypeInner\":2,\"weiYunFileId\":\"file-1\","
                        + "\"weiYunUrl\":\"" + base + "/cloud.mp3\"}]}";
            default:
                return "{\"ret\":-1}";
        }
    }

    @Test
    public void theCloudDriveTabListsTheUsersSongAndPlaysIt() throws Exception {
        // room on the disk for the player's cache, and the song's length for the stand-in decoder
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // the driver signs in by the QR code and chooses the "mine" tab, as MineSongListsTest does
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        MineSongListsTest.chooseMineTab(home);
        PlayerTest.await(() -> weiYunAsked);

        PlayerTest.await(() -> MineSongListsTest.listed(home, "微云网盘") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "微云网盘"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Cloud Song") != null);
        // the player finds the tapped song in its list by its cloud file id, and plays its address
        MineSongListsTest.tap(MineSongListsTest.listed(home, "Cloud Song"));
        PlayerTest.await(() -> PlayerTest.playing("Cloud Song"));
        assertEquals(List.of(), Host.uncaught);
    }

    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(MineWeiYunTest::answer, new byte[200_000], Global.PROP_SERVER);
        base = LocalServer.url(server);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }
}
