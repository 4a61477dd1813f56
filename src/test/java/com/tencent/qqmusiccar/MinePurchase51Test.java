/*
 * Plays a bought 5.1 song from the mine page's purchases tab. Two local servers run for the whole
 * class: MineSongListsTest's shared one and a CGI server handled by `answer`. The CGI server is
 * registered under Global.PROP_CGI_SERVER, and both start before the tests and stop after them.
 * After faking storage and media info, the test taps the purchases tab, then the 5.1 sub-tab, then
 * the song. It waits for each label before tapping it and ends once the song plays. Finally it
 * asserts that Host.uncaught is still empty.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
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

// A signed-in driver whose home tabs (the CGI server's tab config) hold the 5.1 zone chooses the
// mine tab's purchases tab and its 5.1 sub-tab, finds the 5.1 song that the server's buy record
// lists (tag 4) there, and taps it to play it from the address the server gives.
@RunWith(RobolectricTestRunner.class)
public class MinePurchase51Test {

    private static HttpServer cgi;

    // the tab config: the panoramic sound tab with its 5.1 zone
    private static void answer(HttpExchange exchange) throws IOException {
        // The match is made on the request body rather than the query, so the whole body is read
        // as UTF-8 text.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String tabs = "music.qqmusicCar.HomePageSvr.GetNavTabConf";
        // The key must be followed by ":{" to count, so a body that only mentions the name
        // elsewhere gets the bare {"code":0} reply. The matching reply nests code 0 and a
        // two-entry navigation list under the same key. Only the second entry carries a sub-item,
        // of type 312.
        String body = request.contains("\"" + tabs + "\":{") ? "{\"code\":0,\"" + tabs + "\":{\"code\":0,\"data\":{\"naviList\":[{\"title\":\"我的\","
                + "\"type\":\"305\"},{\"title\":\"全景声\",\"type\":\"303\",\"subItems\":[{\"type\":\"312\"}]}]}}}" : "{\"code\":0}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
        // Started after the shared server and stopped after it below, each paired with its own
        // property.
        cgi = LocalServer.start(MinePurchase51Test::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
        LocalServer.stop(cgi, Global.PROP_CGI_SERVER);
    }

    @Test
    public void thePurchases51SubTabListsTheUsersSongWhichPlays() throws Exception {
        // Registers the root path with 1000 blocks in every count, so any free-space check sees
        // room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // The "MediaDataSource" source reports 180 000 ms of audio and no preparation delay, which
        // is what lets the tapped song reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        HomeV3Fragment home = MineSongListsTest.openMine();
        // The purchases tab exists only once the tab config has loaded, so it is awaited before
        // the tap.
        PlayerTest.await(() -> MineSongListsTest.listed(home, "已购") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "已购"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "5.1") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "5.1"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Chapter One") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "Chapter One"));
        // Passes when PlayerTest.playing reports the tapped song, the last step of the flow.
        PlayerTest.await(() -> PlayerTest.playing("Chapter One"));
        assertEquals(List.of(), Host.uncaught);
    }
}
