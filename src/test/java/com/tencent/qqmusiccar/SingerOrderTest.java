/*
 * Opens the singer page as in SingerPageTest, taps its hot/new toggle and checks that the song
 * list is replaced by the songs served for order=0 and that the toggle then reads 最新. answer
 * serves only singer-info requests carrying order=0 and hands all others to SingerPageTest.answer,
 * so the page's first load, which must not carry order=0, still lists Band One and Band Two.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The singer page's order button switched from 热门 to 最新 has the page list the songs the server
// gives for the latest order (order=0) the request asks for.
@RunWith(RobolectricTestRunner.class)
public class SingerOrderTest {

    /**
     * Static to match the static start and stop methods that run once for the class.
     */
    private static HttpServer server;

    // The singer's latest songs; everything else as on the singer page.
    static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The regex accepts order=0 only as a whole parameter, at the start or after '&' and at
        // the end or before '&': a=1&order=0&b=2 matches, while order=01 or xorder=0 does not.
        if (!query.contains("opi_cmd=fcg_music_custom_get_singer_info.fcg&") || !query.matches("(.*&)?order=0(&.*)?")) {
            SingerPageTest.answer(exchange);
            return;
        }
        // A single song with a name unlike the default list, so the wait in the test can tell the
        // new order's list apart.
        byte[] bytes = ("{\"ret\":0,\"sub_ret\":0,\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\",\"song_sum\":1,\"has_more\":0,\"songlist\":["
                + "{\"song_id\":3013,\"song_mid\":\"mid3013\",\"song_name\":\"Band New\",\"singer_name\":\"Blue Band\",\"song_play_time\":190}]}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(SingerOrderTest::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void latestListsTheSingersNewSongs() throws Exception {
        Fragment page = SingerPageTest.openSinger();
        // Waits for the default order's two songs first, so the toggle tap lands on a page that
        // has finished its first load.
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(List.of("Band One", "Band Two")));
        MineSongListsTest.tap(page.requireView().findViewById(R.id.detail_control_hot_new_container));
        // The list must hold exactly Band New, so songs left over from the default order would
        // fail the wait.
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(List.of("Band New")));
        assertEquals("最新", ((TextView) page.requireView().findViewById(R.id.detail_control_hot_new)).getText().toString());
        // No exception may have been recorded in Host.uncaught while the order changed.
        assertTrue(Host.uncaught.isEmpty());
    }
}
