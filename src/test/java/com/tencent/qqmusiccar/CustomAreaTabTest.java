package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.specialarea.CustomAreaFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The home page shows a custom area tab that the server's tab config (module GetNavTabConf, on the
// cgi channel, Global.PROP_CGI_SERVER) lists; the tab's page shows the area's header from that config
// and lists the album shelf the music server (Global.PROP_SERVER) gives for the area's id, and the
// tapped album opens on its page with its songs. One local server answers both.
@RunWith(RobolectricTestRunner.class)
public class CustomAreaTabTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private static String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name
                + "\",\"singer_name\":\"Singer\",\"song_play_time\":180}";
    }

    // The tab config (the recommend tab and custom area 777), the area's shelf and its album's songs.
    // The shelf's "more" is a JSON null and the album's play count is above Int.MAX_VALUE; neither
    // may cost the shelf or its album.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        asked.add(query);
        String key = "music.qqmusicCar.HomePageSvr.GetNavTabConf";
        String body;
        if (request.contains("\"" + key + "\":{")) {
            body = "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"naviList\":[{\"index\":0,\"title\":\"推荐\",\"type\":\"301\"},"
                    + "{\"index\":1,\"title\":\"Road Zone\",\"type\":\"399\",\"category\":1,"
                    + "\"areaConf\":{\"id\":777,\"title1\":\"ROAD\",\"title2\":\"Road Zone\",\"content\":\"Songs for the road\"}}]}}}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_area.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"area\":{\"title\":\"Zone\",\"shelves\":[{\"id\":1,\"type\":1005,\"title\":\"Road albums\",\"more\":null,"
                    + "\"items\":[{\"album\":{\"albumId\":8001,\"mid\":\"alb8001\",\"name\":\"Open Road\",\"cover\":\"\",\"releaseTime\":\"2020-01-01\","
                    + "\"playCnt\":\"3000000000\"}}]}]}}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":8001,\"album_mid\":\"alb8001\",\"album_name\":\"Open Road\","
                    + "\"total_num\":2,\"has_more\":0,\"songlist\":[" + song(3001, "Road One") + "," + song(3002, "Road Two") + "]}";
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
    public void theServersCustomTabListsItsAreaWhoseAlbumOpens() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        PlayerTest.await(() -> ChartsTest.shown(tabs, "Road Zone") != null);
        MineSongListsTest.chooseTab(home, "Road Zone");
        ShadowLooper.idleMainLooper();
        CustomAreaFragment zone = OnlineSearchTest.find(home, CustomAreaFragment.class);
        assertTrue(zone.isResumed());

        // the area's header from the tab config, its shelf, and scrolled on, the shelf's album
        assertTrue(ChartsTest.shown(zone.getView(), "Songs for the road") != null);
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Road albums") != null);
        RecyclerView list = zone.requireView().findViewById(R.id.area_recycle_view_v3);
        list.scrollToPosition(1);
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Open Road") != null);
        assertTrue(asked.stream().anyMatch(q -> q.startsWith("id=777&") && q.contains("opi_cmd=fcg_music_custom_get_area.fcg&")));

        // the tapped album opens on its page, listing its songs in the server's order
        ChartsTest.shown(zone.getView(), "Open Road").performClick();
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> ChartsTest.songs(album).size() == 2);
        assertEquals("Road One", ChartsTest.songs(album).get(0).getSongName());
        assertEquals("Road Two", ChartsTest.songs(album).get(1).getSongName());
    }
}
