package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The home page's long radio tab lists the shelf that the music server gives for its channel. The
// server is a local one, which the app's cgi server setting (Global.PROP_CGI_SERVER) points at; the
// setting is read when the app starts, so it is made before the app is created.
@RunWith(RobolectricTestRunner.class)
public class LongRadioTest {

    private static HttpServer server;
    static final List<String> asked = new CopyOnWriteArrayList<>();

    // The module request carries each module's method and parameters under the key "module.method",
    // and the answer each one's code and data under the same key; other requests get no module.
    private static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        asked.add(exchange.getRequestURI().getPath() + " " + request);
        String body = channelPage(request);
        byte[] bytes = (body == null ? "{\"code\":0}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // The shelf is answered once the home pager has moved to the tab: an answer that came while it
    // moved has left the shelf's list never laid out (seen under Robolectric, cause not found).
    private static volatile boolean tabOpen;

    // The channel page's answer (the shelf "Night Stories" with the card "Moon Tale", id 701, whose
    // "more" link opens the list of module 5), or null when the request asks for no channel page.
    static String channelPage(String request) throws IOException {
        String key = "music.longRadioCar.LongRadioCarContent.GetChannelPage";
        if (!request.contains("\"" + key + "\":{")) return null;
        try {
            for (int i = 0; i < 600 && !tabOpen; i++) Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"channelId\":\"11\",\"v_shelf\":[{\"id\":1,"
                        + "\"style\":20800,\"title_template\":\"Night Stories\","
                        + "\"more\":{\"scheme\":\"qqmusiccar://velvidex.com/LongRadioListFragment?moduleId=5&title=Night\"},\"v_niche\":[{\"v_card\":"
                        + "[{\"id\":\"701\",\"title\":\"Moon Tale\"}]}]}]}}}";
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(LongRadioTest::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    // Opens the home page and on it the long radio tab, whose page is returned.
    static LongRadioChannelFragment openTab() throws Exception {
        tabOpen = false;
        HomeV3Fragment home = HomeScreenTest.openHome();
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View title = tabs.getTabAt(i).getCustomView();
            if (ChartsTest.shown(title, "听书") != null) tabs.getTabAt(i).select();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LongRadioChannelFragment page = OnlineSearchTest.find(home, LongRadioChannelFragment.class);
        assertTrue(page.isResumed());
        tabOpen = true;
        return page;
    }

    @Test
    public void theLongRadioTabListsTheServersShelf() throws Exception {
        LongRadioChannelFragment page = openTab();

        // the page shows the server's shelf and its card
        PlayerTest.await(() -> ChartsTest.shown(page.getView(), "Moon Tale") != null);
        assertTrue(ChartsTest.shown(page.getView(), "Night Stories") != null);
        // the channel page was asked for on the cgi channel, for the tab's channel
        assertTrue(asked.stream().anyMatch(r -> r.startsWith("/cgi-bin/musicu.fcg ") && r.contains("\"channelId\":\"11\"")));
    }
}
