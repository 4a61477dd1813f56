/*
 * Drives the app end to end against a local HTTP server. The server answers SDK requests through
 * answer, keyed by their opi_cmd value, and is also handed the AUDIO bytes, which the downloaded
 * file must match. The test signs in through the QR poll, turns listen-and-save off, then searches
 * for the song and plays it. It then uses tapMoreAction to pick the download entry in the player
 * page's more menu and confirms the mobile-data notice. Finally, the local music page must list
 * exactly one song, whose file equals AUDIO byte for byte.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.PlayerMoreActionDialog;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// A signed-in driver downloads the playing song from the player page's more menu: the app asks the
// server for the song's download quota and address (the song's standard quality carries download
// rights), fetches the file from there once the mobile-data notice is confirmed, and the local
// music page lists the song, its file holding the server's bytes. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class DownloadSongTest {

    /**
     * Filled at the start of the test and given to the server; its length of 200,000 matches the
     * song_size and size that every song answer advertises.
     */
    private static final byte[] AUDIO = new byte[200_000];
    private HttpServer server;
    private String base;
    /**
     * Written by the test thread and read by the server's handler thread when it answers the QR
     * poll, hence volatile; until it is set the poll answers ret -11 and sign-in does not
     * complete.
     */
    private volatile boolean confirmed;

    /**
     * Builds the JSON reply for one SDK request from its query string. The song object is rebuilt
     * on every call because it embeds base, which is known only after the server has started.
     * Every command that returns songs returns this one song, with a single quality that allows
     * both play and download.
     */
    private String answer(String query) {
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180,"
                + "\"song_size\":200000,\"qualities\":[{\"quality\":4,\"play_access\":1,\"download_access\":1,\"size\":200000,"
                + "\"ekey\":\"key-1\",\"url\":\"" + base + "/blue.mp3\"}]}";
        // The greedy regex keeps only the opi_cmd value:
        // "a=1&opi_cmd=fcg_music_custom_search.fcg&b=2" becomes "fcg_music_custom_search.fcg". A
        // query without opi_cmd is left unchanged and falls to the default error reply.
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_sdk_get_qr_code.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"auth_code\":\"auth-1\",\"sdk_qr_code\":\"https://y.qq.com/login?code=auth-1\"}";
            case "fcg_music_custom_qrcode_auth_poll.fcg":
                if (!confirmed) return "{\"ret\":-11,\"sub_ret\":0}";
                // The login answer expires 7200 seconds, two hours, after now, so the session
                // stays valid through the test.
                String login = "{\"qqmusic_open_id\":\"open-1\",\"music_id\":\"10001\",\"qqmusic_access_token\":\"access-1\",\"qqmusic_login_token\":"
                        + "\"login-1\",\"qqmusic_refresh_token\":\"refresh-1\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 7200) + "}";
                // The login JSON is encrypted with the SDK's app key; line breaks are stripped so
                // the result fits inside one JSON string literal.
                return "{\"ret\":0,\"sub_ret\":0,\"encryptString\":\"" + OpiAesCrypt.INSTANCE.encryptString(Global.getAppKey(), login).replace("\n", "") + "\"}";
            case "fcg_music_custom_search.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}";
            // Ten downloads remain of ten; the deduct call below answers nine left with
            // can_download set to 1.
            case "fcg_music_get_song_download_quota.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"remain\":10,\"total\":10,\"tracks\":[" + song + "]}";
            case "fcg_music_deduct_song_download_quota.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"remain\":9,\"can_download\":1}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        // Runs after the test even when it fails, passing the same server property that the start
        // call was given.
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void thePlayingSongDownloadsAndIsListedAsLocalMusic() throws Exception {
        // A varying pattern, i*31+7 cast to a byte, so a shifted or cut-short file fails the
        // comparison: bytes 0, 1 and 9 hold 7, 38 and 30 (286 wraps to 30).
        for (int i = 0; i < AUDIO.length; i++) AUDIO[i] = (byte) (i * 31 + 7);
        // room for downloads on the device's storage; the decoder is told the streamed song's length
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        // The 180,000 ms duration matches the song's song_play_time of 180 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // A null query becomes the string "null", which has no opi_cmd and so gets the default
        // error reply.
        server = LocalServer.start(query -> answer(String.valueOf(query)), AUDIO, Global.PROP_SERVER);
        // Read by answer for the song's url, so it has to be set before the app makes any request
        // that returns songs.
        base = LocalServer.url(server);

        // signed in by the QR code as FavouritesTest does, then the song found and played
        HomeV3Fragment home = HomeScreenTest.openHome();
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        // The login page gets a second to request its QR code while the poll still fails; only
        // then is the scan marked confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        // listen-and-save off, so the song is not kept already as it plays (SaveWhenPlayTest)
        TvPreferences.getInstance().setSavewhenPlay(false);
        // The navigation host: its child fragment manager's primary navigation fragment is the
        // page navigated to last, which is how the search and local music pages are reached below.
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

        // the player page's more menu, its download entry, and the mobile-data notice confirmed
        tapMoreAction(host, home.getString(R.string.common_pop_menu_download));
        // The mobile-data notice is found by its tag in the activity's fragment manager.
        FragmentManager fragments = home.requireActivity().getSupportFragmentManager();
        PlayerTest.await(() -> fragments.findFragmentByTag("mobileFlowRemind") != null);
        ((DialogFragment) fragments.findFragmentByTag("mobileFlowRemind")).requireDialog()
                .findViewById(R.id.dialog_common_tip_btn_confirm).performClick();

        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Exactly one song is expected, the downloaded one, since listen-and-save was turned off
        // before playing.
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 1);
        SongInfo song = local.getCleanAdapter().getData(SongInfo.class).get(0);
        assertEquals("Blue Sky", song.getSongName());
        // The file at the song's recorded path must hold all 200,000 server bytes, in order.
        assertArrayEquals(AUDIO, Files.readAllBytes(Paths.get(song.getFilePath())));
    }

    // Opens the player page, its more menu from the top bar, and taps the menu's entry of that name.
    static void tapMoreAction(Fragment host, String entry) throws InterruptedException {
        PlayerTest.pastDoubleTapWindow();
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The more button is looked up on the primary navigation page, which is the player page
        // just opened.
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.player_top_more_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The more menu is a dialog among the activity's fragments; get() throws if none was
        // shown.
        PlayerMoreActionDialog more = (PlayerMoreActionDialog) host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerMoreActionDialog).findFirst().get();
        RecyclerView actions = more.requireView().findViewById(R.id.recyclerView);
        View tapped = null;
        // Only rows the RecyclerView has laid out as children are checked; if several carry the
        // name, the last one wins.
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView name = actions.getChildAt(i).findViewById(R.id.more_action_text);
            if (name.getText().toString().equals(entry)) tapped = actions.getChildAt(i);
        }
        // Fails with the entry's name as the message when no row carries it.
        assertNotNull(entry, tapped);
        tapped.performClick();
    }
}
