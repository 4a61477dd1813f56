package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The search page, before anything is typed, lists the hot words that the music server returns;
// tapping one searches for it, and the word is then in the search history. The server is a local
// one, which the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsTest {

    private HttpServer server;
    private final AtomicInteger searches = new AtomicInteger();

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_get_hotkeylist.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"newLists\":[{\"tabname_cn\":\"Hot\",\"list\":[{\"hotkey_id\":\"1\","
                    + "\"vec_title\":[\"Blue Sky\"],\"query\":\"blue\"}]}]}";
        } else if (query.startsWith("w=blue&") && query.contains("opi_cmd=fcg_music_custom_search.fcg&")) {
            searches.incrementAndGet();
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
    public void aTappedHotWordIsSearchedAndKeptInTheHistory() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);

        Fragment host = HomeScreenTest.openHome().getParentFragment();
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        View page = search.requireView();

        // the hot word is listed under its tab; tapping it lists the song the server finds for it
        PlayerTest.await(() -> row(page.findViewById(R.id.hot_word_view), "Blue Sky") != null);
        ((View) row(page.findViewById(R.id.hot_word_view), "Blue Sky").getParent()).performClick();
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        TextView name = OnlineSearchTest.songRow(search).findViewById(R.id.song_name);
        assertEquals("Blue Sky Song", name.getText().toString());
        // the results take the place of the history page
        assertFalse(page.findViewById(R.id.hot_word_view).isShown());

        // back on the first page, the search history holds the word; tapping it searches it again
        ((SearchFragment) search).navigateBack();
        ShadowLooper.idleMainLooper();
        View history = page.findViewById(R.id.history_view);
        assertTrue(history.isShown());
        ((View) row(history, "blue").getParent()).performClick();
        PlayerTest.await(() -> searches.get() == 2 && OnlineSearchTest.songRow(search) != null);
    }

    // The text view under the given view that shows the given text, the view laid out first.
    static View row(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return find(view, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
