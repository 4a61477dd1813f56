/*
 * Serves the recommend page from `RecommendSectionsTest`'s answers, with a song group "Hits" and
 * an album group "New". Tapping the "Hits" title opens its feed page, where the second song is
 * checked and tapped until it plays. Two `navigateUp` calls return to the recommend page. The list
 * is then scrolled so the "New" card is bound, its feed is opened, and the first album is tapped
 * until the album page lists its songs. `feed` waits for each feed page to be filled and laid out
 * before anything in it is tapped.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The titles of the recommend page's song group and album group open their feed pages (served as in
// RecommendSectionsTest): the song group's lists its songs and a tapped one plays; the album group's
// lists its albums and a tapped one opens on the album's songs.
@RunWith(RobolectricTestRunner.class)
public class FeedPagesTest {

    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    /**
     * Looks up the current page's feed list and waits until the adapter holds at least `size`
     * items and the row at `size - 1` has a view holder. For `size` 2, row 1 must be laid out
     * before the test clicks it.
     */
    private static RecyclerView feed(Fragment host, int size) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.feed_song_list_rv);
        PlayerTest.await(() -> ((CleanAdapter) list.getAdapter()).getAllData().size() >= size && list.findViewHolderForAdapterPosition(size - 1) != null);
        return list;
    }

    @Test
    public void theGroupsFeedPagesListAndOpenTheirItems() throws Exception {
        // Registers block counts for "/" so storage queries on the root path return figures under
        // Robolectric.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Registers a 180,000 ms (three-minute) track with no preparation delay for the
        // "MediaDataSource" source, so the shadow media player can play the tapped song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(RecommendSectionsTest::answer, false, Global.PROP_SERVER);
        // `RecommendSectionsTest`'s answers read `base`, so it must point at this server before
        // the page asks for anything.
        RecommendSectionsTest.base = LocalServer.url(server);
        String albums = "";
        // Each pass adds a comma, then an album item, for example
        // ",{…\"id\":\"8001\",\"title\":\"Gold 1\"}" when i is 1. `substring(1)` below drops the
        // first comma.
        for (int i = 1; i <= 4; i++) albums += ",{\"category\":\"albumItem\",\"id\":\"800" + i + "\",\"title\":\"Gold " + i + "\"}";
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100004,\"recmList\":[{\"category\":\"songlistItem\",\"title\":\"Hits\",\"subItems\":["
                + "{\"category\":\"songItem\",\"id\":\"1001\",\"title\":\"Blue Sky\"},{\"category\":\"songItem\",\"id\":\"1002\",\"title\":\"Long Road\"}]}]},"
                + "{\"moduleId\":100006,\"recmList\":[{\"category\":\"albumlistItem\",\"title\":\"New\",\"subItems\":[" + albums.substring(1) + "]}]}");
        Fragment host = home.getParentFragment();

        PlayerTest.await(() -> RecommendSongListTest.card(home, "Hits") != null);
        RecommendSongListTest.card(home, "Hits").performClick();
        RecyclerView songs = feed(host, 2);
        assertEquals("Long Road", ((SongInfo) ((CleanAdapter) songs.getAdapter()).getAllData().get(1)).getSongName());
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerTest.await(() -> PlayerTest.playing("Long Road"));

        // back from the player page and the feed page, the album group comes below the songs
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first step up leaves the player page and the second leaves the feed page.
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) RecommendSongListTest.card(home, "Hits").getParent();
        // Scrolls to the last row so the album group's card below the songs gets bound and can be
        // found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PlayerTest.await(() -> RecommendSongListTest.card(home, "New") != null);
        RecommendSongListTest.card(home, "New").performClick();
        // Waits for all four albums, with row 3 laid out, then taps the first album.
        feed(host, 4).findViewHolderForAdapterPosition(0).itemView.performClick();
        PlayerTest.await(() -> RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Gold One")));
    }
}
