package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// While a word is typed on the search page, the page lists the suggestions that the music server
// returns for it; tapping one searches for it. The server is a local one (Global.PROP_SERVER).
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestTest {

    private HttpServer server;

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String body;
        if (query.startsWith("w=blu&") && query.contains("opi_cmd=fcg_music_custom_get_smartbox.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"hintItems\":[{\"hint\":\"bluesky\"}]}";
        } else if (query.startsWith("w=bluesky&") && query.contains("opi_cmd=fcg_music_custom_search.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"song_id\":1001,"
                    + "\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky Song\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}";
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
    public void aTappedSuggestionIsSearched() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("blu");

        // the server's suggestion is listed under the box; tapping it lists the song found for it
        RecyclerView list = search.requireView().findViewById(R.id.smartRecyclerView);
        PlayerTest.await(() -> suggestion(list) != null);
        assertEquals("bluesky", ((TextView) suggestion(list).findViewById(R.id.smartSearchName)).getText().toString());
        suggestion(list).performClick();
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        TextView name = OnlineSearchTest.songRow(search).findViewById(R.id.song_name);
        assertEquals("Blue Sky Song", name.getText().toString());
        assertFalse(list.isShown());
    }

    // The first suggestion row while the list is shown, the list laid out first.
    private static View suggestion(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }
}
