package com.tencent.qqmusiccar;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.mv.MVPlayerFragment;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchMVFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// An MV found by search plays when tapped: the MV page asks the music server for the MV's info and
// plays the video at the address given there. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class MvPlayTest {

    static HttpServer server;
    static String video;
    // whether the MV info answer also offers the MV in SQ (at the HQ address with "_sq")
    static boolean sq;

    // The MV search (type 12) and MV info answers; any other command is refused.
    static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String mv = "{\"mv_vid\":\"v100\",\"mv_title\":\"Blue MV\",\"mv_name\":\"Blue MV\",\"singer_name\":\"Blue Band\"";
        String body = query.contains("opi_cmd=fcg_music_custom_search.fcg&") && query.contains("t=12&")
                ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + mv + "}]}"
                : query.contains("opi_cmd=fcg_music_custom_get_mv_info.fcg&") && query.contains("mv_vid=v100&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"mv_list\":[" + mv + ",\"playable\":1,\"mv_play_time\":\"200\","
                                + "\"mv_HQ_size\":1000,\"mv_HQ_url\":\"" + video + "\""
                                + (sq ? ",\"mv_SQ_size\":2000,\"mv_SQ_url\":\"" + video.replace(".mp4", "_sq.mp4") + "\"" : "") + "}]}"
                        : "{\"ret\":-1,\"sub_ret\":-1}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void aFoundMvTappedOpensTheMvPageAndPlaysTheServersVideo() throws Exception {
        playBlueMv();
    }

    // Finds the MV "Blue MV" by search, taps it and waits until its video plays; returns the MV page.
    static Fragment playBlueMv() throws Exception {
        server = LocalServer.start(MvPlayTest::answer, false, Global.PROP_SERVER);
        String base = LocalServer.url(server);
        // Robolectric's media player stands in for the device's video decoder: the video is 200 s
        // long and takes half a second to prepare
        video = base + "/v100.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(200_000, 500));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // the search page's MV tab (position 5) lists the MV the server found; it is tapped
        Fragment search = OnlineSearchTest.search("blue");
        OnlineSearchTest.find(search, QQMusicCarTabFragment.class).selectTab(5);
        PlayerTest.await(() -> OnlineSearchTest.find(search, SearchMVFragment.class) != null
                && OnlineSearchTest.find(search, SearchMVFragment.class).getRecyclerView().getAdapter().getItemCount() > 0);
        RecyclerView list = OnlineSearchTest.find(search, SearchMVFragment.class).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        // the MV page opens on the MV and plays the video at the server's address
        Fragment host = search.getParentFragment();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MVPlayerFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> "Blue MV".equals(((TextView) page.requireView().findViewById(R.id.tv_title)).getText().toString()));
        PlayerTest.await(() -> players.stream().anyMatch(p -> DataSource.toDataSource(video).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        return page;
    }
}
