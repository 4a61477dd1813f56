package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The recommend page shows the song section and the album section of the recommend answer that the
// app saved: a tapped song plays, its address and audio from the server, and a tapped album opens
// its page listing the album's songs as the server gives them. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class RecommendSectionsTest {

    private HttpServer server;
    static String base;

    // a song, with its play address when the answer is the songs' info
    static String song(int id, String name, boolean info) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name + "\",\"singer_name\":\"Singer\",\"song_play_time\":180"
                + (info ? ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/" + id + ".mp3\"}" : "}");
    }

    // the songs' info, the album 8001 with one song, and the songs' audio
    static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + (query.contains("song_id=1001") ? song(1001, "Blue Sky", true) + "," : "") + song(1002, "Long Road", true) + "]}"
                        : query.startsWith("album_id=8001&") && query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&")
                                ? "{\"ret\":0,\"sub_ret\":0,\"album_id\":8001,\"total_num\":1,\"has_more\":0,\"songlist\":[" + song(3001, "Gold One", false) + "]}"
                                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    // One session for both sections: the app starts once in a test's JVM.
    @Test
    public void aTappedSongPlaysAndATappedAlbumOpensOnItsSongs() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(RecommendSectionsTest::answer, false, Global.PROP_SERVER);
        base = LocalServer.url(server);
        // the saved answer: a song group of two songs, and an album group of a full row of albums
        String albums = "";
        for (int i = 1; i <= 4; i++) albums += ",{\"category\":\"albumItem\",\"id\":\"800" + i + "\",\"subTitle\":\"Gold " + i + "\"}";
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100004,\"recmList\":[{\"category\":\"songlistItem\",\"title\":\"Hits\",\"subItems\":["
                + "{\"category\":\"songItem\",\"id\":\"1001\",\"title\":\"Blue Sky\"},{\"category\":\"songItem\",\"id\":\"1002\",\"title\":\"Long Road\"}]}]},"
                + "{\"moduleId\":100006,\"recmList\":[{\"category\":\"albumlistItem\",\"title\":\"New\",\"subItems\":[" + albums.substring(1) + "]}]}");

        // the second song tapped plays
        PlayerTest.await(() -> RecommendSongListTest.card(home, "Long Road") != null);
        RecommendSongListTest.card(home, "Long Road").performClick();
        PlayerTest.await(() -> PlayerTest.playing("Long Road"));

        // back from the player page, the albums come below the songs: scrolled to, the first tapped opens on its songs
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) RecommendSongListTest.card(home, "Long Road").getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PlayerTest.await(() -> RecommendSongListTest.card(home, "Gold 1") != null);
        RecommendSongListTest.card(home, "Gold 1").performClick();
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Gold One")));
    }
}
