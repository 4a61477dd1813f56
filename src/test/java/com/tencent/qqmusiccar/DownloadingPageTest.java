package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.mine.MineFragmentV3;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// A signed-in driver downloads the playing song over a slow network, as DownloadSongTest does, and
// taps the mine tab's "downloading" label: the downloading page lists the song as downloading with
// how much of its size has come, and tapping the row pauses it: the row reads as paused and the
// rest of the file, when the server then sends it, is not taken. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class DownloadingPageTest {

    static final byte[] AUDIO = new byte[200_000];
    private HttpServer server;
    private String base;
    private volatile boolean confirmed;
    volatile boolean slow = true;

    private String answer(String query) {
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180,"
                + "\"song_size\":200000,\"qualities\":[{\"quality\":4,\"play_access\":1,\"download_access\":1,\"size\":200000,"
                + "\"ekey\":\"key-1\",\"url\":\"" + base + "/blue.mp3\"}]}";
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_sdk_get_qr_code.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"auth_code\":\"auth-1\",\"sdk_qr_code\":\"https://y.qq.com/login?code=auth-1\"}";
            case "fcg_music_custom_qrcode_auth_poll.fcg":
                if (!confirmed) return "{\"ret\":-11,\"sub_ret\":0}";
                String login = "{\"qqmusic_open_id\":\"open-1\",\"music_id\":\"10001\",\"qqmusic_access_token\":\"access-1\",\"qqmusic_login_token\":"
                        + "\"login-1\",\"qqmusic_refresh_token\":\"refresh-1\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 7200) + "}";
                return "{\"ret\":0,\"sub_ret\":0,\"encryptString\":\"" + OpiAesCrypt.INSTANCE.encryptString(Global.getAppKey(), login).replace("\n", "") + "\"}";
            case "fcg_music_custom_search.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}";
            case "fcg_music_get_song_download_quota.fcg": // the download's address is the slow one
                return "{\"ret\":0,\"sub_ret\":0,\"remain\":10,\"total\":10,\"tracks\":[" + song.replace("/blue.mp3", "/slow.mp3") + "]}";
            case "fcg_music_deduct_song_download_quota.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"remain\":9,\"can_download\":1}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        slow = false;
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theRunningDownloadIsListedAndPausedFromTheDownloadingPage() throws Exception {
        RecyclerView list = pauseDownload();
        // the rest of the file, sent now, is not taken
        slow = false;
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("点击重新下载", text(list, R.id.downloadState));
    }

    // Downloads the song slowly, opens the downloading page and pauses the download there; returns
    // the page's list.
    RecyclerView pauseDownload() throws Exception {
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // the played song comes at once, the downloaded one 100 bytes a time while the network is slow
        server = LocalServer.start(exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = path.endsWith(".mp3") ? AUDIO : answer(URLDecoder.decode(String.valueOf(query), "UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            int sent = 0;
            try {
                for (; path.endsWith("/slow.mp3") && slow && sent < body.length; sent += 100) {
                    out.write(body, sent, 100);
                    out.flush();
                    Thread.sleep(50);
                }
                out.write(body, sent, body.length - sent);
            } catch (Exception gone) {
                // the app stopped listening
            }
            exchange.close();
        }, true, Global.PROP_SERVER);
        base = LocalServer.url(server);

        // signed in by the QR code, the song found, played and downloaded from the player's more menu
        HomeV3Fragment home = HomeScreenTest.openHome();
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        // listen-and-save off, so the song is not kept already as it plays (SaveWhenPlayTest)
        TvPreferences.getInstance().setSavewhenPlay(false);
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("blue");
        search.requireView().findViewById(R.id.tvSearch).performClick();
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
        DownloadSongTest.tapMoreAction(host, home.getString(R.string.common_pop_menu_download));
        FragmentManager fragments = home.requireActivity().getSupportFragmentManager();
        PlayerTest.await(() -> fragments.findFragmentByTag("mobileFlowRemind") != null);
        ((DialogFragment) fragments.findFragmentByTag("mobileFlowRemind")).requireDialog()
                .findViewById(R.id.dialog_common_tip_btn_confirm).performClick();

        // back home, the mine tab shows its "downloading" label, which opens the downloading page
        while (!NavControllerProxy.INSTANCE.isAtRoot()) {
            NavControllerProxy.INSTANCE.navigateUp();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        MineSongListsTest.chooseMineTab(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View label = OnlineSearchTest.find(home, MineFragmentV3.class).requireView().findViewById(R.id.mine_downloading_textview);
        PlayerTest.await(label::isShown);
        label.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recyclerView);
        PlayerTest.await(() -> "正在下载".equals(text(list, R.id.downloadState)));
        assertEquals("Blue Sky", text(list, R.id.downloadingTitle));
        // what has come, of the song's 200,000 bytes
        assertTrue(text(list, R.id.tvProgress), text(list, R.id.tvProgress).matches("[0-9.]+K?B/ 195.3KB"));

        // tapped, the row pauses and reads so
        list.getChildAt(0).performClick();
        PlayerTest.await(() -> "点击重新下载".equals(text(list, R.id.downloadState)));
        return list;
    }

    // the text of that view in the list's first row
    static String text(RecyclerView list, int id) {
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
