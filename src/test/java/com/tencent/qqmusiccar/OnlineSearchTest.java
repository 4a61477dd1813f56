package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchSongResultFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// The search page asks the music server for the typed word and lists the songs it finds, below
// the singer it found directly. The
// server is a local one, which the app's server setting (Global.PROP_SERVER) points at. On a car's
// landscape screen the songs stand in a grid of cells, each showing its buttons at a width their
// words read at.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class OnlineSearchTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        asked.add(query);
        String body = query.contains("opi_cmd=fcg_music_custom_search.fcg&")
                ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,"
                        + "\"zhida\":{\"type\":1,\"id\":5,\"mid\":\"s5\",\"title\":\"Singer\"},\"list\":[{\"song_id\":1001,"
                        + "\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}"
                : "{\"ret\":-1,\"sub_ret\":-1}";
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
    public void aTypedWordIsSearchedOnTheServerAndTheFoundSongsListed() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        Fragment search = search("blue");

        // the song tab lists the song the server found, its row showing the song's name
        PlayerTest.await(() -> songRow(search) != null);
        TextView name = songRow(search).findViewById(R.id.song_name);
        assertTrue(name.getText().toString().contains("Blue Sky"));
        // the singer the server found directly stands above the songs, which still count from 1
        assertEquals(0, songRow(search).getTag(R.id.song_info_item_data_index));
        // the song's cell shows its name on one or two lines and 下一首, 收藏 and 更多 side by side
        // within it, each at least 12dp wide (they had been slivers of 4 or 5dp, sized as parts of a
        // full-width row)
        assertTrue(name.getLineCount() <= 2);
        View cell = songRow(search);
        float dp = cell.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        int cellEnd = at[0] + cell.getWidth();
        int end = at[0];
        for (int id : new int[] {R.id.song_play_next, R.id.collect, R.id.song_more}) {
            View button = cell.findViewById(id);
            button.getLocationOnScreen(at);
            assertTrue(button.isShown() && button.getWidth() >= 12 * dp && at[0] >= end);
            end = at[0] + button.getWidth();
        }
        assertTrue(end <= cellEnd);
        assertTrue(asked.stream().anyMatch(q -> q.startsWith("w=blue&") && q.contains("opi_cmd=fcg_music_custom_search.fcg&")));
    }

    // Opens the search page from the home page and searches the word; answers the search page.
    static Fragment search(String word) throws Exception {
        return search(HomeScreenTest.openHome().getParentFragment(), word);
    }

    // Opens the search page over the pages that host holds and searches the word.
    static Fragment search(Fragment host, String word) {
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(search instanceof SearchFragment);
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText(word);
        search.requireView().findViewById(R.id.tvSearch).performClick();
        return search;
    }

    static View songRow(Fragment search) {
        SearchSongResultFragment songs = find(search, SearchSongResultFragment.class);
        if (songs == null || songs.getView() == null) return null;
        RecyclerView list = songs.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag(R.id.song_info_item_data) instanceof SongInfo) return list.getChildAt(i);
        }
        return null;
    }

    static <T> T find(Fragment parent, Class<T> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return type.cast(child);
            T inner = find(child, type);
            if (inner != null) return inner;
        }
        return null;
    }
}
