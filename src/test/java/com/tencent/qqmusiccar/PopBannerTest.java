/*
 * A local server answers every request with a generic failure unless the body names the
 * unite-config key. In that case it returns one pop-box conf that carries the banner's name and
 * jump address. After the first frame starts the config request, the test waits for the banner
 * dialog to show the name and taps the label's parent. It reads the url extra of the next started
 * activity and waits for the dialog to close. banner() is polled because the dialog's fragment can
 * exist before its view does.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.ui.dialog.DynamicBannerDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The server's unite configs carry a pop-up banner for the home page: once they have come, the home
// page shows it in the banner dialog, and a tap on the banner opens its address.
@RunWith(RobolectricTestRunner.class)
public class PopBannerTest {

    /**
     * The module key searched for in request bodies and repeated as the key of the reply's data
     * object.
     */
    private static final String KEY = "music.qqmusicCar.UniteConfSvr.GetUniteConfV3";
    private HttpServer server;

    @After
    public void stopServer() {
        // Both the server and the CGI server properties were pointed at the local server at start,
        // so both are reset here.
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theServersBannerPopsUpOnTheHomePage() throws Exception {
        server = LocalServer.start(exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The key followed by ":{" must appear as an object member; for example, a body with
            // "music.qqmusicCar.UniteConfSvr.GetUniteConfV3":{ gets the banner, and any other
            // request gets ret -1.
            String answer = !request.contains("\"" + KEY + "\":{") ? "{\"code\":0,\"ret\":-1,\"sub_ret\":-1}"
                    : "{\"code\":0,\"" + KEY + "\":{\"code\":0,\"data\":{\"globalPopBoxConfs\":[{\"id\":\"summer\","
                            + "\"bannerInfo\":{\"name\":\"Summer hits\",\"pageID\":1,\"jumpUrl\":\"https://portal.example/summer\"},"
                            + "\"extraInfo\":{\"limit_control\":1,\"close\":1}}]}}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        // the first frame drawn starts the boot-finish tasks, which ask for the configs
        HomeScreenTest.drawFirstFrame(home);
        PlayerTest.await(() -> banner(home) != null && ChartsTest.shown(banner(home).requireView(), "Summer hits") != null);
        View shown = ChartsTest.shown(banner(home).requireView(), "Summer hits");
        ((View) shown.getParent()).performClick();
        // getNextStartedActivity returns null when the tap started nothing, so the next line would
        // then fail with an exception rather than an assertion.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://portal.example/summer", web.getStringExtra("url"));
        // banner() returns null once no DynamicBannerDialog with a view remains, so this waits for
        // the tap to close the dialog.
        PlayerTest.await(() -> banner(home) == null);
        assertTrue(Host.uncaught.isEmpty());
    }

    /**
     * Returns the first DynamicBannerDialog whose view exists, or null; requiring the view keeps
     * callers from reading a dialog whose layout is not built yet.
     */
    private static DialogFragment banner(HomeV3Fragment home) {
        for (Fragment dialog : home.requireActivity().getSupportFragmentManager().getFragments()) {
            if (dialog instanceof DynamicBannerDialog && dialog.getView() != null) return (DialogFragment) dialog;
        }
        return null;
    }
}
