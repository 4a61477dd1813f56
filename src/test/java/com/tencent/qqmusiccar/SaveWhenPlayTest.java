package com.tencent.qqmusiccar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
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

// A signed-in driver plays an online song whose standard quality carries download rights: with the
// settings page's listen-and-save switch on (as the server's setting configs have it), the song
// streamed through is kept as a downloaded song, and the local music page lists it, its file
// holding the server's bytes; with the switch turned off there, a second song played through is
// not kept. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class SaveWhenPlayTest {

    private static final String ROW = "边听边存";
    private static final byte[] AUDIO = new byte[200_000];
    private HttpServer server;
    private String base;
    private volatile boolean confirmed;
    private volatile boolean secondServed;

    private String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name + "\",\"singer_name\":\"Singer\","
                + "\"song_play_time\":180,\"song_size\":200000,\"qualities\":[{\"quality\":4,\"play_access\":1,\"download_access\":1,"
                + "\"size\":200000,\"ekey\":\"key-" + id + "\",\"url\":\"" + base + "/" + id + ".mp3\"}]}";
    }

    private String answer(String query) {
        String song = query.contains("song_id=1002") || query.contains("sunset") ? song(1002, "Sunset") : song(1001, "Blue Sky");
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_search.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}";
            default:
                return null;
        }
    }

    // the songs' audio, the setting configs (the row switched on) and the answers above
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(".mp3")) {
            LyricTranslationTest.settingConfsOr("conf_listen_and_save", ROW, true, this::answer).handle(exchange);
            return;
        }
        exchange.sendResponseHeaders(200, AUDIO.length);
        exchange.getResponseBody().write(AUDIO);
        exchange.close();
        if (path.endsWith("1002.mp3")) secondServed = true;
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aSongPlayedThroughIsKeptOnlyWithTheSwitchOn() throws Exception {
        for (int i = 0; i < AUDIO.length; i++) AUDIO[i] = (byte) (i * 31 + 7);
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::handle, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        base = LocalServer.url(server);

        // signed in by the QR code as DownloadSongTest does; the first song found and played through
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        play(home, "blue", "Blue Sky");
        LocalMusicV3Fragment local = openLocalMusic(home);
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 1);
        SongInfo kept = local.getCleanAdapter().getData(SongInfo.class).get(0);
        assertEquals("Blue Sky", kept.getSongName());
        assertArrayEquals(AUDIO, Files.readAllBytes(Paths.get(kept.getFilePath())));

        // the switch turned off on the settings page; the second song streamed through is not kept
        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        PlayerTest.await(() -> !LyricTranslationTest.onOff(settings, ROW).isSelected());
        play(home, "sunset", "Sunset");
        PlayerTest.await(() -> secondServed);
        // a moment for a save that would follow the end of the stream
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, openLocalMusic(home).getCleanAdapter().getData(SongInfo.class).size());
    }

    // Finds the song on the search page and plays its row.
    private static void play(HomeV3Fragment home, String word, String name) throws Exception {
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText(word);
        search.requireView().findViewById(R.id.tvSearch).performClick();
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null
                && ((SongInfo) OnlineSearchTest.songRow(search).getTag(R.id.song_info_item_data)).getSongName().equals(name));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing(name));
    }

    // The local music page, opened afresh.
    private static LocalMusicV3Fragment openLocalMusic(HomeV3Fragment home) {
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (LocalMusicV3Fragment) home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
