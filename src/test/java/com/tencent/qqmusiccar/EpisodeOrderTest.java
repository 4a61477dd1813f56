/*
 * Reuses EpisodeRangeTest's server and its openBook. That server reverses the episode numbers when
 * a request carries sort_by 3, so the list comes back last-first only if the tap on the order
 * control makes the page ask for that sort.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The audiobook page's order button switched to 倒序 has the page list the episodes last first,
// as the server gives them for the descending sort the request asks for.
@RunWith(RobolectricTestRunner.class)
public class EpisodeOrderTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // One server serves every test of the class; it is started before them and stopped after
        // them.
        server = LocalServer.start(EpisodeRangeTest::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void descendingListsTheLastEpisodeFirst() throws Exception {
        Fragment book = EpisodeRangeTest.openBook();
        MineSongListsTest.tap(book.requireView().findViewById(R.id.detail_control_hot_new_container));
        // Chapter 250 is awaited as the sign that a reordered list has come back, before the label
        // and order are checked.
        PlayerTest.await(() -> RecommendSongListTest.songs(book).contains("Chapter 250"));
        assertEquals("倒序", ((TextView) book.requireView().findViewById(R.id.detail_control_hot_new)).getText().toString());
        assertEquals("Chapter 250", RecommendSongListTest.songs(book).get(0));
        assertEquals("Chapter 249", RecommendSongListTest.songs(book).get(1));
        // No exception may have reached Host.uncaught while the list was reordered.
        assertTrue(Host.uncaught.isEmpty());
    }
}
