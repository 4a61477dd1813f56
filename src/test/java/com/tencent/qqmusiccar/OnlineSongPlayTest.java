package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// A song found by search plays when its row is tapped: the app asks the music server for the
// song's play address and plays the audio found there. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class OnlineSongPlayTest {

    private HttpServer server;
    private String base;

    // The search and song-info answers, and the song's audio at /blue.mp3.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\","
                + "\"song_play_time\":180";
        // the song's info adds its standard-quality size and play address
        String url = ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/blue.mp3\"}";
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_search.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "}]}"
                        : query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                                ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + url + "]}"
                                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void aFoundSongTappedPlaysFromTheServer() throws Exception {
        // the player buffers the song on the device's storage and streams it to the decoder, which
        // Robolectric's media player stands in for
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        base = LocalServer.url(server);

        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        // a second on: the list takes no tap that comes within one of the last
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
    }
}
