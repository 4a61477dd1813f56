/*
 * Serves a singer's album list from a local server and checks that the singer page's second tab
 * lists that album and that tapping it opens the album's page. answer handles only the album
 * request for smid301 itself and passes every other request to SingerPageTest.answer, so the
 * search and the singer page load as in that test. The server is started once for the class under
 * both the music and CGI server properties, and stopped after all tests.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The singer page's album tab lists the albums the music server gives for the singer
// (fcg_music_custom_get_singer_album.fcg), and a tapped album opens its page. The singer is found
// and opened as in SingerPageTest, whose server answers the other requests.
@RunWith(RobolectricTestRunner.class)
public class SingerAlbumsTest {

    private static HttpServer server;

    private static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // Both parts must match, each followed by '&' so a longer value does not slip through: a
        // query holding opi_cmd=fcg_music_custom_get_singer_album.fcg& and singer_mid=smid301&
        // gets the album, but one with singer_mid=smid3010& falls through.
        if (!(query.contains("opi_cmd=fcg_music_custom_get_singer_album.fcg&") && query.contains("singer_mid=smid301&"))) {
            // The delegate writes and closes the response itself, so returning here keeps a second
            // response from being written to the same exchange.
            SingerPageTest.answer(exchange);
            return;
        }
        // album_id is sent as the string "401", the value the test later expects in the opened
        // page's "id" argument.
        byte[] bytes = ("{\"ret\":0,\"sub_ret\":0,\"total\":1,\"has_more\":0,\"album_list\":[{\"album_id\":\"401\","
                + "\"album_mid\":\"amid401\",\"album_name\":\"Blue Album\"}]}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(SingerAlbumsTest::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theSingersAlbumTabListsTheAlbumWhichOpens() throws Exception {
        Fragment singer = SingerPageTest.openSinger();
        TabLayout tabs = singer.requireView().findViewById(R.id.detail_tab);
        // Waits for both tabs before selecting index 1, the album tab; before they exist
        // getTabAt(1) would return null.
        PlayerTest.await(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();

        // the album tab lists the server's album; tapping it opens the album's page
        RecyclerView list = singer.requireView().findViewById(R.id.detail_songlist_rv);
        // Waits until the adapter's data holds a FolderInfo row, meaning the album answer has
        // reached the list, before laying it out.
        PlayerTest.await(() -> ((CleanAdapter) list.getAdapter()).getAllData().stream().anyMatch(row -> row instanceof FolderInfo));
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures freely; the layout call
        // below then gives it fixed bounds.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000); // the list has no height under Robolectric
        PlayerTest.await(() -> ChartsTest.shown(singer.getView(), "Blue Album") != null);
        MineSongListsTest.tap(ChartsTest.shown(singer.getView(), "Blue Album"));
        Fragment host = singer.getParentFragment();
        // The tap has navigated once the primary navigation fragment is no longer the singer page.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() != singer);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The album page receives the album's id as a string and the type "album" in its
        // arguments.
        assertEquals("401", page.requireArguments().getString("id"));
        assertEquals("album", page.requireArguments().getString("type"));
    }
}
