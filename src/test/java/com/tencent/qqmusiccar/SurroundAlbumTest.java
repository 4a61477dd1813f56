/*
 * Serves the album's detail, its song list and a song info batch from one local handler, which
 * falls back to RecommendSectionsTest.answer for every other request. The test then opens album
 * 8001 as type 51. It checks that the page is a FivePointOneDetailFragment, that the only listed
 * song is Gold One, and that play all makes it the playing song. answer is static and
 * package-visible so other tests can chain to it, handing it a fresh request stream.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.FivePointOneDetailFragment;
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

// A 5.1 surround album opened as the high quality zone's 5.1 cards open it (type "51") is shown on
// its own detail page, which takes the album's profile from the CGI server's module request and its
// songs from the music server (Get51AlbumSongInfoFromOPI), lists them, and plays them on play all.
@RunWith(RobolectricTestRunner.class)
public class SurroundAlbumTest {

    private HttpServer server;

    // the album's profile, its song and that song's play address; the audio as in RecommendSectionsTest
    static void answer(HttpExchange exchange) throws IOException {
        // The request body can be read only once, so callers that read it first must replace the
        // stream before calling here.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // valueOf turns a missing query into "null", so the contains check below never throws.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String key = "music.musichallAlbum.AlbumInfoServer.GetAlbumDetail";
        String song = RecommendSectionsTest.song(3001, "Gold One", true);
        String body;
        // The key must be followed by ":{", so it matches only where the key opens an object in
        // the request.
        if (request.contains("\"" + key + "\":{")) {
            body = "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"basicInfo\":{\"albumID\":8001,\"albumName\":\"Gold Surround\"}}}}";
        } else if (request.contains("\"opi_cmd\":\"Get51AlbumSongInfoFromOPI\"")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"tracks\":[" + song + "]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}";
        } else {
            // Returns so this handler writes nothing more to the exchange it handed on.
            RecommendSectionsTest.answer(exchange);
            return;
        }
        // The length comes from the UTF-8 bytes, not the string, so non-ASCII text still gets the
        // right content length.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theSurroundAlbumsPageListsAndPlaysItsSongs() throws Exception {
        // Gives the root path 1000 blocks, all free and available.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // ShadowMediaPlayer gets a 180000 ms duration and zero preparation delay for the data
        // source keyed "MediaDataSource".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(SurroundAlbumTest::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        // Points RecommendSectionsTest.base at this server's URL before the home opens.
        RecommendSectionsTest.base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();

        Bundle args = new Bundle();
        // Id 8001 matches the albumID in the GetAlbumDetail reply above.
        args.putString("type", "51");
        args.putString("id", "8001");
        NavControllerProxy.INSTANCE.navigate(DetailCommonSongListFragment.class, args);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // DetailCommonSongListFragment was requested, yet the page in front must be a
        // FivePointOneDetailFragment for type 51.
        assertTrue(page instanceof FivePointOneDetailFragment);
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(List.of("Gold One")));
        page.requireView().findViewById(R.id.detail_play_all).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Gold One"));
    }
}
