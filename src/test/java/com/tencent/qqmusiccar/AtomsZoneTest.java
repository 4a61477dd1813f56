package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.fragment.detail.FivePointOneDetailFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.specialarea.AtomsV3Fragment;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The home page's panoramic sound tab shows when the server's tab settings name it, with the zones
// they name that this device can play (Dolby needs a decoder it lacks): the spatial zone lists the
// server's area 660 shelf, and the 5.1 zone lists the 5.1 albums of the CGI server's own request
// (Get51AlbumInfo, paged until an empty page); tapping one opens the album's 5.1 page on its songs.
@RunWith(RobolectricTestRunner.class)
public class AtomsZoneTest {

    private HttpServer server;

    private static String module(String key, String data) {
        return "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":" + data + "}}";
    }

    // the tab settings, the spatial area, one page of one 5.1 album; the album's page as SurroundAlbumTest's
    private static void answer(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String request = new String(raw, StandardCharsets.UTF_8);
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String tabs = "music.qqmusicCar.HomePageSvr.GetNavTabConf", albums = "music.qqmusicCar.HifiPageSvr.Get51AlbumInfo";
        String body;
        if (request.contains("\"" + tabs + "\":{")) {
            body = module(tabs, "{\"naviList\":[{\"title\":\"推荐\",\"type\":\"301\"},"
                    + "{\"title\":\"全景声\",\"type\":\"303\",\"subItems\":[{\"type\":\"311\"},{\"type\":\"313\"},{\"type\":\"312\"}]}]}");
        } else if (query.startsWith("id=660&") && query.contains("opi_cmd=fcg_music_custom_get_area.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"area\":{\"title\":\"Zone\",\"shelves\":[{\"id\":1,\"type\":1005,\"title\":\"Spatial albums\",\"items\":"
                    + "[{\"album\":{\"albumId\":8002,\"mid\":\"alb8002\",\"name\":\"Sky Space\",\"cover\":\"\",\"releaseTime\":\"2020-01-01\"}}]}]}}";
        } else if (request.contains("\"" + albums + "\":{")) {
            String album = request.contains("\"offset\":0,") ? "{\"itemId\":\"8001\",\"name\":\"Gold Surround\"}" : "";
            body = module(albums, "{\"info\":[{\"name\":\"51_area_album_list\",\"index\":0,\"contentTitle\":\"\",\"timestamp\":0,\"detail\":[" + album + "]}]}");
        } else {
            exchange.setStreams(new ByteArrayInputStream(raw), null);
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
    public void theZonesListTheServersContentAndA51AlbumOpensOnItsSongs() throws Exception {
        server = LocalServer.start(AtomsZoneTest::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        RecommendSectionsTest.base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();

        // the server's settings bring the panoramic sound tab, which is chosen
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        PlayerTest.await(() -> tabs.getTabCount() == 2 && ChartsTest.shown(tabs.getTabAt(1).getCustomView(), "全景声") != null);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        Fragment atoms = OnlineSearchTest.find(home, AtomsV3Fragment.class);

        // its zones: spatial sound first, listing its shelf, then 5.1
        TabLayout zones = atoms.requireView().findViewById(R.id.atoms_tab_layout);
        PlayerTest.await(() -> ChartsTest.shown(atoms.getView(), "Spatial albums") != null);
        assertEquals(2, zones.getTabCount());
        assertTrue(ChartsTest.shown(zones.getTabAt(1).getCustomView(), "5.1环绕声") != null);

        // the 5.1 zone lists the server's album, which tapped opens its 5.1 page listing its songs
        zones.getTabAt(1).select();
        PlayerTest.await(() -> ChartsTest.shown(atoms.getView(), "Gold Surround") != null);
        ChartsTest.shown(atoms.getView(), "Gold Surround").performClick();
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof FivePointOneDetailFragment);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(album).equals(List.of("Gold One")));
    }
}
