package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// Multi-device continue playing: once the driver signs in, the app asks the server what the user last
// played on another device, the home player offers it on its continue-playing card, and tapping the
// card plays that device's list. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class ContinuePlayingTest {

    private volatile boolean confirmed;
    private HttpServer server;
    private String base;

    private String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_get_otherplat_listeninglist.fcg":
                // the user's Android phone plays Blue Sky
                return "{\"ret\":0,\"sub_ret\":0,\"ct\":11,\"updateTimestampSec\":" + System.currentTimeMillis() / 1000
                        + ",\"listeningSongID\":1001,\"text\":\"\",\"keepSec\":600,\"playList\":[" + song + "}]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/blue.mp3\"}]}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theOtherDevicesListIsOfferedAndPlaysWhenTapped() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(query -> answer(String.valueOf(query)), new byte[200_000], Global.PROP_SERVER);
        base = LocalServer.url(server);

        // the home screen's player drawn (HomePlayerTest), then the driver signed in by the QR code
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        // the continue-playing card offers the phone's song; tapping it plays the phone's list
        View card = home.requireActivity().findViewById(R.id.mini_player_container).findViewById(R.id.continue_playing_container);
        PlayerTest.await(() -> card.hasOnClickListeners() && card.getVisibility() == View.VISIBLE);
        assertEquals("Blue Sky", ((TextView) card.findViewById(R.id.song_name)).getText().toString());
        card.performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
        assertTrue(MusicPlayerHelper.getInstance().isPlatformPlaying());
        PlayerTest.await(() -> card.getVisibility() != View.VISIBLE);
    }
}
