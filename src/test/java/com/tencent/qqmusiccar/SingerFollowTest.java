/*
 * Signs a driver in through the home page's person icon, opens a found singer's page and taps its
 * follow button, then checks the follow request and the button's icon. answer first asks
 * FavouritesTest.loginAnswer for a reply, overrides it for the follow command while recording that
 * query, and passes anything still unanswered to SingerPageTest.answer. The test sets confirmed
 * after the sign-in tap and answer passes it to loginAnswer; answer writes followed, which the
 * test's waits read.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver opens a found singer's page (SingerPageTest) and taps its follow button: the app
// tells the server to follow the singer by its id (fcg_music_custom_fav_singer.fcg, cmd 1) and the
// button shows the singer followed.
@RunWith(RobolectricTestRunner.class)
public class SingerFollowTest {

    /**
     * Volatile because the test thread writes these flags while the HttpServer's handler thread
     * reads or writes them.
     */
    private volatile boolean confirmed;
    private volatile String followed;
    private HttpServer server;

    private void answer(HttpExchange exchange) throws IOException {
        // The whole query is URL-decoded, so the checks below and in the test can match plain text
        // such as cmd=1& and singer_ids=301.
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        String body = FavouritesTest.loginAnswer(query, confirmed);
        // The follow command replaces any login answer, and its decoded query is kept for the test
        // to inspect.
        if (query.contains("opi_cmd=fcg_music_custom_fav_singer.fcg&")) {
            followed = query;
            body = "{\"ret\":0,\"sub_ret\":0}";
        }
        // A null body here means neither loginAnswer nor the follow branch produced a reply.
        if (body == null) {
            SingerPageTest.answer(exchange);
            return;
        }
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
    public void aSignedInDriverFollowsTheSingerOnTheSingersPage() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Set only after the sign-in tap, so login requests before this point reach loginAnswer
        // with false; the wait below then needs the app to count the user as logged in.
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        Fragment page = SingerPageTest.openSinger(OnlineSearchTest.search(home.getParentFragment(), "blue"));
        TextView follow = page.requireView().findViewById(R.id.detail_collect);
        // The follow state is read from the button's left compound drawable; it must show
        // detail_uncollect before the tap.
        PlayerTest.await(() -> shadowOf(follow.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_uncollect);
        // the app drops a tap that comes within 800 ms of the last one, as a double tap
        Thread.sleep(800);
        follow.performClick();
        // followed stays null until the app sends a follow, and this wait also needs cmd=1 and
        // singer 301 in that request.
        PlayerTest.await(() -> followed != null && followed.contains("cmd=1&") && followed.contains("singer_ids=301"));
        PlayerTest.await(() -> shadowOf(follow.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.detail_collect);
        // No exception may have been recorded in Host.uncaught during the run.
        assertEquals(List.of(), Host.uncaught);
    }
}
