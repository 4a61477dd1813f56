package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.fragment.rank.RankListV3Fragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The charts page lists the charts the music server gives, grouped under their tabs; tapping a
// chart opens its page, which lists the chart's songs as the server gives them. The server is a
// local one, which the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private static String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name
                + "\",\"singer_name\":\"Singer\",\"song_play_time\":180}";
    }

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        asked.add(query);
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_get_toplist.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"group_list\":[{\"group_id\":1,\"group_name\":\"Top charts\","
                    + "\"group_type\":0,\"group_top_list\":[{\"top_id\":26,\"top_name\":\"Hot Hits\",\"top_type\":0,"
                    + "\"total_num\":2,\"songlist\":[" + song(2001, "First Tune") + "]}]}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_toplist_info.fcg&") && query.contains("top_id=26")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"top_id\":26,\"top_name\":\"Hot Hits\",\"total_num\":2,\"has_more\":0,"
                    + "\"songlist\":[" + song(2001, "First Tune") + "," + song(2002, "Second Tune") + "]}";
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
    public void theChartsAreListedAndAChartOpensWithItsSongs() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(RankListV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment charts = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(charts instanceof RankListV3Fragment);

        // the page shows the server's group as a tab and its chart as a card
        PlayerTest.await(() -> shown(charts.getView(), "Hot Hits") != null);
        assertTrue(shown(charts.getView(), "Top charts") != null);
        assertTrue(shown(charts.getView(), "First Tune") != null);

        // tapping the card opens the chart's page, whose song list holds the chart's songs in the server's order
        View card = shown(charts.getView(), "Hot Hits");
        MineSongListsTest.tap(card);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment chart = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> songs(chart).size() == 2);
        assertEquals("First Tune", songs(chart).get(0).getSongName());
        assertEquals("Second Tune", songs(chart).get(1).getSongName());
        assertTrue(shown(chart.getView(), "Hot Hits") != null);
        assertTrue(asked.stream().anyMatch(q -> q.contains("opi_cmd=fcg_music_custom_get_toplist_info.fcg&") && q.contains("top_id=26&")));
    }

    // The songs the chart page's song list holds.
    static List<SongInfo> songs(Fragment chart) {
        RecyclerView list = chart.requireView().findViewById(R.id.detail_songlist_rv);
        List<SongInfo> songs = new ArrayList<>();
        for (Object item : ((CleanAdapter) list.getAdapter()).getAllData()) {
            if (item instanceof SongInfo) songs.add((SongInfo) item);
        }
        return songs;
    }

    // A shown text view, in the given view tree, whose text is the given one.
    static View shown(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
