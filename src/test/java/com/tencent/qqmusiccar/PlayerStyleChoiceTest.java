package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.module.common.file.MD5;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle;
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStylePreference;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleChildFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

// The style button of the player page opens the style settings on their player-style tab, which
// lists the style the server offers (GetPlayerStyleList); tapped while signed out, it asks for the
// sign-in, then downloads the style's package, keeps the style as the chosen one and the player page
// shows it (the colourful player's vinyl disc).
@RunWith(RobolectricTestRunner.class)
public class PlayerStyleChoiceTest {

    private HttpServer server;
    private volatile boolean confirmed;
    private byte[] pack;
    private String packMd5;

    private void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body = FavouritesTest.loginAnswer(URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8"), confirmed);
        if (request.contains("\"opi_cmd\":\"GetPlayerStyleList\"") && request.contains("\"type\":2")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":false,\"player_style_list\":[{\"id\":5001,\"name\":\"Colour Disc\",\"type\":3000,"
                    + "\"pack\":\"" + LocalServer.url(server) + "/style.zip\",\"pack_md5\":\"" + packMd5 + "\",\"can_use\":true}]}";
        }
        byte[] bytes = exchange.getRequestURI().getPath().endsWith("/style.zip") ? pack
                : (body != null ? body : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theChosenPlayerStyleIsKeptAndShownOnThePlayerPage() throws Exception {
        // the style's package: its config names the colourful player (style 3)
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("player_style.json"));
            out.write("{\"style\":3}".getBytes(StandardCharsets.UTF_8));
        }
        pack = zip.toByteArray();
        packMd5 = MD5.toHexString(MessageDigest.getInstance("MD5").digest(pack));
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        Fragment host = home.getParentFragment();

        // the player page, in its default style, shows no vinyl disc
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment player = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertNull(player.requireView().findViewById(R.id.player_vinyl_disc));

        // its style button opens the style settings on the player-style tab, listing the server's style
        player.requireView().findViewById(R.id.player_top_style_setting_button).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof StyleFragment);
        Fragment style = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> style.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StyleChildFragment && ((StyleChildFragment) f).getPageType() == 2 && f.getView() != null));
        assertEquals(1, ((ViewPager2) style.requireView().findViewById(R.id.view_pager)).getCurrentItem());
        StyleChildFragment styles = (StyleChildFragment) style.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StyleChildFragment && ((StyleChildFragment) f).getPageType() == 2).findFirst().get();
        RecyclerView list = styles.requireView().findViewById(R.id.player_style_mode_content);
        PlayerTest.await(() -> list.getChildCount() == 1 && "Colour Disc".contentEquals(list.getChildAt(0).getContentDescription()));
        assertFalse(styles.requireView().findViewById(R.id.page_state_view).isShown());
        // the style shows its name, and the tab shows no back button of its own beside the page's
        TextView name = list.getChildAt(0).findViewById(R.id.style_item_name);
        assertTrue(name.isShown() && "Colour Disc".contentEquals(name.getText()));
        assertFalse(styles.requireView().findViewById(R.id.back).isShown());

        // tapped signed out: the login dialog comes and the phone confirms (after the 800 ms in which
        // the app drops a repeated tap, as the sign-in taps the style again)
        list.getChildAt(0).performClick();
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) != null);
        Thread.sleep(800);
        confirmed = true;

        // the style is kept as the chosen one, and back on the player page its vinyl disc shows
        PlayerTest.await(() -> {
            PlayerStyle kept = PlayerStylePreference.INSTANCE.getCurrentStyle();
            return kept != null && kept.getId() == 5001L;
        });
        NavControllerProxy.INSTANCE.navigateUp();
        PlayerTest.await(() -> {
            View disc = player.requireView().findViewById(R.id.player_vinyl_disc);
            return host.getChildFragmentManager().getPrimaryNavigationFragment() == player && disc != null && disc.isShown();
        });
    }
}
