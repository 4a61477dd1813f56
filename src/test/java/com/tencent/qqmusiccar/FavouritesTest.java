/*
 * Checks that a signed-in driver sees their liked songs on the favourites page, using a local
 * server that plays both the sign-in service and the music service. `loginAnswer` answers the
 * QR-code and poll commands; the `answer` handler uses it first, then the song-list commands, and
 * records every query in `asked`. `openFavourites` drives the flow. It starts the server, taps the
 * person icon, and sets `confirmed` so the next poll succeeds. It waits for login, then opens the
 * favourites page and polls `songName` until the songs tab lists a song.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver opens the favourites page: its songs tab lists the songs the user likes, as the
// server keeps them.
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Set by the test and read when the server answers a poll, which may happen on another thread,
     * so it is volatile.
     */
    private volatile boolean confirmed;
    private HttpServer server;
    final List<String> asked = new CopyOnWriteArrayList<>();

    // The QR code's and the poll's answers (the poll confirms with the login data once the phone has),
    // or null for any other request.
    static String loginAnswer(String query, boolean confirmed) {
        // The regex turns the whole query into the value of `opi_cmd`, so "a=1&opi_cmd=X&b=2"
        // becomes "X". A query without `opi_cmd` does not match, is left whole and falls to the
        // default case.
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_sdk_get_qr_code.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"auth_code\":\"auth-1\",\"sdk_qr_code\":\"https://y.qq.com/login?code=auth-1\"}";
            case "fcg_music_custom_qrcode_auth_poll.fcg":
                // Until the test sets `confirmed`, each poll reports that the code has not been
                // confirmed yet.
                if (!confirmed) return "{\"ret\":-11,\"sub_ret\":0}";
                // `expireTime` is in seconds, two hours (7200 s) from now, so the signed-in
                // session does not lapse during the test.
                String login = "{\"qqmusic_open_id\":\"open-1\",\"music_id\":\"10001\",\"qqmusic_access_token\":\"access-1\",\"qqmusic_refresh_token\":"
                        + "\"refresh-1\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 7200) + "}";
                // The login data is encrypted with the app key, and newlines are removed so the
                // value stays a one-line JSON string.
                String data = OpiAesCrypt.INSTANCE.encryptString(Global.getAppKey(), login).replace("\n", "");
                return "{\"ret\":0,\"sub_ret\":0,\"encryptString\":\"" + data + "\"}";
            default:
                return null;
        }
    }

    /**
     * Records each query, then gives the login answer if there is one, so login commands are never
     * handled by the switch below.
     */
    private String answer(String query) {
        asked.add(query);
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "SongListOfSongList":
                // The liked list is served only for `songlist_id` 0 requested with the open id
                // that the poll handed out; otherwise the server refuses.
                if (!query.startsWith("songlist_id=0&") || !query.contains("qqmusic_open_id=open-1")) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"songs\":[{\"song_id\":1001,"
                        + "\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}}}}";
            case "OperUserLoveSongList":
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"updated\":true}}";
            default:
                return "{\"ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theFavouritesPageListsTheSongsTheUserLikes() throws Exception {
        assertTrue(songName(openFavourites()).contains("Blue Sky"));
    }

    // Signs the driver in by the QR code and opens the favourites page, once its songs tab lists a song;
    // returns the page's host.
    Fragment openFavourites() throws Exception {
        server = LocalServer.start(this::answer, null, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        // Taken before navigating, because the favourites page and its tabs are searched for under
        // this host.
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(MineFavMusicTitleFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits until the songs tab has a first `SongInfo`, so callers can read it straight away.
        PlayerTest.await(() -> songName(host) != null);
        return host;
    }

    // the name of the first song on the songs tab's list
    static String songName(Fragment host) {
        // Each step may be missing while the page is still loading, so every null case returns
        // null and the method can be polled safely.
        MineFavSongFragment songs = OnlineSearchTest.find(host, MineFavSongFragment.class);
        RecyclerView list = songs == null || songs.getView() == null ? null : find(songs.requireView(), RecyclerView.class);
        if (list == null || !(list.getAdapter() instanceof CleanAdapter)) return null;
        List<?> data = ((CleanAdapter) list.getAdapter()).getAllData();
        return data == null || data.isEmpty() || !(data.get(0) instanceof SongInfo) ? null : ((SongInfo) data.get(0)).getSongName();
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match or null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = find(((ViewGroup) view).getChildAt(i), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
