package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.surround.SurroundSoundCollectTitleFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver collects a 5.1 surround album on its page (signing in by the QR code when asked) and
// likes its surround song, then opens the 5.1 collection as the surround page's collect entry does:
// its song tab lists the song and its album tab the album, as the app keeps them.
@RunWith(RobolectricTestRunner.class)
public class SurroundCollectTest {

    private HttpServer server;
    private volatile boolean confirmed;

    private void answer(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        byte[] request = exchange.getRequestBody().readAllBytes();
        String body = FavouritesTest.loginAnswer(query, confirmed);
        if (body == null && new String(request, StandardCharsets.UTF_8).contains("\"opi_cmd\":\"Get51AlbumSongInfoFromOPI\"")) {
            // the album's song, a surround one
            body = "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"tracks\":[" + RecommendSectionsTest.song(3001, "Gold One", true).replace("{", "{\"galaxy_effect_type\":1,") + "]}";
        } else if (body == null) {
            exchange.setStreams(new ByteArrayInputStream(request), null);
            SurroundAlbumTest.answer(exchange);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aCollectedSurroundAlbumAndSongAreListedInTheSurroundCollection() throws Exception {
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        RecommendSectionsTest.base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment host = home.getParentFragment();

        // the album's page, as the zone's 5.1 cards open it; its collect button asks to sign in first
        Bundle args = new Bundle();
        args.putString("type", "51");
        args.putString("id", "8001");
        NavControllerProxy.INSTANCE.navigate(DetailCommonSongListFragment.class, args);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(album).equals(List.of("Gold One")));
        album.requireView().findViewById(R.id.detail_collect).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        TextView collect = album.requireView().findViewById(R.id.detail_collect);
        PlayerTest.await(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_collect);
        // and the heart of its song, a surround one
        RecyclerView list = album.requireView().findViewById(R.id.detail_songlist_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        Thread.sleep(800);
        list.getChildAt(0).findViewById(R.id.collect).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the collection, as the 5.1 page's collect entry opens it, lists the song on its song tab, the album on its album tab
        NavControllerProxy.INSTANCE.navigate(SurroundSoundCollectTitleFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SurroundSoundCollectTitleFragment);
        Fragment collection = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> OnlineSearchTest.find(collection, QQMusicCarTabFragment.class) != null);
        PlayerTest.await(() -> ChartsTest.shown(collection.getView(), "Gold One") != null);
        OnlineSearchTest.find(collection, QQMusicCarTabFragment.class).selectTab(1);
        PlayerTest.await(() -> ChartsTest.shown(collection.getView(), "Gold Surround") != null);
    }
}
