package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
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

// A song that also comes in master-tape quality (its only super quality) is played; the player
// page's quality button opens the song quality dialog, whose top row offers the master tape.
@RunWith(RobolectricTestRunner.class)
public class MasterTapeQualityTest {

    private HttpServer server;
    private String base;

    // The search and song-info answers (standard quality to play, master tape listed with its size),
    // and the song's audio at /blue.mp3.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\","
                + "\"song_play_time\":180,\"song_size\":200000,\"qualities\":[{\"quality\":4,\"play_access\":1,\"size\":200000,"
                + "\"url\":\"" + base + "/blue.mp3\"},{\"quality\":18,\"play_access\":1,\"size\":9000000}]}";
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000]
                : (query.contains("opi_cmd=fcg_music_custom_search.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "]}"
                        : query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                                ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "]}"
                                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void thePlayersQualityDialogOffersTheMasterTape() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        base = LocalServer.url(server);

        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));

        // the player page's quality button opens the song quality dialog
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = search.getParentFragment();
        Fragment player = host.getChildFragmentManager().getPrimaryNavigationFragment();
        View button = player.requireView().findViewById(R.id.ll_sound);
        PlayerTest.pastDoubleTapWindow();
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SongQualityDialogV3 dialog = dialogIn(player);
        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerView);
        PlayerTest.await(() -> masterRow(list) != null);
        // its lone super-quality row, the master tape with its size, shows its description too
        TextView description = masterRow(list).findViewById(R.id.tv_setting_quality_des1);
        assertTrue(description.isShown());
        // its tap area shows whole in the dialog's list, with the row's name on it
        Rect tap = new Rect();
        View area = masterRow(list).findViewById(R.id.v_setting_quality_icon1);
        assertTrue(area.getGlobalVisibleRect(tap) && tap.height() == area.getHeight() && tap.width() == area.getWidth());
        Rect name = new Rect();
        assertTrue(masterRow(list).findViewById(R.id.tv_setting_quality_name1).getGlobalVisibleRect(name)
                && tap.contains(name.centerX(), name.centerY()));
    }

    // the dialog's row whose name is the master tape's, when shown
    private static View masterRow(RecyclerView list) {
        String name = list.getContext().getString(R.string.master_name);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_setting_quality_name1);
            if (title != null && title.isShown() && title.getText().toString().startsWith(name)) return list.getChildAt(i);
        }
        return null;
    }

    // the song quality dialog, shown from the player page or a page inside it
    private static SongQualityDialogV3 dialogIn(Fragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof SongQualityDialogV3) return (SongQualityDialogV3) f;
            SongQualityDialogV3 inner = dialogIn(f);
            if (inner != null) return inner;
        }
        return null;
    }
}
