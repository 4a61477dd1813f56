package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioTopListFragment;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioSchemeUtils;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The audiobook top list, opened as the long radio pages' top list link opens it, lists the books
// that the server ranks for the asked list; a tapped book opens its page. A local server answers
// the cgi channel's top list request.
@RunWith(RobolectricTestRunner.class)
public class LongRadioTopListTest {

    private static HttpServer server;

    private static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String top = "music.longRadioCar.LongRadioCarToplist.LongRadioCarGetTop";
        byte[] bytes = (request.contains("\"" + top + "\":{") && request.contains("\"topId\":3,")
                ? "{\"code\":0,\"" + top + "\":{\"code\":0,\"data\":{\"navList\":{\"ids\":[3],\"titles\":[\"Hot\"]},"
                        + "\"topList\":{\"top\":{\"topId\":3},\"dataList\":[{\"id\":702,\"title\":\"Star Tale\"}]}}}}"
                : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(LongRadioTopListTest::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theTopListListsTheServersBooksAndATappedOneOpens() throws Exception {
        Fragment host = HomeScreenTest.openHome().getParentFragment();
        // as the long radio pages' link (the web page bridge's top list action) asks for list 3
        LongRadioSchemeUtils.INSTANCE.handleTopListScheme(new JSONObject("{\"topId\":\"3\",\"subId\":\"0\",\"title\":\"Hot\"}"), null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LongRadioTopListFragment);
        Fragment top = host.getChildFragmentManager().getPrimaryNavigationFragment();

        // the page lists the server's book for that list; tapping it opens the book's page
        PlayerTest.await(() -> ChartsTest.shown(top.getView(), "Star Tale") != null);

        // narrowed after its grid was set, as beside the home player's column, the page keeps each
        // book's cover inside its card (it stayed as wide as the grid's first cards and spilled over)
        View pages = top.requireActivity().findViewById(R.id.main_fragment_v3_container);
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) pages.getLayoutParams();
        place.setMarginStart(pages.getWidth() / 3);
        pages.setLayoutParams(place);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View card = (View) ChartsTest.shown(top.getView(), "Star Tale").getParent();
        View cover = card.findViewById(R.id.cover);
        assertTrue(card.getWidth() < pages.getWidth() / 4);
        assertTrue(cover.getWidth() <= card.getWidth() && cover.getHeight() <= card.getWidth());
        MineSongListsTest.tap(ChartsTest.shown(top.getView(), "Star Tale"));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        assertEquals("702", host.getChildFragmentManager().getPrimaryNavigationFragment().requireArguments().getString("id"));
    }
}
