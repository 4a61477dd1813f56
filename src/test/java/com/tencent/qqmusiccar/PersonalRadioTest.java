/*
 * Checks that tapping the guess-you-like card plays the radio's song, with a local HTTP server
 * answering every request. answer picks its reply from the request path and raw query: a path
 * ending in ".mp3" gets 200,000 zero bytes, the radio command gets a one-song list, the song-info
 * batch command gets the same song plus its size and play address, and anything else gets ret -1.
 * The test fills base with the server's root address after starting it, and answer reads base
 * while building that play address. playGuessRadio and guessCard are static so that other tests,
 * such as PlayerMorePreferencesTest, can open the radio the same way.
 */
package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// Tapping the guess-you-like card on the recommend page starts the personal radio: the app asks the
// music server for the radio's songs and plays the first, its audio fetched from the server. The
// server is a local one.
@RunWith(RobolectricTestRunner.class)
public class PersonalRadioTest {

    private HttpServer server;
    /**
     * Root address of the local server; it is null until the test sets it, so the play address
     * built in answer is only right for requests made after that.
     */
    private String base;

    // The radio's songs, their play addresses and the audio at /road.mp3.
    private void answer(HttpExchange exchange) throws IOException {
        // getRawQuery gives null when a request has no query, and String.valueOf turns that into
        // "null", so the contains checks below never see null.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The JSON is left without its closing brace: the radio answer closes it with "}", while
        // the song-info answer first appends the size and play address, which close it.
        String song = "{\"song_id\":1002,\"song_mid\":\"mid1002\",\"song_name\":\"Long Road\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        // song_size 200000 matches the 200,000 bytes sent for the audio below.
        String url = ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/road.mp3\"}";
        // The path is tested first, so a request for the audio gets bytes whatever its query
        // holds.
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_individual_radio.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "}]}"
                        : query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                                ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + url + "]}"
                                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        // The length given is the body's exact byte count, so the client reads a fixed-length
        // reply.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theGuessYouLikeCardPlaysTheRadiosSongs() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // The duration is in milliseconds: 180,000 ms is the 180 seconds that song_play_time gives
        // the song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        // base is set here, before the card is tapped, so answer can already build the audio
        // address when the app asks for song info.
        base = LocalServer.url(server);

        playGuessRadio();
        PlayerTest.await(() -> PlayerTest.playing("Long Road"));
    }

    // Taps the guess-you-like card that the recommend config's "for you" module holds; returns the home page.
    static HomeV3Fragment playGuessRadio() throws Exception {
        // The config holds one module, id 100002, whose single radioItem with id 99 becomes the
        // guess card.
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100002,\"moduleName\":\"for you\","
                + "\"recmList\":[{\"category\":\"radioItem\",\"id\":\"99\",\"title\":\"guess\"}]}");
        // The card shows only once the recommend page has laid out its view, and guessCard returns
        // null until then, so clicking at once could fail.
        PlayerTest.await(() -> guessCard(home) != null);
        guessCard(home).performClick();
        return home;
    }

    /**
     * Looks through the home page's child fragments for the recommend page and searches that
     * page's view for the guess card; returns null when no recommend page is resumed.
     */
    private static PersonalRecommendGuessCardComponent guessCard(HomeV3Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // A recommend page that isn't resumed isn't the one on screen, so its view is not
            // searched.
            if (page instanceof RecommendV3Fragment && page.isResumed()) {
                return FavouritesTest.find(page.requireView(), PersonalRecommendGuessCardComponent.class);
            }
        }
        return null;
    }
}
