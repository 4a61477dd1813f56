/*
 * Plays two songs and checks the lyric view on the player page against a local HTTP server. The
 * server is started first, with `answer` as its handler. The test then opens home, plays two songs
 * through the PlayerTest helpers, seeks to 70 s and navigates to the player page. It polls the
 * lyric view for three things: the loaded lines, the line sung now, and the second song's lyrics
 * after a tap on next. `stopServer` runs after each test and hands the same server and property
 * back to LocalServer.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.bribetro.base.Sentence;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The player page shows the playing song's lyrics, which the app asks the music server (a local
// one, as in OnlineSearchTest) for by the song's id, and the line sung now.
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    /**
     * Set by the test and read by `stopServer`, so it stays null if the test fails before starting
     * the server.
     */
    private HttpServer server;

    static void answer(HttpExchange exchange) throws IOException {
        // String.valueOf turns a null raw query (a request with no query) into the text "null", so
        // the `contains` checks below never see null.
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The trailing '&' makes the match end at that id, so a longer id that starts with the
        // same digits gets the default first line.
        String first = query.contains("song_id=20160002&") ? "Second song" : "Morning comes";
        // Only the lyric command gets LRC text: three lines stamped 0:00, 1:00 and 2:00, where
        // only the first line differs per song. Every other command gets ret -1. The doubled
        // backslash puts a JSON "\n" escape in the body, which becomes a line break once parsed.
        String body = query.contains("opi_cmd=fcg_music_custom_get_lyric.fcg&")
                ? "{\"ret\":0,\"sub_ret\":0,\"song_lyric\":\"[00:00.00]" + first
                        + "\\n[01:00.00]Blue sky above\\n[02:00.00]Night falls\\n\"}"
                : "{\"ret\":-1,\"sub_ret\":-1}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, which is the amount written next.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void thePlayerPageShowsTheSongsLyricsAndTheLineSungNow() throws Exception {
        server = LocalServer.start(LyricsTest::answer, false, Global.PROP_SERVER);

        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        // 70 000 ms lies between the 1:00 (60 000 ms) and 2:00 (120 000 ms) stamps, so the second
        // line should be the one sung.
        PlayerTest.seekTo(player, 70_000);
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The player page is the primary navigation fragment of the fragment that hosts home, not
        // a child of home itself.
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        LineFeedAnimationLyricView lyric = page.requireView().findViewById(R.id.player_lyric);
        // Lyrics arrive asynchronously, so the test polls until the view has lines before reading
        // them.
        PlayerTest.await(() -> lyric.getSentenceLines() != null);
        List<Sentence> lines = lyric.getSentenceLines();
        assertEquals(3, lines.size());
        assertEquals("Morning comes", lines.get(0).text);
        assertEquals(View.VISIBLE, lyric.getVisibility());
        // 70 s into the song: the line from 1:00 to 2:00 is sung
        PlayerTest.await(() -> lines.get(1).startTime <= lyric.getLyricPlayTime() && lyric.getLyricPlayTime() < lines.get(2).startTime);
        assertEquals("Blue sky above", lines.get(1).text);

        // the next song brings its own lyrics
        page.requireView().findViewById(R.id.next).performClick();
        // Only a request with song_id 20160002 gets "Second song" as its first line, so this
        // passes once the app asks for the next song's lyrics.
        PlayerTest.await(() -> "Second song".equals(lyric.getSentenceLines().get(0).text));
    }
}
