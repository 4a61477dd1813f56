package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.activity.longradio.LongRadioTopListFragment;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioListTitleFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The long radio list pages (LongRadioListTitleFragment), opened by the "more" link of a shelf on
// the long radio tab, show the top lists that the CGI server gives as tabs, the first listing the
// server's books for the list the link names; a tapped book opens its page.
@RunWith(RobolectricTestRunner.class)
public class LongRadioListPagesTest {

    private static HttpServer server;

    // LongRadioTest's shelf, its "more" link naming top list 3 on the list pages; top list 3 has
    // the tabs "Hot" (3) and "New" (4) and the book "Star Tale" (702).
    private static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String top = "music.longRadioCar.LongRadioCarToplist.LongRadioCarGetTop";
        String body = LongRadioTest.channelPage(request);
        if (body != null) body = body.replace("LongRadioListFragment?moduleId=5", "LongRadioListTitleFragment?id=3&subId=0");
        else if (request.contains("\"" + top + "\":{") && request.contains("\"topId\":3,"))
            body = "{\"code\":0,\"" + top + "\":{\"code\":0,\"data\":{\"navList\":{\"ids\":[3,4],\"titles\":[\"Hot\",\"New\"]},"
                    + "\"topList\":{\"top\":{\"topId\":3},\"dataList\":[{\"id\":702,\"title\":\"Star Tale\"}]}}}}";
        byte[] bytes = (body == null ? "{\"code\":0}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(LongRadioListPagesTest::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theShelfsMoreLinkOpensTheListPagesOnTheServersTopList() throws Exception {
        LongRadioChannelFragment tab = LongRadioTest.openTab();
        Fragment host = tab;
        while (!(host instanceof HomeV3Fragment)) host = host.getParentFragment();
        Fragment nav = host.getParentFragment();
        PlayerTest.await(() -> ChartsTest.shown(tab.getView(), "Night Stories") != null);
        MineSongListsTest.tap(ChartsTest.shown(tab.getView(), "Night Stories"));
        LinkArgumentsTest.followLink();
        PlayerTest.await(() -> nav.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LongRadioListTitleFragment);

        // the list pages show the server's lists as tabs and the first one's book
        Fragment title = nav.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> OnlineSearchTest.find(title, LongRadioTopListFragment.class) != null);
        LongRadioTopListFragment top = OnlineSearchTest.find(title, LongRadioTopListFragment.class);
        PlayerTest.await(() -> ChartsTest.shown(top.getView(), "Star Tale") != null);
        assertNotNull(ChartsTest.shown(top.getView(), "Hot"));
        assertNotNull(ChartsTest.shown(top.getView(), "New"));
        // above them, the pages' title and back button (the layout had neither)
        TextView pageTitle = title.requireView().findViewById(R.id.common_secondary_page_title);
        assertTrue(pageTitle.isShown() && pageTitle.getText().length() > 0);
        assertTrue(title.requireView().findViewById(R.id.common_secondary_page_back).isShown());

        // tapping the book opens its page
        MineSongListsTest.tap(ChartsTest.shown(top.getView(), "Star Tale"));
        PlayerTest.await(() -> nav.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        assertEquals("702", nav.getChildFragmentManager().getPrimaryNavigationFragment().requireArguments().getString("id"));

        // back on the list pages, their back button leaves them for the home page
        NavControllerProxy.INSTANCE.navigateUp();
        PlayerTest.await(() -> nav.getChildFragmentManager().getPrimaryNavigationFragment() == title);
        MineSongListsTest.tap(title.requireView().findViewById(R.id.common_secondary_page_back));
        PlayerTest.await(() -> nav.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HomeV3Fragment);
    }
}
