package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The driver taps the like button on the player page while a song found by search plays: the login
// dialog asks to sign in, and once the phone has confirmed, the app tells the server to add the song
// to the user's liked songs and the button shows the song as liked. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class LikeSongTest {

    private HttpServer server;
    private String base;
    private volatile boolean confirmed;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private void answer(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        asked.add(query);
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        String body = FavouritesTest.loginAnswer(query, confirmed);
        if (body == null) switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_search.fcg":
                body = "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "}]}";
                break;
            case "fcg_music_custom_get_song_info_batch.fcg":
                body = "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/blue.mp3\"}]}";
                break;
            case "OperUserLoveSongList":
                body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"updated\":true}}";
                break;
            default:
                body = "{\"ret\":-1,\"sub_ret\":-1}";
        }
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void thePlayingSongLikedOnThePlayerPageIsAddedOnTheServer() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        base = LocalServer.url(server);

        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));

        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = search.getParentFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerFragment);
        // not signed in yet: the tap opens the login dialog, which polls until the phone confirms
        View like = page.requireView().findViewById(R.id.collect);
        // the app drops a tap that comes within 800 ms of the last one (the song row's), as a double tap
        Thread.sleep(800);
        like.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;

        // the server is told to add the song, by its mid, and the button shows it liked
        PlayerTest.await(() -> asked.stream().anyMatch(q -> q.contains("opi_cmd=OperUserLoveSongList&") && q.contains("oper=add")
                && q.contains("mid=mid1001")));
        PlayerTest.await(() -> "取消收藏".contentEquals(like.getContentDescription()));
    }
}
