/*
 * A local server answers only the GetUniteConfV3 request, with one setting row, conf_font_size,
 * titled 字号大小 with default 0; every other request gets ret -1. The test reads the local music
 * tab's text size, opens settings and checks that the row reads 标准. It then picks the big size in
 * TextSizeDialog and closes it. Finally it checks that the row reads 大, that TvPreferences holds
 * TEXT_BIG, and that a newly opened local music page draws its tab text larger than before.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lordaren.qqmusiccar.design.CustomTextSize;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.view.TextSizeDialog;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The settings page's text size row (from the server's setting configs) opens the text size dialog;
// with the large size picked there the row reads "大", a page opened afterwards draws its text
// larger, and the choice is saved for the next start.
@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {

    private static final String ROW = "字号大小";
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theLargeSizeMakesThePagesTextLarger() throws Exception {
        // Requests name this module key; the reply nests its data under the same key.
        String key = "music.qqmusicCar.UniteConfSvr.GetUniteConfV3";
        // the setting configs list the text size row with the normal size as the default
        server = LocalServer.start(exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The key must be followed by ":{", so only requests that open this module get the
            // config; all others get ret -1.
            String answer = !body.contains("\"" + key + "\":{") ? "{\"code\":0,\"ret\":-1,\"sub_ret\":-1}"
                    : "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"settingPageConfs\":[{\"name\":\"conf_font_size\","
                            + "\"title\":\"" + ROW + "\",\"displayStatus\":true,\"defaultVal\":\"0\"}]}}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        // Measured before any change, on a page that is opened and closed again, so the home is in
        // front for the settings step.
        float before = localMusicTabSize(home);

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        assertEquals("标准", sizeLabel(settings));
        MineSongListsTest.tap(ChartsTest.shown(settings, ROW));
        // The dialog is found among the activity's fragments by type; get throws if none was
        // added, so the test fails at this point.
        DialogFragment dialog = (DialogFragment) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TextSizeDialog).findFirst().get();
        dialog.requireDialog().findViewById(R.id.settings_item_text_big).performClick();
        // Both clicks happen before the idle, so the label checked below is read after the dialog
        // has closed.
        dialog.requireDialog().findViewById(R.id.btn_close_dialog).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> "大".equals(sizeLabel(settings)));
        // Compared with CustomTextSize.TEXT_BIG, the value the big choice must store.
        assertEquals(CustomTextSize.TEXT_BIG, TvPreferences.getInstance().getCustomTextSize());

        // Strictly greater; the page measured is a new instance opened after the change, so this
        // shows the choice reaches pages created later.
        assertTrue(localMusicTabSize(home) > before);
    }

    // the text size row's label
    private static String sizeLabel(RecyclerView settings) {
        // The label sits in the title's direct parent, the row.
        View row = (View) ChartsTest.shown(settings, ROW).getParent();
        return ((TextView) row.findViewById(R.id.settings_item_text_size_text)).getText().toString();
    }

    // the text size of the local music page's first tab, on the page opened afresh
    private static float localMusicTabSize(HomeV3Fragment home) {
        // Each call opens a new local music page, so the size read reflects the current setting.
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        float size = ((TextView) page.findViewById(R.id.local_music_all)).getTextSize();
        // Navigates back and idles so the caller finds the same page in front as before the call.
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return size;
    }
}
