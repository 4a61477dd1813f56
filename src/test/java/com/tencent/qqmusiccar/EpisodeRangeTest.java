/*
 * Drives the audiobook page against a local server. Its answer fakes the album detail command for
 * album 701, with 250 episodes paged by begin and size and reversed for sort_by 3. openBook opens
 * the book from the audiobook tab and is shared with EpisodeOrderTest. The test opens the range
 * picker, taps 201-250 and expects exactly those 50 chapters, in order.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.ProgramRangeSelectDialog;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// An audiobook of 250 episodes: its page's episode button opens the range picker, and the range
// 201-250 picked there has the page list those episodes, which the server gives from episode 201.
@RunWith(RobolectricTestRunner.class)
public class EpisodeRangeTest {

    private static final int EPISODES = 250;
    private static HttpServer server;

    private static int param(String query, String name, int otherwise) {
        // An "&" is prepended so a name at the very start of the query still matches:
        // "begin=200&size=50" gives 200 for begin. The [?&] before the name keeps size from
        // matching inside a longer name such as page_size; otherwise is returned when no digits
        // follow the name.
        Matcher m = Pattern.compile("[?&]" + name + "=(\\d+)").matcher("&" + query);
        return m.find() ? Integer.parseInt(m.group(1)) : otherwise;
    }

    // the book's detail and its episodes from "begin", as many as "size" asks, last first when
    // "sort_by" asks for the descending order (3)
    static void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // Channel-page requests are answered by LongRadioTest.channelPage; only when it gives null
        // does the album check below run.
        String channel = LongRadioTest.channelPage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body = channel;
        // The trailing & in each check keeps a longer value such as album_id=7010 from matching,
        // and it also means neither parameter may come last in the query.
        if (body == null && query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=701&")) {
            int begin = param(query, "begin", 0);
            // For begin 200 and size 50, end is min(250, 250) = 250, so episodes 201 to 250 are
            // listed and has_more is 0; with neither parameter, episodes 1 to 20 come back with
            // has_more 1.
            int end = Math.min(EPISODES, begin + param(query, "size", 20));
            StringBuilder songs = new StringBuilder();
            boolean desc = param(query, "sort_by", 0) == 3;
            for (int n = begin + 1; n <= end; n++) {
                // Descending maps position n to episode 251 - n, so positions 1 and 2 become
                // Chapter 250 and Chapter 249.
                int i = desc ? EPISODES + 1 - n : n;
                // A comma goes only between items; song_id is 7000 plus the episode number.
                songs.append(n > begin + 1 ? "," : "").append("{\"song_id\":").append(7000 + i).append(",\"song_mid\":\"mid").append(i)
                        .append("\",\"song_name\":\"Chapter ").append(i).append("\",\"singer_name\":\"Teller\",\"song_play_time\":180}");
            }
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":701,\"album_name\":\"Moon Tale\",\"album_type\":7,\"total_num\":" + EPISODES
                    + ",\"has_more\":" + (end < EPISODES ? 1 : 0) + ",\"songlist\":[" + songs + "]}";
        }
        // Any other request gets an error body.
        byte[] bytes = (body != null ? body : "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.start(EpisodeRangeTest::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    // opens the book's page from the audiobook tab once its first episodes are listed
    static Fragment openBook() throws Exception {
        LongRadioChannelFragment tab = LongRadioTest.openTab();
        PlayerTest.await(() -> ChartsTest.shown(tab.getView(), "Moon Tale") != null);
        MineSongListsTest.tap(ChartsTest.shown(tab.getView(), "Moon Tale"));
        Fragment top = tab;
        while (top.getParentFragment() != null) top = top.getParentFragment();
        // The host is the outermost fragment, found by climbing parents from the tab; its child
        // manager holds the navigated pages.
        Fragment host = top;
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment book = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The page is returned only once its first chapter is listed.
        PlayerTest.await(() -> RecommendSongListTest.songs(book).contains("Chapter 1"));
        return book;
    }

    @Test
    public void thePickedRangeListsItsEpisodes() throws Exception {
        Fragment book = openBook();
        // the book gives no description: its page tells its episode count alone (250章), not "250章｜null"
        assertTrue(ChartsTest.shown(book.getView(), "250章") != null);
        book.requireView().findViewById(R.id.detail_control_selections).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The picker is a child fragment of the book page; get() throws if it was not shown.
        ProgramRangeSelectDialog picker = (ProgramRangeSelectDialog) book.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgramRangeSelectDialog).findFirst().get();
        RecyclerView ranges = picker.requireDialog().findViewById(R.id.dialog_flex_box);
        MineSongListsTest.tap(ChartsTest.shown(ranges, "201-250"));
        // 50 rows, the count of episodes 201 through 250.
        PlayerTest.await(() -> RecommendSongListTest.songs(book).size() == 50);
        assertEquals("Chapter 201", RecommendSongListTest.songs(book).get(0));
        assertEquals("Chapter 250", RecommendSongListTest.songs(book).get(49));
        assertTrue(Host.uncaught.isEmpty());
    }
}
