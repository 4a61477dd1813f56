package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.search.BaseSearchFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchAlbumResultFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchSingerFragment;
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The search page's singer and album tabs list what the music server finds for the typed word, and
// a found album opens on its page, which lists the album's songs. The server is a local one, which
// the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class SearchResultPagesTest {

    private HttpServer server;

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_query_singer_list.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":0,\"singer_list\":[{\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\"}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_search.fcg&") && query.contains("t=8&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"album_id\":\"401\","
                    + "\"album_mid\":\"amid401\",\"album_name\":\"Blue Album\",\"singer_name\":\"Blue Band\",\"total_num\":2}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=401&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":\"401\",\"album_name\":\"Blue Album\",\"total_num\":2,\"has_more\":0,\"songlist\":["
                    + "{\"song_id\":4011,\"song_mid\":\"mid4011\",\"song_name\":\"Blue One\",\"singer_name\":\"Blue Band\",\"song_play_time\":180},"
                    + "{\"song_id\":4012,\"song_mid\":\"mid4012\",\"song_name\":\"Blue Two\",\"singer_name\":\"Blue Band\",\"song_play_time\":200}]}";
        } else {
            body = "{\"ret\":-1,\"sub_ret\":-1}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        System.clearProperty(Global.PROP_SERVER);
        if (server != null) server.stop(0);
    }

    @Test
    public void theSingerAndAlbumTabsListWhatIsFoundAndAnAlbumOpensWithItsSongs() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty(Global.PROP_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("blue");
        search.requireView().findViewById(R.id.tvSearch).performClick();
        QQMusicCarTabFragment tabs = OnlineSearchTest.find(search, QQMusicCarTabFragment.class);

        // the singer tab (position 3) lists the singer the server found
        tabs.selectTab(3);
        PlayerTest.await(() -> items(search, SearchSingerFragment.class, QQMusicCarSingerData.class).size() == 1);
        assertEquals("Blue Band", (items(search, SearchSingerFragment.class, QQMusicCarSingerData.class).get(0)).getSingerName());

        // the album tab (position 2) lists the album; tapping it opens the album's page with its songs
        tabs.selectTab(2);
        PlayerTest.await(() -> items(search, SearchAlbumResultFragment.class, FolderInfo.class).size() == 1);
        assertEquals("Blue Album", (items(search, SearchAlbumResultFragment.class, FolderInfo.class).get(0)).getDissName());
        RecyclerView albums = OnlineSearchTest.find(search, SearchAlbumResultFragment.class).getRecyclerView();
        albums.measure(0, 0);
        albums.layout(0, 0, 1000, 1000);
        albums.getChildAt(0).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(album).equals(List.of("Blue One", "Blue Two")));
    }

    // The items of the given kind that a search tab's list holds (its list may have no height on the small screen).
    private static <T> List<T> items(Fragment search, Class<? extends BaseSearchFragment<?>> tab, Class<T> kind) {
        BaseSearchFragment<?> page = OnlineSearchTest.find(search, tab);
        List<T> found = new ArrayList<>();
        if (page == null || page.getView() == null) return found;
        for (Object item : ((CleanAdapter) page.getRecyclerView().getAdapter()).getAllData()) {
            if (kind.isInstance(item)) found.add(kind.cast(item));
        }
        return found;
    }
}
