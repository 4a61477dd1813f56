/*
 * Searches for "blue" against a local server whose inline handler answers only the song search,
 * with one song naming singer 301, and passes every other request to SingerPageTest.answer. The
 * test opens that song's more dialog, taps its 查看歌手 action and waits for the singer page to list
 * the two songs SingerPageTest serves. dialog finds the showing MoreV3Dialog among the activity's
 * fragments.
 */
package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.view.MoreV3Dialog;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The more button of a song that the search page lists opens the song's more dialog, whose singer
// action opens the singer's page on the songs that the server gives for the singer.
@RunWith(RobolectricTestRunner.class)
public class SongMoreSingerTest {

    /**
     * Started inside the test and stopped after each test.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theSongsMoreDialogOpensItsSingersPage() throws Exception {
        server = LocalServer.start(exchange -> {
            // Only the search command is answered here; the singer's info and profile requests
            // fall through to SingerPageTest.answer.
            if (!String.valueOf(exchange.getRequestURI().getRawQuery()).contains("opi_cmd=fcg_music_custom_search.fcg&")) {
                SingerPageTest.answer(exchange);
                return;
            }
            // The song carries singer_id 301 and singer_mid smid301, the singer for which
            // SingerPageTest.answer serves songs and a profile.
            byte[] bytes = ("{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"song_id\":3011,\"song_mid\":\"mid3011\","
                    + "\"song_name\":\"Band One\",\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\",\"song_play_time\":180}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        OnlineSearchTest.songRow(search).findViewById(R.id.song_more).performClick();

        // Waits for both the dialog and the action text inside its window, since dialog returns
        // null until a MoreV3Dialog has a Dialog.
        PlayerTest.await(() -> dialog(search) != null && ChartsTest.shown(dialog(search), "查看歌手") != null);
        MineSongListsTest.tap(ChartsTest.shown(dialog(search), "查看歌手"));
        Fragment host = search.getParentFragment();
        // Waits until the primary fragment is the detail page and it lists Band One and Band Two,
        // the singer's songs from SingerPageTest, rather than the single song from the search.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment
                && RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Band One", "Band Two")));
    }

    /**
     * Returns the decor view of the first MoreV3Dialog in the activity's fragment manager whose
     * Dialog exists, or null when there is none.
     */
    private static View dialog(Fragment search) {
        for (Fragment f : search.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreV3Dialog && ((MoreV3Dialog) f).getDialog() != null) return ((MoreV3Dialog) f).getDialog().getWindow().getDecorView();
        }
        return null;
    }
}
