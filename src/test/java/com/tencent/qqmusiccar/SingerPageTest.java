package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchSingerFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A singer found by the search page's singer tab opens on the singer's page, which lists the
// singer's songs. One local server answers both the music server (Global.PROP_SERVER) and the cgi
// channel (Global.PROP_CGI_SERVER), whose setting is made before the app is created.
@RunWith(RobolectricTestRunner.class)
public class SingerPageTest {

    private static HttpServer server;

    // The found singer, the singer's songs, and the singer's profile (module GetSingerInfo).
    static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = "music.qqmusicCar.SingerInfoSvr.GetSingerInfo";
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_query_singer_list.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":0,\"singer_list\":[{\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\"}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_singer_info.fcg&") && query.contains("singer_mid=smid301&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\",\"song_sum\":2,\"has_more\":0,\"songlist\":["
                    + "{\"song_id\":3011,\"song_mid\":\"mid3011\",\"song_name\":\"Band One\",\"singer_name\":\"Blue Band\",\"song_play_time\":180},"
                    + "{\"song_id\":3012,\"song_mid\":\"mid3012\",\"song_name\":\"Band Two\",\"singer_name\":\"Blue Band\",\"song_play_time\":200}]}";
        } else if (request.contains("\"" + key + "\":{") && request.contains("smid301")) {
            body = "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"singer\":{\"id\":301,\"mid\":\"smid301\",\"name\":\"Blue Band\"},\"album_num\":0}}}";
        } else {
            body = "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(SingerPageTest::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    // Searches for "blue", taps the found singer on the singer tab and returns the singer's page.
    static Fragment openSinger() throws Exception {
        return openSinger(OnlineSearchTest.search("blue"));
    }

    // The same from a search page that has searched for "blue".
    static Fragment openSinger(Fragment search) throws Exception {
        OnlineSearchTest.find(search, QQMusicCarTabFragment.class).selectTab(3);
        PlayerTest.await(() -> OnlineSearchTest.find(search, SearchSingerFragment.class) != null
                && ChartsTest.shown(OnlineSearchTest.find(search, SearchSingerFragment.class).getRecyclerView(), "Blue Band") != null);
        RecyclerView list = OnlineSearchTest.find(search, SearchSingerFragment.class).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ChartsTest.shown(list, "Blue Band").performClick();

        // the singer's page opens
        Fragment host = search.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aFoundSingerOpensOnTheSingersPageWithTheSongs() throws Exception {
        Fragment page = openSinger();
        // it lists the songs the server gives for the singer
        PlayerTest.await(() -> RecommendSongListTest.songs(page).equals(List.of("Band One", "Band Two")));
    }
}
