/*
 * Drives the long radio tab from its audiobook card to playback of the first episode. One pooled
 * local server, set as both the music and CGI server, answers the tab's channel shelf, the book's
 * album details, the first episode's play info and the mp3 bytes. Before the card is tapped, the
 * test registers filesystem stats and a media duration. It then walks to the root fragment to find
 * the book page, checks the episode names, and presses play-all.
 */
package com.tencent.qqmusiccar;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The long radio tab's card opens the audiobook's page, listing its episodes, whose play-all button
// plays the first from the address the server gives. One local server answers the cgi channel (the
// tab's shelf) and the music server (the book's episodes, the episode's play address and audio).
@RunWith(RobolectricTestRunner.class)
public class LongAudioPlayTest {

    /**
     * Started once for the whole class and stopped in stopServer, which also clears both server
     * properties.
     */
    private static HttpServer server;
    /**
     * The server's own base URL, used in the play address it hands out, so the audio is fetched
     * from the same server.
     */
    private static String base;

    /**
     * The JSON object is left unclosed so that a caller can append fields before adding the
     * closing brace. For example, the batch answer adds song_size and the play URL.
     */
    private static String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name
                + "\",\"singer_name\":\"Teller\",\"song_play_time\":180";
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing query into "null", so the contains checks below never hit
        // a null.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The channel shelf answer is tried first, and any request whose body
        // LongRadioTest.channelPage answers gets that page.
        String channel = LongRadioTest.channelPage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // The order of checks is: an .mp3 path gets 200,000 zero bytes, then the channel page,
        // then album 701's two chapters, then the batch info. The batch info returns only Chapter
        // One, with its play URL under base. Anything else gets an error JSON. The trailing '&' in
        // each check stops, for example, album_id=7011 from matching album_id=701.
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (channel != null ? channel
                : query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=701&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"album_id\":701,\"album_name\":\"Moon Tale\",\"total_num\":2,\"has_more\":0,"
                                + "\"songlist\":[" + song(7011, "Chapter One") + "}," + song(7012, "Chapter Two") + "}]}"
                : query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song(7011, "Chapter One")
                                + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/one.mp3\"}]}"
                : "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // A pooled executor lets a request be answered while another one is still open.
        server = LocalServer.start(LongAudioPlayTest::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        base = LocalServer.url(server);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theCardOpensTheBookWhosePlayAllPlaysTheFirstEpisode() throws Exception {
        // Registers block counts for "/" so that StatFs queries on the root report non-zero sizes.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Any player given a MediaDataSource reports 180,000 ms, which matches the 180-second
        // song_play_time in the server's JSON.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        LongRadioChannelFragment tab = LongRadioTest.openTab();
        PlayerTest.await(() -> ChartsTest.shown(tab.getView(), "Moon Tale") != null);
        View card = ChartsTest.shown(tab.getView(), "Moon Tale");
        MineSongListsTest.tap(card);

        // the book's page lists its episodes; its play-all button plays the first
        Fragment top = tab;
        while (top.getParentFragment() != null) top = top.getParentFragment();
        Fragment host = top;
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment book = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The book page must list both chapters, in server order, before play-all is pressed.
        PlayerTest.await(() -> RecommendSongListTest.songs(book).equals(List.of("Chapter One", "Chapter Two")));
        book.requireView().findViewById(R.id.detail_play_all).performClick();
        // Play-all uses the batch answer's play URL, so playback of Chapter One also confirms the
        // mp3 was served.
        PlayerTest.await(() -> PlayerTest.playing("Chapter One"));
    }
}
