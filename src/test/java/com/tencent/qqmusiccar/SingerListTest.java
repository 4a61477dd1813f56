package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.data.musichall.singer.MusicHallSingerListTitleFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The singer list page lists the hot and the other singers that the server gives; choosing an area
// lists the singers the server finds for it (a failed next page keeps them listed, and the
// load-more row asks again), and a tapped singer opens on the singer's page with the singer's
// songs. One local server answers both the music server (Global.PROP_SERVER) and the CGI channel
// (Global.PROP_CGI_SERVER), set before the app starts.
@RunWith(RobolectricTestRunner.class)
public class SingerListTest {

    private HttpServer server;
    // the singer page's profile request on the CGI channel
    private static final String INFO = "music.qqmusicCar.SingerInfoSvr.GetSingerInfo";
    // the requests for the mainland area's later pages (the app's page number goes out as page_size):
    // the first is failed, the next answered
    private final AtomicInteger laterPages = new AtomicInteger();

    private static String singer(int id, String name) {
        return "{\"singer_id\":" + id + ",\"singer_mid\":\"smid" + id + "\",\"singer_name\":\"" + name + "\"}";
    }

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_get_singer_list.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"hot_singer_list\":[" + singer(301, "Blue Band") + "],\"singer_list\":[" + singer(302, "Amy") + "]}";
        } else if (request.contains("\"opi_cmd\":\"QuerySmartBoxSingerList\"") && request.contains("\"area\":\"200\"") && request.contains("\"page_size\":1")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":1,\"singer_list\":[" + singer(303, "Red Band") + "]}";
        } else if (request.contains("\"opi_cmd\":\"QuerySmartBoxSingerList\"") && request.contains("\"area\":\"200\"") && laterPages.getAndIncrement() > 0) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":0,\"singer_list\":[" + singer(304, "Green Band") + "]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_singer_info.fcg&") && query.contains("singer_mid=smid303&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"singer_id\":303,\"singer_mid\":\"smid303\",\"singer_name\":\"Red Band\",\"song_sum\":1,\"has_more\":0,\"songlist\":["
                    + "{\"song_id\":3031,\"song_mid\":\"mid3031\",\"song_name\":\"Red Song\",\"singer_name\":\"Red Band\",\"song_play_time\":180}]}";
        } else if (request.contains("\"" + INFO + "\":{") && request.contains("smid303")) {
            body = "{\"code\":0,\"" + INFO + "\":{\"code\":0,\"data\":{\"singer\":{\"id\":303,\"mid\":\"smid303\",\"name\":\"Red Band\"},\"album_num\":0}}}";
        } else {
            body = "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}";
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
    public void theSingersAreListedByAreaAndOneOpensOnItsSongs() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(MusicHallSingerListTitleFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MusicHallSingerListTitleFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> ChartsTest.shown(page.getView(), "Blue Band") != null && ChartsTest.shown(page.getView(), "Amy") != null);
        // the page lies on the screen: its title, its favourites link and its area tabs lie whole inside the window
        for (String text : new String[] {"歌手", "收藏歌手", "全部", "内地"}) {
            View view = ChartsTest.shown(page.getView(), text);
            Rect shown = new Rect();
            assertTrue(text, view.getGlobalVisibleRect(shown) && shown.top >= 0 && shown.height() == view.getHeight());
        }

        // the mainland area (200) lists the singers the server finds there
        MineSongListsTest.tap(ChartsTest.shown(page.getView(), "内地"));
        PlayerTest.await(() -> ChartsTest.shown(page.getView(), "Red Band") != null);
        assertTrue(ChartsTest.shown(page.getView(), "Amy") == null);
        // more follow: the load-more row at the list's end asks for the next page, which fails; the
        // singers stay listed with the row, and tapped again the row lists the next page below them
        PlayerTest.await(() -> laterPages.get() == 1);
        PlayerTest.await(() -> {
            View more = ChartsTest.shown(page.getView(), "正在加载更多...");
            if (more != null) MineSongListsTest.tap(more);
            return ChartsTest.shown(page.getView(), "Green Band") != null;
        });
        assertTrue(ChartsTest.shown(page.getView(), "Red Band") != null);

        // the tapped singer's page lists the singer's songs
        MineSongListsTest.tap(ChartsTest.shown(page.getView(), "Red Band"));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        PlayerTest.await(() -> RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Red Song")));
    }
}
