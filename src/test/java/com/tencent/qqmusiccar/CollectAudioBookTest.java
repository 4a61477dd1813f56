/*
 * Runs the collect-an-audiobook flow against one local server: the test thread drives the UI while
 * `answer` serves each request on the server's thread, records its decoded query in `asked` and
 * picks a reply. The two threads share two fields: `confirmed`, which the test flips only after
 * the QR sign-in has started, and `asked`, which the waits poll. The order matters: the server
 * must be up before the tab opens, sign-in and the favourites fetch must finish before the book is
 * opened, and its page must show its song before the collect tap.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver opens an audiobook (album type 7) from the long radio tab and taps its page's collect
// button after signing in by the QR code: the app tells the server to collect the book
// (fcg_fav_album_opt.fcg) and the button shows it collected. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class CollectAudioBookTest {

    private HttpServer server;
    /**
     * Written by the test thread and read on the server's thread, so it is volatile; it stays
     * false until after the sign-in tap, so the login answers first come back unconfirmed.
     */
    private volatile boolean confirmed;
    /**
     * Appended to from the server's thread while the test thread streams it inside `await`, hence
     * a copy-on-write list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private void answer(HttpExchange exchange) throws IOException {
        // `String.valueOf` turns a missing query into "null" so the `contains` checks below still
        // run; decoding lets them match plain text such as "albumIds=701&".
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        asked.add(query);
        // The channel page is decided from the request body, not the query, and it wins over every
        // other answer.
        String channel = LongRadioTest.channelPage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String login = FavouritesTest.loginAnswer(query, confirmed);
        // Replies are chosen in order: the channel page, then a login answer, then book 701's
        // detail (album type 7 with its one chapter), then success for the collect call, else a
        // ret -1 error. For example, a query holding "opi_cmd=fcg_fav_album_opt.fcg&" that is not
        // a login request gets {"ret":0,"sub_ret":0}.
        String body = channel != null ? channel : login != null ? login
                : query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=701&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"album_id\":701,\"album_name\":\"Moon Tale\",\"album_type\":7,\"total_num\":1,\"has_more\":0,"
                                + "\"songlist\":[{\"song_id\":7011,\"song_mid\":\"mid7011\",\"song_name\":\"Chapter One\",\"song_play_time\":180}]}"
                : query.contains("opi_cmd=fcg_fav_album_opt.fcg&") ? "{\"ret\":0,\"sub_ret\":0}"
                : "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}";
        // The length sent is the UTF-8 byte count, not the string's character count.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void anAudiobookCollectedOnItsPageIsCollectedOnTheServer() throws Exception {
        // Both server properties are pointed at this one server, which is why `stopServer` resets
        // both.
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        LongRadioChannelFragment tab = LongRadioTest.openTab();
        // the driver signs in by the QR code from the home page's user icon, and the app loads the favourites
        Fragment home = tab;
        while (!(home instanceof HomeV3Fragment)) home = home.getParentFragment();
        HomeScreenTest.drawFirstFrame(home);
        home.requireView().findViewById(R.id.person_icon_container).performClick();
        // Idling first lets the login dialog make its first requests while `confirmed` is still
        // false; the next line then lets later polls succeed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        // Waits for both the sign-in and the favourite album list request, so the collect tap
        // comes after the favourites are loaded.
        PlayerTest.await(() -> UserHelper.isLoggedIn() && asked.stream().anyMatch(q -> q.contains("opi_cmd=fcg_get_fav_album_list.fcg&")));
        // The sleep gives other threads time to post their results, and the idle then runs them on
        // the main looper.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        PlayerTest.await(() -> ChartsTest.shown(tab.getView(), "Moon Tale") != null);
        MineSongListsTest.tap(ChartsTest.shown(tab.getView(), "Moon Tale"));
        // Climbs to the root fragment; `host` is a separate, never-reassigned copy so the lambdas
        // below can capture it.
        Fragment top = tab;
        while (top.getParentFragment() != null) top = top.getParentFragment();
        Fragment host = top;
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment book = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The single song comes from the album detail answer for id 701, so the page has loaded
        // before the collect tap.
        PlayerTest.await(() -> RecommendSongListTest.songs(book).equals(List.of("Chapter One")));

        TextView collect = book.requireView().findViewById(R.id.detail_collect);
        collect.performClick();

        // the server is told to collect the book by its id, and the button shows it collected
        PlayerTest.await(() -> asked.stream().anyMatch(q -> q.contains("opi_cmd=fcg_fav_album_opt.fcg&") && q.contains("albumIds=701&") && q.contains("cmd=1&")));
        // Index 0 is the button's start drawable; a shadow records which resource it was created
        // from.
        PlayerTest.await(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_collect);
        assertEquals(List.of(), Host.uncaught);
    }
}
