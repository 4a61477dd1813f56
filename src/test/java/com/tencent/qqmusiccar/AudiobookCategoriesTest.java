/*
 * A local HTTP server stands in for the CGI channel and picks its answer by reading the JSON
 * request body. The first-level category request gets one category, "Stories" (classId 3), holding
 * one sub-category, "Fairy Tales" (31). The second-level request gets one book, "Moon Tale" (id
 * 701), but only when it names snd_id 31. The test goes from the all-categories page to the chosen
 * category's book list, then to the book's song list page. At each step it waits for the shown
 * fragment to change before reading it.
 */
package com.tencent.qqmusiccar;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioAllTypeFragment;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioTypeDetailFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The audiobook categories page lists the categories the music server gives; choosing one lists
// that category's books, and tapping a book opens its page. A local server answers the cgi
// channel's two category requests.
@RunWith(RobolectricTestRunner.class)
public class AudiobookCategoriesTest {

    private static HttpServer server;

    /**
     * gives a whole response for the module only when the request holds the key as a JSON object
     * name; otherwise null, e.g. a request with "…getFstClsInfo":{ gets
     * {"code":0,"…getFstClsInfo":{"code":0,"data":…}}
     */
    private static String module(String request, String method, String data) {
        String key = "music.longRadioCar.LongRadioCarCategoryRelationServer." + method;
        return request.contains("\"" + key + "\":{") ? "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":" + data + "}}" : null;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String first = module(request, "getFstClsInfo",
                "{\"v_fst\":[{\"title\":\"Stories\",\"classId\":3,\"v_snd\":[{\"title\":\"Fairy Tales\",\"classId\":31}]}]}");
        String second = module(request, "getSndClsInfo",
                "{\"hasMore\":0,\"radioList\":[{\"title\":\"Moon Tale\",\"id\":701}]}");
        // the first-level answer wins; the book list is sent only if the request also names snd_id
        // 31, so a request for any other sub-category gets a bare code 0 and lists no books
        byte[] bytes = (first != null ? first : second != null && request.contains("\"snd_id\":31") ? second : "{\"code\":0}")
                .getBytes(StandardCharsets.UTF_8);
        // the length header is the byte count of the UTF-8 body, not the string length
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(AudiobookCategoriesTest::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aChosenCategoryListsItsBooks() throws Exception {
        // the pages the test navigates between are children of the home fragment's parent, and the
        // primary navigation fragment of its child manager is the one on screen
        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(LongRadioAllTypeFragment.class, null);
        // navigation does not finish at once, so the page is read only after it has become the
        // primary fragment
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LongRadioAllTypeFragment);
        Fragment categories = host.getChildFragmentManager().getPrimaryNavigationFragment();

        // the page lists the server's category; choosing it lists its book
        PlayerTest.await(() -> ChartsTest.shown(categories.getView(), "Fairy Tales") != null);
        View category = ChartsTest.shown(categories.getView(), "Fairy Tales");
        MineSongListsTest.tap(category);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LongRadioTypeDetailFragment);
        Fragment books = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // "Moon Tale" can only show if the book request carried snd_id 31, so this also checks
        // that the tapped category's id was sent
        PlayerTest.await(() -> ChartsTest.shown(books.getView(), "Moon Tale") != null);

        // tapping the book opens its page
        View book = ChartsTest.shown(books.getView(), "Moon Tale");
        MineSongListsTest.tap(book);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
    }
}
