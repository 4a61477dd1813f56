/*
 * A local server on PROP_SERVER answers the chart list, the chart's songs and the batch song info
 * requests, and sends 200,000 zero bytes for any .mp3 path. RecommendSectionsTest.base is set to
 * the server's address before the home screen opens. The test taps the "Hot Hits" chart and waits
 * for its two songs, then taps play-all. It then checks that "First Tune" plays, that the play
 * queue is First Tune then Second Tune, and that Host.uncaught stays empty.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.fragment.rank.RankListV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The driver opens a chart from the charts page and taps its play-all button: the chart's first song
// plays, with the chart's songs queued in the server's order. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class ChartPlayAllTest {

    private HttpServer server;

    private static void answer(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing query into the text "null", so the contains checks below
        // never run on null
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // the flag is passed to RecommendSectionsTest.song and also picks the batch answer below
        boolean info = query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&");
        String songs = RecommendSectionsTest.song(2001, "First Tune", info) + "," + RecommendSectionsTest.song(2002, "Second Tune", info);
        // checks run in order: an .mp3 path first, whatever the query; then the chart list; then
        // the chart's songs (only for top_id=26); then the batch info; anything else gets ret -1.
        // "get_toplist.fcg&" is not a substring of "get_toplist_info.fcg&", so the two chart
        // commands never match each other
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_get_toplist.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"group_list\":[{\"group_id\":1,\"group_name\":\"Top charts\",\"group_type\":0,"
                                + "\"group_top_list\":[{\"top_id\":26,\"top_name\":\"Hot Hits\",\"top_type\":0,\"total_num\":2,\"songlist\":[]}]}]}"
                : query.contains("opi_cmd=fcg_music_custom_get_toplist_info.fcg&") && query.contains("top_id=26")
                        ? "{\"ret\":0,\"sub_ret\":0,\"top_id\":26,\"top_name\":\"Hot Hits\",\"total_num\":2,\"has_more\":0,\"songlist\":[" + songs + "]}"
                : info ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + songs + "]}"
                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        // resets PROP_SERVER after every test, even a failed one
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void aChartsPlayAllPlaysItsSongsInTheServersOrder() throws Exception {
        // registers StatFs figures for the root path in Robolectric's shadow: 1000 total, 1000
        // free and 1000 available blocks
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // tells ShadowMediaPlayer that the source named "MediaDataSource" lasts 180,000 ms and
        // prepares with no delay
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(ChartPlayAllTest::answer, true, Global.PROP_SERVER);
        RecommendSectionsTest.base = LocalServer.url(server);

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(RankListV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment charts = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> ChartsTest.shown(charts.getView(), "Hot Hits") != null);
        MineSongListsTest.tap(ChartsTest.shown(charts.getView(), "Hot Hits"));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment chart = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // play-all is tapped only once both songs are listed, so the queue is built from the whole
        // chart
        PlayerTest.await(() -> ChartsTest.songs(chart).size() == 2);

        chart.requireView().findViewById(R.id.detail_play_all).performClick();
        PlayerTest.await(() -> PlayerTest.playing("First Tune"));
        // the queue's song names in play order, compared with the order the server sent
        List<String> queue = MusicPlayerHelper.getInstance().getPlayListSongs().stream().map(SongInfo::getSongName).collect(Collectors.toList());
        assertEquals(List.of("First Tune", "Second Tune"), queue);
        assertEquals(List.of(), Host.uncaught);
    }
}
