/*
 * Each request gets an answer from the local server's handler. The test then types "moon" and
 * selects tab 4. It polls books() until one album appears and lays the list out so that its first
 * row exists to be tapped. Finally it waits until the album's detail page is the primary
 * navigation fragment and lists both chapters. After each test, stopServer passes the server and
 * Global.PROP_SERVER to LocalServer.stop.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData;
import com.tencent.qqmusiccar.v2.fragment.search.SearchLongRadioAlbumFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The search page's audiobook tab lists the books that the music server finds for the typed word
// (search type 15), and a tapped book opens its page, listing the episodes the server gives.
@RunWith(RobolectricTestRunner.class)
public class SearchAudiobookTest {

    private HttpServer server;

    /**
     * String.valueOf turns a missing query (null) into the text "null", which matches no command,
     * so such a request gets the refusal.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // Each value is matched with its trailing "&", so "t=15&" does not match "t=150&" and
        // "album_id=701&" does not match "album_id=7010&". A search of any other type, or any
        // other album, falls through to ret -1.
        String body = query.contains("opi_cmd=fcg_music_custom_search.fcg&") && query.contains("t=15&")
                ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"album_id\":\"701\","
                        + "\"album_mid\":\"amid701\",\"album_name\":\"Moon Tale\",\"singer_name\":\"Teller\",\"total_num\":2}]}"
                : query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=701&")
                ? "{\"ret\":0,\"sub_ret\":0,\"album_id\":701,\"album_name\":\"Moon Tale\",\"total_num\":2,\"has_more\":0,\"songlist\":["
                        + "{\"song_id\":7011,\"song_mid\":\"mid7011\",\"song_name\":\"Chapter One\",\"singer_name\":\"Teller\",\"song_play_time\":180},"
                        + "{\"song_id\":7012,\"song_mid\":\"mid7012\",\"song_name\":\"Chapter Two\",\"singer_name\":\"Teller\",\"song_play_time\":180}]}"
                : "{\"ret\":-1,\"sub_ret\":-1}";
        // The header length is the UTF-8 byte count rather than the character count, so the client
        // reads exactly the bytes written.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theAudiobookTabListsTheFoundBookWhichOpensItsPage() throws Exception {
        // The server is started before the search page opens, so the app's first search request
        // already reaches it.
        server = LocalServer.start(SearchAudiobookTest::answer, false, Global.PROP_SERVER);
        Fragment search = OnlineSearchTest.search("moon");
        OnlineSearchTest.find(search, QQMusicCarTabFragment.class).selectTab(4);

        PlayerTest.await(() -> books(search).size() == 1);
        assertEquals("Moon Tale", books(search).get(0).getAlbumName());
        RecyclerView list = OnlineSearchTest.find(search, SearchLongRadioAlbumFragment.class).getRecyclerView();
        // The list may have no height on the test screen. Measuring it unconstrained and laying it
        // out at 1000 by 1000 makes the RecyclerView create its rows; without this, getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        Fragment host = search.getParentFragment();
        // Navigation to the detail page completes asynchronously, so the test waits for it before
        // reading the primary fragment.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(List.of("Chapter One", "Chapter Two")));
        // The whole flow, from search to detail page, must leave nothing in Host.uncaught.
        assertTrue(Host.uncaught.isEmpty());
    }

    // The books the tab's list holds (its foot row left out).
    private static List<QQMusicCarAlbumData> books(Fragment search) {
        SearchLongRadioAlbumFragment tab = OnlineSearchTest.find(search, SearchLongRadioAlbumFragment.class);
        List<QQMusicCarAlbumData> found = new ArrayList<>();
        // Returns an empty list while the tab or its view does not exist yet, so the await keeps
        // polling instead of throwing.
        if (tab == null || tab.getView() == null) return found;
        for (Object item : ((CleanAdapter) tab.getRecyclerView().getAdapter()).getAllData()) {
            if (item instanceof QQMusicCarAlbumData) found.add((QQMusicCarAlbumData) item);
        }
        return found;
    }
}
