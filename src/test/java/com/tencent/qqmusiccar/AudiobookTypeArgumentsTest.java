package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioTypeDetailFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// An audiobook category's page opened with a sort and a filter in its arguments (as a link's
// category list does) lists the books that a local server gives on the CGI channel for that sort,
// its sort tab chosen; a filter the page does not offer falls back to its first one.
@RunWith(RobolectricTestRunner.class)
public class AudiobookTypeArgumentsTest {

    private static HttpServer server;

    private static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = "music.longRadioCar.LongRadioCarCategoryRelationServer.getSndClsInfo";
        String books = request.contains("\"" + key + "\":{") && request.contains("\"snd_id\":31")
                && request.contains("\"sort_type\":1,")
                ? "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"hasMore\":0,\"radioList\":[{\"title\":\"Moon Tale\",\"id\":701}]}}}"
                : "{\"code\":0}";
        byte[] bytes = books.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(AudiobookTypeArgumentsTest::answer, true, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aSortAndAnUnofferedFilterListTheBooks() throws Exception {
        Fragment host = HomeScreenTest.openHome().getParentFragment();
        Bundle args = new Bundle();
        args.putInt("first_type", 3);
        args.putInt("second_type", 31);
        args.putInt("sort_type", 1);   // 最热, the third sort tab
        args.putInt("filter_type", 3); // not among the page's filters
        NavControllerProxy.INSTANCE.navigate(LongRadioTypeDetailFragment.class, args);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LongRadioTypeDetailFragment);
        Fragment books = host.getChildFragmentManager().getPrimaryNavigationFragment();

        PlayerTest.await(() -> ChartsTest.shown(books.getView(), "Moon Tale") != null);
        TabLayout sorts = books.getView().findViewById(R.id.long_radio_sort_rv);
        assertEquals(2, sorts.getSelectedTabPosition());
    }
}
