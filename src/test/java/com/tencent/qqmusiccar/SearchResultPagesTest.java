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
import com.tencent.qqmusiccar.v2.fragment.search.SearchSongListResultFragment;
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The search page's singer, album and song-list tabs list what the music server finds for the typed
// word, and a found album or song list opens on its page, which lists its songs. The server is a
// local one, which the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class SearchResultPagesTest {

    private HttpServer server;

    // The server's answers, by the command the request names; any other command is refused.
    static void answer(HttpExchange exchange) throws IOException {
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
        } else if (query.contains("opi_cmd=fcg_music_custom_search.fcg&") && query.contains("t=3&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"folder_id\":\"7001\",\"folder_name\":\"Road Trip\",\"song_num\":2}]}";
        } else if (query.contains("opi_cmd=NewFindSingleSongCommFolder&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"detail\":{\"folder\":{\"folder_id\":\"7001\",\"folder_name\":\"Road Trip\",\"song_num\":2}}}}";
        } else if (query.contains("songlist_id=7001&") && query.contains("opi_cmd=SongListOfSongList&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"hasmore\":0,\"songs\":["
                    + "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}}}}";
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
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theSingerAlbumAndSongListTabsListWhatIsFoundAndOpenWithTheirSongs() throws Exception {
        server = LocalServer.start(SearchResultPagesTest::answer, false, Global.PROP_SERVER);

        Fragment search = OnlineSearchTest.search("blue");
        Fragment host = search.getParentFragment();
        QQMusicCarTabFragment tabs = OnlineSearchTest.find(search, QQMusicCarTabFragment.class);

        // the singer tab (position 3) lists the singer the server found
        tabs.selectTab(3);
        PlayerTest.await(() -> items(search, SearchSingerFragment.class, QQMusicCarSingerData.class).size() == 1);
        assertEquals("Blue Band", (items(search, SearchSingerFragment.class, QQMusicCarSingerData.class).get(0)).getSingerName());

        // the album tab (position 2) lists the album; tapping it opens the album's page with its songs
        tabs.selectTab(2);
        open(search, SearchAlbumResultFragment.class, "Blue Album", List.of("Blue One", "Blue Two"));

        // searched again, the song-list tab (position 1) lists the song list; tapping it opens its page with its songs
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SearchFragment);
        Fragment again = host.getChildFragmentManager().getPrimaryNavigationFragment();
        ((EditText) again.requireView().findViewById(R.id.etSearch)).setText("blue");
        again.requireView().findViewById(R.id.tvSearch).performClick();
        OnlineSearchTest.find(again, QQMusicCarTabFragment.class).selectTab(1);
        open(again, SearchSongListResultFragment.class, "Road Trip", List.of("Blue Sky"));
    }

    // Waits for the tab to list the named item alone, taps it and waits for its page to list the songs.
    static void open(Fragment search, Class<? extends BaseSearchFragment<?>> tab, String name, List<String> songs) throws InterruptedException {
        PlayerTest.await(() -> items(search, tab, FolderInfo.class).size() == 1);
        assertEquals(name, items(search, tab, FolderInfo.class).get(0).getDissName());
        RecyclerView list = OnlineSearchTest.find(search, tab).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Fragment host = search.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(songs));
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
