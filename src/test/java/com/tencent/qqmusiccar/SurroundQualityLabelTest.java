/*
 * Wraps SurroundAlbumTest.answer with one extra rule: the Get51AlbumSongInfoFromOPI reply carries
 * Gold One with galaxy_effect_type 1 added. The test opens album 8001 as type 51 and waits for
 * Gold One to be listed, then presses play all and waits for it to play. It then navigates to the
 * player and checks that the soundQuality_text label reads exactly 5.1. The server field links the
 * test to stopServer, which runs whatever the outcome.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// The driver plays a 5.1 surround album's surround song with its page's play-all button, as
// SurroundAlbumTest does, and opens the player page: its quality button reads 5.1.
@RunWith(RobolectricTestRunner.class)
public class SurroundQualityLabelTest {

    private HttpServer server;

    // SurroundAlbumTest's server, its album's song a surround one
    private void answer(HttpExchange exchange) throws IOException {
        // Reading the body here to look for the command uses up the stream, so the fallback below
        // needs a new one.
        byte[] request = exchange.getRequestBody().readAllBytes();
        if (new String(request, StandardCharsets.UTF_8).contains("\"opi_cmd\":\"Get51AlbumSongInfoFromOPI\"")) {
            // replace adds galaxy_effect_type 1 after every "{" in the song JSON, starting with
            // the track object's opening brace; any nested object gets the field too.
            byte[] bytes = ("{\"ret\":0,\"sub_ret\":0,\"total\":1,\"tracks\":["
                    + RecommendSectionsTest.song(3001, "Gold One", true).replace("{", "{\"galaxy_effect_type\":1,") + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Returns so the fallback does not answer the same exchange again.
            return;
        }
        // Gives SurroundAlbumTest.answer a new stream over the bytes already read, so it sees the
        // full request; null leaves the response stream unchanged.
        exchange.setStreams(new ByteArrayInputStream(request), null);
        SurroundAlbumTest.answer(exchange);
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void thePlayerShowsASurroundSongAs51() throws Exception {
        // Same storage stats and media info as SurroundAlbumTest, so the song can be played here
        // as well.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        RecommendSectionsTest.base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment host = home.getParentFragment();

        Bundle args = new Bundle();
        args.putString("type", "51");
        args.putString("id", "8001");
        NavControllerProxy.INSTANCE.navigate(DetailCommonSongListFragment.class, args);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(album).equals(List.of("Gold One")));
        album.requireView().findViewById(R.id.detail_play_all).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Gold One"));

        // the player page's quality button shows the song as 5.1
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Checks for the navigation itself instead of relying only on the idle above.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerFragment);
        TextView quality = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.soundQuality_text);
        // The label must be shown and non-empty first, so the equality below is not checked
        // against text not yet set.
        PlayerTest.await(() -> quality.isShown() && quality.length() > 0);
        assertEquals("5.1", quality.getText().toString());
    }
}
