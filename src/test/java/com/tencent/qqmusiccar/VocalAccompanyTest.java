/*
 * Starts a local HTTP server whose answer method serves the search and song-info JSON and the mp3
 * bodies, and records each requested path in asked. It then drives the app: search, tap the song,
 * open the player page, tap the accompany button. It waits until /accom.mp3 has been fetched while
 * "Blue Sky" still plays. stopServer shuts the server down after each test.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// A found song that has an accompaniment plays; the player page's vocal accompany button turns the
// accompaniment on: the player plays the song's accompaniment file, with no toast. The server is a
// local one.
@RunWith(RobolectricTestRunner.class)
public class VocalAccompanyTest {

    private HttpServer server;
    /**
     * Set right after the server starts. answer embeds it in both play URLs, so it must be set
     * before the search goes out.
     */
    private String base;
    /**
     * A thread-safe list, because the server's handler adds paths off the test thread while await
     * reads them.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();

    // The search and song-info answers: the song has standard audio at /blue.mp3 and its
    // accompaniment at /accom.mp3.
    private void answer(HttpExchange exchange) throws IOException {
        // String.valueOf turns the null query of an mp3 request into "null", so the contains
        // checks below don't throw.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // Only the path is kept, so a download shows as "/accom.mp3" or "/blue.mp3".
        asked.add(exchange.getRequestURI().getPath());
        // song_size and size_accom (200000) match the 200_000-byte mp3 body sent below.
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\","
                + "\"song_play_time\":180,\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/blue.mp3\","
                + "\"size_accom\":200000,\"song_play_url_accom\":\"" + base + "/accom.mp3\"}";
        // A path ending in .mp3 gets zero bytes; the search command gets a one-song list; the
        // song-info batch gets a songlist; anything else gets ret -1.
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_search.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "]}"
                        : query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                                ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}"
                                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        // The body is complete already, so its exact length is sent as a fixed Content-Length.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        // Uses the same property that start was given.
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theButtonPlaysTheAccompaniment() throws Exception {
        accompany();
        // No toast has been shown at all, so no error message was shown either.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Host.uncaught.isEmpty());
    }

    // Plays the found song, opens the player page and turns the accompaniment on with its button;
    // returns the player page once the accompaniment file plays.
    Fragment accompany() throws Exception {
        // Gives "/" nonzero block counts in Robolectric's StatFs, so a free-space check there sees
        // room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Registers a 180 000 ms duration (the song's 180 s) and no prepare delay for the
        // "MediaDataSource" source in Robolectric's media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        base = LocalServer.url(server);
        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        // Runs the main thread's pending tasks for one second of clock time before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        // The song must be playing before the player page is opened.
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The player page is the primary navigation fragment of the container that holds the
        // search page.
        Fragment player = search.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();

        PlayerTest.pastDoubleTapWindow();
        player.requireView().findViewById(R.id.player_top_vocal_accompany_button).performClick();
        // Both must hold: the accompaniment file was requested, and the same song is still playing
        // after the switch.
        PlayerTest.await(() -> asked.contains("/accom.mp3") && PlayerTest.playing("Blue Sky"));
        return player;
    }
}
