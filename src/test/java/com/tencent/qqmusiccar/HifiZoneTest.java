package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.specialarea.HighQualityV3Fragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The high quality tab's zone page lists the album shelf that the music server gives for the zone;
// tapping the album opens its page, which lists the album's songs as the server gives them. The
// server is a local one, which the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class HifiZoneTest {

    private HttpServer server;
    final List<String> asked = new CopyOnWriteArrayList<>();
    // the album's second page is answered once the test has seen the first page listed alone
    private final CountDownLatch firstPageSeen = new CountDownLatch(1);

    private static String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name
                + "\",\"singer_name\":\"Singer\",\"song_play_time\":180}";
    }

    // An area holding one shelf of one album.
    private static String area(String shelf, int id, String name) {
        return "{\"ret\":0,\"sub_ret\":0,\"area\":{\"title\":\"Zone\",\"shelves\":[{\"id\":1,\"type\":1005,\"title\":\"" + shelf
                + "\",\"items\":[{\"album\":{\"albumId\":" + id + ",\"mid\":\"alb" + id + "\",\"name\":\"" + name
                + "\",\"cover\":\"\",\"releaseTime\":\"2020-01-01\"}}]}]}}";
    }

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        asked.add(query);
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_get_area.fcg&")) {
            body = query.startsWith("id=565&") ? area("Hi-Res albums", 8002, "Fine Res") : area("Master albums", 8001, "Golden Master");
        } else if (query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("&begin=2&")) {
            try {
                firstPageSeen.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":8001,\"album_mid\":\"alb8001\",\"album_name\":\"Golden Master\","
                    + "\"total_num\":3,\"has_more\":0,\"songlist\":[" + song(3003, "Gold Three") + "]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":8001,\"album_mid\":\"alb8001\",\"album_name\":\"Golden Master\","
                    + "\"total_num\":3,\"has_more\":1,\"songlist\":[" + song(3001, "Gold One") + "," + song(3002, "Gold Two") + "]}";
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

    // Starts the server, opens the home page's high quality tab and returns its zone page.
    Fragment openZone() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        HomeV3Fragment home = HomeScreenTest.openHome();
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View title = tabs.getTabAt(i).getCustomView();
            if (ChartsTest.shown(title, "高品质") != null) tabs.getTabAt(i).select();
        }
        ShadowLooper.idleMainLooper();
        Fragment zone = OnlineSearchTest.find(home, HighQualityV3Fragment.class);
        assertTrue(zone.isResumed());
        return zone;
    }

    @Test
    public void theZoneListsTheServersAlbumWhichOpensWithItsSongs() throws Exception {
        Fragment zone = openZone();
        Fragment home = zone.getParentFragment();

        // the zone's first page shows the server's shelf, and scrolled on, its album
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Master albums") != null);
        RecyclerView list = zone.requireView().findViewById(R.id.atoms_recycle_view_v3);
        list.scrollToPosition(1);
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Golden Master") != null);

        // tapping the album's name opens the album's page, listing its songs in the server's order
        ChartsTest.shown(zone.getView(), "Golden Master").performClick();
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> ChartsTest.songs(album).size() == 2);
        assertEquals("Gold One", ChartsTest.songs(album).get(0).getSongName());
        assertEquals("Gold Two", ChartsTest.songs(album).get(1).getSongName());
        // the zone asked for its area (the premium master one), the album page for the album by its id, from its start
        assertTrue(asked.stream().anyMatch(q -> q.startsWith("id=661&") && q.contains("opi_cmd=fcg_music_custom_get_area.fcg&")));
        assertTrue(asked.stream().anyMatch(q -> q.startsWith("album_id=8001&") && q.contains("&begin=0&")));

        // the first page says a third song follows: at the list's end the page asks for the next page and lists it
        firstPageSeen.countDown();
        RecyclerView songs = album.requireView().findViewById(R.id.detail_songlist_rv);
        songs.scrollToPosition(songs.getAdapter().getItemCount() - 1);
        PlayerTest.await(() -> ChartsTest.songs(album).size() == 3);
        assertEquals("Gold Three", ChartsTest.songs(album).get(2).getSongName());
    }
}
