/*
 * Drives the app from the home page through the player page and the style settings to the lyric
 * page, against a local server answered by this class's answer method. The answer sends lyric
 * requests to LyricsTest and sign-in traffic to FavouritesTest.loginAnswer. It also sends the
 * type-3 style list as one KTV style, and the package link as a zip built in the test. The
 * server's handler thread reads the fields, so the test fills pack and packMd5 before starting the
 * server. It sets confirmed only once the login dialog is up.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.module.common.file.MD5;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.player.lyric.LyricFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleChildFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.KTVRemindDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

// On the immersive-lyric tab of the style settings the driver chooses the server's KTV lyric style
// (its package makes it style 34); the lyric page then first shows the KTV notice, and once it is
// confirmed the song's lyrics (served as in LyricsTest).
@RunWith(RobolectricTestRunner.class)
public class KtvLyricStyleTest {

    /**
     * Read inside answer to build the package link, so it is assigned as soon as start returns,
     * before the app asks for the style list.
     */
    private HttpServer server;
    /**
     * Written by the test thread and read on the server's handler thread, hence volatile. It stays
     * false until the login dialog has appeared.
     */
    private volatile boolean confirmed;
    /**
     * Served as the body of any request whose path ends in /ktv.zip.
     */
    private byte[] pack;
    /**
     * Advertised as pack_md5 in the style list, so it is computed from exactly the bytes in pack.
     */
    private String packMd5;

    private void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // String.valueOf turns a request with no query into the text "null", so contains and
        // URLDecoder never get null.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The trailing & makes the match stop at the end of the command's name in the query.
        if (query.contains("opi_cmd=fcg_music_custom_get_lyric.fcg&")) {
            LyricsTest.answer(exchange);
            return;
        }
        // Can be null when loginAnswer has nothing for the query. The style list below then
        // replaces it, and otherwise the -1 error body is used.
        String body = FavouritesTest.loginAnswer(URLDecoder.decode(query, "UTF-8"), confirmed);
        // Type 3 is the page type of the immersive-lyric tab, which the test later finds through
        // getPageType() == 3.
        if (request.contains("\"opi_cmd\":\"GetPlayerStyleList\"") && request.contains("\"type\":3")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"has_more\":false,\"player_style_list\":[{\"id\":6001,\"name\":\"KTV\",\"type\":5000,"
                    + "\"pack\":\"" + LocalServer.url(server) + "/ktv.zip\",\"pack_md5\":\"" + packMd5 + "\",\"can_use\":true}]}";
        }
        // The package path takes precedence over any JSON body chosen above.
        byte[] bytes = exchange.getRequestURI().getPath().endsWith("/ktv.zip") ? pack
                : (body != null ? body : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when an assertion in the test fails.
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theKtvLyricStyleShowsItsNoticeBeforeTheLyrics() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, because closing writes the end of the archive;
        // without it the package would be incomplete.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("player_style.json"));
            out.write("{\"style\":34}".getBytes(StandardCharsets.UTF_8));
        }
        pack = zip.toByteArray();
        packMd5 = MD5.toHexString(MessageDigest.getInstance("MD5").digest(pack));
        // Gives Robolectric's StatFs counts for the root path before the package is downloaded.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        // The home page's parent holds the navigation pages, so its primary navigation fragment is
        // the page on screen.
        Fragment host = home.getParentFragment();

        // the player page's style button opens the style settings; their immersive-lyric tab lists
        // the server's style
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment player = host.getChildFragmentManager().getPrimaryNavigationFragment();
        player.requireView().findViewById(R.id.player_top_style_setting_button).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof StyleFragment);
        Fragment style = host.getChildFragmentManager().getPrimaryNavigationFragment();
        TabLayout tabs = style.requireView().findViewById(R.id.style_tab_layout);
        // The tabs are filled in after the page appears; index 2 is the one whose child page has
        // page type 3.
        PlayerTest.await(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(2).view.performClick();
        // The pager creates the tab's page later, so the test waits until it exists and has a
        // view.
        PlayerTest.await(() -> style.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StyleChildFragment && ((StyleChildFragment) f).getPageType() == 3 && f.getView() != null));
        Fragment lyrics = style.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StyleChildFragment && ((StyleChildFragment) f).getPageType() == 3).findFirst().get();
        RecyclerView list = lyrics.requireView().findViewById(R.id.player_style_mode_content);
        // the tab's title row turns on the auto-open of the lyric page; below it, the server's style
        PlayerTest.await(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2);
        TextView switchName = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.player_style_title_simple_text2);
        assertTrue(switchName.isShown() && switchName.getText().toString().equals(home.getString(R.string.style_auto_open_immersive_lyric)));
        // Turning on auto-open here is what makes the lyric page open by itself later in the test.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.player_style_title_item_switch).performClick();
        // A RecyclerView binds only rows it lays out, so scrolling makes position 1 get a view
        // holder.
        list.scrollToPosition(1);
        PlayerTest.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("KTV", String.valueOf(item.getContentDescription()));
        assertTrue(item.findViewById(R.id.style_item_name).isShown());
        assertEquals("KTV", ((TextView) item.findViewById(R.id.style_item_name)).getText().toString());

        // tapped signed out, the sign-in comes first (as in PlayerStyleChoiceTest); then the style's
        // package is downloaded and the style set
        item.performClick();
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) != null);
        Thread.sleep(800);
        // From here loginAnswer is passed true; once signed in, the app downloads the package and
        // sets the style.
        confirmed = true;
        // 6001 is the id that the style list gave the KTV style.
        PlayerTest.await(() -> LyricStyleManager.INSTANCE.getCurrentPlayerStyle().getId() == 6001L);
        assertTrue(LyricStyleManager.INSTANCE.isStyle34());

        // back on the player page, left alone for 15 s, the lyric page opens (as in ImmersiveLyricTest)
        // and first shows the KTV notice; confirmed, it shows the lyrics
        NavControllerProxy.INSTANCE.navigateUp();
        // The lyric page opens 15 s after the last change of play state, so 20 s covers it.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LyricFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The notice is a fragment of the activity's fragment manager, not of the navigation host.
        PlayerTest.await(() -> home.requireActivity().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KTVRemindDialog));
        KTVRemindDialog notice = (KTVRemindDialog) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KTVRemindDialog).findFirst().get();
        // Until the notice is confirmed, the lyric page has no lyric view.
        assertNull(page.requireView().findViewById(R.id.player_lyric));
        notice.requireView().findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        PlayerTest.await(() -> page.requireView().findViewById(R.id.player_lyric) != null);
        LineFeedAnimationLyricView lyric = page.requireView().findViewById(R.id.player_lyric);
        PlayerTest.await(() -> lyric.getSentenceLines() != null);
        assertEquals("Morning comes", lyric.getSentenceLines().get(0).text);
        // Host's default handler collects any exception that no thread caught; an empty list means
        // none was thrown during the run.
        assertEquals(List.of(), Host.uncaught);
    }
}
