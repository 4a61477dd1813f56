/*
 * Runs a local server and drives the UI from a search through playback to the recently played
 * page. A search for "blue" opens the album result and taps play-all, then idles past the
 * half-minute mark. The test then opens the recent page's album tab and taps its one row. The
 * server passes search requests to SearchResultPagesTest.answer and itself serves the album songs'
 * info and their audio, and @After stops it through the shared server field.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayAlbumFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchAlbumResultFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// An album played for more than half a minute from its page is listed on the recently played
// page's album tab, and tapping it there opens the album's page again.
@RunWith(RobolectricTestRunner.class)
public class RecentAlbumTest {

    /**
     * Set by the test and read both by answer, to build play addresses on this server, and by
     * stopServer.
     */
    private HttpServer server;

    // The search answers of SearchResultPagesTest, the album songs' play addresses and their audio.
    private void answer(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing raw query into "null", so the contains checks below never
        // meet null.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The trailing "&" means the batch command only matches when another parameter follows it
        // in the query.
        if (!exchange.getRequestURI().getPath().endsWith(".mp3") && !query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")) {
            SearchResultPagesTest.answer(exchange);
            return;
        }
        // Closes each song's JSON object, so both songs play the same audio address. The declared
        // song_size of 200000 equals the length of the audio body sent below.
        String url = ",\"song_size\":200000,\"song_play_url_standard\":\"" + LocalServer.url(server) + "/blue.mp3\"}";
        // A query naming any command gets the two-song list (4011 and 4012); the .mp3 path, which
        // has no command, gets 200_000 zero bytes as audio.
        byte[] bytes = query.contains("opi_cmd=") ? ("{\"ret\":0,\"sub_ret\":0,\"songlist\":["
                + "{\"song_id\":4011,\"song_mid\":\"mid4011\",\"song_name\":\"Blue One\",\"singer_name\":\"Blue Band\",\"song_play_time\":180" + url + ","
                + "{\"song_id\":4012,\"song_mid\":\"mid4012\",\"song_name\":\"Blue Two\",\"singer_name\":\"Blue Band\",\"song_play_time\":200" + url
                + "]}").getBytes(StandardCharsets.UTF_8) : new byte[200_000];
        // Headers must go out before the body; passing the exact length makes it a fixed-length
        // response.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void anAlbumPlayedHalfAMinuteIsListedOnTheRecentPagesAlbumTabAndOpens() throws Exception {
        // Reports a root filesystem of 1000 blocks, all free, and gives the shadow media player a
        // 180_000 ms source with no preparation delay, matching the songs' 180-second play time.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        // The search fragment's parent hosts the navigation stack, so later pages are read as its
        // primary navigation fragment.
        Fragment search = OnlineSearchTest.search("blue");
        Fragment host = search.getParentFragment();
        OnlineSearchTest.find(search, QQMusicCarTabFragment.class).selectTab(2);
        SearchResultPagesTest.open(search, SearchAlbumResultFragment.class, "Blue Album", List.of("Blue One", "Blue Two"));
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.detail_play_all).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue One"));
        // 40 seconds of main-looper time, well past the half-minute the test relies on.
        RecentPlayTest.idle(40);

        NavControllerProxy.INSTANCE.navigate(MineRecentPlayTitleFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MineRecentPlayTitleFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // the album tab
        ((ViewPager2) page.requireView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Waits for both the fragment and its view, since requireView below would throw before the
        // view exists.
        PlayerTest.await(() -> OnlineSearchTest.find(page, MineRecentPlayAlbumFragment.class) != null
                && OnlineSearchTest.find(page, MineRecentPlayAlbumFragment.class).getView() != null);
        RecyclerView list = OnlineSearchTest.find(page, MineRecentPlayAlbumFragment.class).requireView().findViewById(R.id.recent_play_mv_list);
        // Only FolderInfo items count, and the list must equal [401] exactly, so the album must be
        // listed once and alone.
        PlayerTest.await(() -> ((CleanAdapter) list.getAdapter()).getAllData().stream().filter(FolderInfo.class::isInstance)
                .map(f -> ((FolderInfo) f).getDissId()).collect(Collectors.toList()).equals(List.of(401L)));
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment
                && RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Blue One", "Blue Two")));
        // Asserts that Host.uncaught recorded nothing during the run.
        assertEquals(List.of(), Host.uncaught);
    }
}
