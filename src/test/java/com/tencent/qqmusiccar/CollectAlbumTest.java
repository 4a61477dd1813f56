package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchAlbumResultFragment;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver taps the collect button on a found album's page while signed out: the login dialog asks
// to sign in, and once the phone has confirmed, the app tells the server to collect the album
// (fcg_fav_album_opt.fcg) and the button shows it collected. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class CollectAlbumTest {

    private HttpServer server;
    private volatile boolean confirmed;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private void answer(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        asked.add(query);
        String body = query.contains("opi_cmd=fcg_fav_album_opt.fcg&") ? "{\"ret\":0,\"sub_ret\":0}" : FavouritesTest.loginAnswer(query, confirmed);
        if (body == null) {
            SearchResultPagesTest.answer(exchange);
            return;
        }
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
    public void aFoundAlbumCollectedOnItsPageIsCollectedOnTheServer() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        Fragment search = OnlineSearchTest.search("blue");
        OnlineSearchTest.find(search, QQMusicCarTabFragment.class).selectTab(2);
        SearchResultPagesTest.open(search, SearchAlbumResultFragment.class, "Blue Album", List.of("Blue One", "Blue Two"));
        Fragment page = search.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        TextView collect = page.requireView().findViewById(R.id.detail_collect);
        collect.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;

        // the server is told to collect the album by its id, and the button shows it collected
        PlayerTest.await(() -> asked.stream().anyMatch(q -> q.contains("opi_cmd=fcg_fav_album_opt.fcg&") && q.contains("albumIds=401&") && q.contains("cmd=1&")));
        PlayerTest.await(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_collect);
    }
}
