/*
 * Checks that a signed-in driver who is no VIP sees the mine tab's open-VIP row filled from the
 * server's pay-code answer. One local server, set as both the main and the CGI server, answers the
 * login queries through FavouritesTest.loginAnswer and the request whose body names KEY. The test
 * signs in from the avatar, then picks the mine tab and reads the row's title, both prices and its
 * QR code.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver who is not a VIP finds on the mine tab the open-VIP row with the pay QR code,
// the price and the title that the server gives (GetMinePayQRCode).
@RunWith(RobolectricTestRunner.class)
public class MineVipPayTest {

    private static final String KEY = "music.qqmusicCar.MinePageSvr.GetMinePayQRCode";
    private HttpServer server;
    /**
     * Volatile because the server's thread reads it while the test thread sets it.
     */
    private volatile boolean confirmed;

    @After
    public void stopServer() {
        // Clears both server properties that start set, after each test.
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theMineTabOffersTheServersPayCodeToAUserWhoIsNoVip() throws Exception {
        server = LocalServer.start(exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            // A request without a query would give null, so the empty string stands in before
            // decoding.
            String answer = FavouritesTest.loginAnswer(query == null ? "" : URLDecoder.decode(query, "UTF-8"), confirmed);
            // Matched on the body rather than the query; when it matches, it replaces any login
            // answer.
            if (request.contains("\"" + KEY + "\":{")) {
                answer = "{\"code\":0,\"" + KEY + "\":{\"code\":0,\"data\":{\"qrcode\":\"https://pay.example/vip?code=pay-1\","
                        + "\"top_content\":\"Join the VIP\",\"current_price\":\"15\",\"orginal_price\":\"25\",\"expire_interval\":300}}}";
            }
            // Anything unanswered gets code 0 but ret and sub_ret of -1.
            byte[] bytes = (answer != null ? answer : "{\"code\":0,\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Set only after the avatar tap, so login answers before it see false.
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        MineSongListsTest.chooseMineTab(home);

        PlayerTest.await(() -> MineSongListsTest.listed(home, "Join the VIP") != null);
        // The title's parent holds the prices and the QR image together.
        View row = (View) MineSongListsTest.listed(home, "Join the VIP").getParent();
        assertTrue(ChartsTest.shown(row, "15") != null && ChartsTest.shown(row, "25") != null);
        // pay-1 is the code parameter of the qrcode address served above.
        assertEquals("pay-1", QrLoginTest.scanned((ImageView) row.findViewById(R.id.mine_open_vip_qr_code)));
    }
}
