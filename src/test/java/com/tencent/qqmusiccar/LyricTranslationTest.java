package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// With the settings page's lyric translation switch turned on, the player page shows under the line
// sung now its translation, which the music server (a local one, as in LyricsTest) sends with the
// song's lyric; the settings row itself comes from the server's setting configs.
@RunWith(RobolectricTestRunner.class)
public class LyricTranslationTest {

    private static final String ROW = "歌词翻译";
    private HttpServer server;

    // the song's lyric with its translation, or null for another request
    private static String answer(String query) {
        String trans = Base64.encodeToString("[00:00.00]Le matin vient\n[01:00.00]Ciel bleu en haut\n[02:00.00]La nuit tombe\n"
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return !query.contains("opi_cmd=fcg_music_custom_get_lyric.fcg&") ? null
                : "{\"ret\":0,\"sub_ret\":0,\"song_lyric\":\"[00:00.00]Morning comes\\n[01:00.00]Blue sky above\\n"
                        + "[02:00.00]Night falls\\n\",\"song_translate_enc_lyric\":\"" + trans + "\"}";
    }

    // the server's answer to a request for the setting configs: the settings page shows the row of
    // this name, under this title, switched on or off; null for another request
    static String settingConfs(String request, String name, String title, boolean open) {
        String key = "music.qqmusicCar.UniteConfSvr.GetUniteConfV3";
        return !request.contains("\"" + key + "\":{") ? null
                : "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"settingPageConfs\":[{\"name\":\"" + name + "\","
                        + "\"title\":\"" + title + "\",\"displayStatus\":true,\"openStatus\":" + open + "}]}}}";
    }

    // a server's handler that answers the setting configs as settingConfs does, and any other request
    // with the answer to its decoded query (a refusal for null)
    static HttpHandler settingConfsOr(String name, String title, boolean open, Function<String, String> other) {
        return exchange -> {
            String conf = settingConfs(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), name, title, open);
            String query = exchange.getRequestURI().getRawQuery();
            String answer = conf != null ? conf : other.apply(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
            byte[] bytes = (answer != null ? answer : "{\"code\":0,\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theSwitchShowsTheTranslationOfTheLineSungNow() throws Exception {
        server = LocalServer.start(settingConfsOr("conf_lyric_translation", ROW, false, LyricTranslationTest::answer), false,
                Global.PROP_SERVER, Global.PROP_CGI_SERVER);

        HomeV3Fragment home = HomeScreenTest.openHome();
        // the first frame drawn (HomePlayerTest) starts the boot-finish tasks, which ask for the setting configs
        HomeScreenTest.drawFirstFrame(home);
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        PlayerTest.seekTo(player, 70_000);
        // the server's setting configs have the switch off
        assertFalse(onOff(openSettings(home, ROW), ROW).isSelected());
        LineFeedAnimationLyricView off = openPlayer(home);
        PlayerTest.await(() -> drawn(off).contains("Blue sky above\n"));
        assertFalse(drawn(off).contains("Ciel bleu en haut"));

        RecyclerView settings = openSettings(home, ROW);
        MineSongListsTest.tap(onOff(settings, ROW));
        PlayerTest.await(() -> onOff(settings, ROW).isSelected());
        LineFeedAnimationLyricView lyric = openPlayer(home);
        PlayerTest.await(() -> drawn(lyric).contains("Blue sky above\nCiel bleu en haut"));
    }

    // the settings page's list, once it shows the row of this title
    static RecyclerView openSettings(HomeV3Fragment home, String title) throws Exception {
        NavControllerProxy.INSTANCE.navigate(SettingsV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment()
                .requireView().findViewById(R.id.recyclerView);
        PlayerTest.await(() -> ChartsTest.shown(list, title) != null);
        return list;
    }

    // the switch of the row of this title
    static View onOff(RecyclerView list, String title) {
        View row = ChartsTest.shown(list, title);
        while (row.findViewById(R.id.settings_item_switch_iv) == null) row = (View) row.getParent();
        return row.findViewById(R.id.settings_item_switch_iv);
    }

    // the player page's lyric view, once it holds the song's lyric lines
    private static LineFeedAnimationLyricView openPlayer(HomeV3Fragment home) throws Exception {
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        LineFeedAnimationLyricView lyric = page.requireView().findViewById(R.id.player_lyric);
        PlayerTest.await(() -> lyric.getSentenceLines() != null && lyric.isShown());
        return lyric;
    }

    // the text the lyric view draws, a line a row
    private static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        return text.toString();
    }
}
