package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayLongAudioSkipIntroDialog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// While an audiobook's episode found by search plays, the player page's more menu sets its album's
// intro skip: the driver drags the intro picker to 30 s and confirms, and the next episode played
// starts 30 s in. The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class PlayerMoreSkipIntroTest {

    private static HttpServer server;
    private static String base;

    private static String answer(String query) {
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Chapter One\",\"singer_name\":\"Reader\",\"album_id\":401,"
                + "\"album_name\":\"Blue Book\",\"long_audio\":true,\"song_version\":7,\"song_play_time\":180";
        switch (String.valueOf(query).replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_search.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "}]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/one.mp3\"}]}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        stop();
    }

    static void stop() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    // the pages' host once the audiobook's episode that the search page finds plays
    static Fragment playEpisode() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(PlayerMoreSkipIntroTest::answer, new byte[200_000], Global.PROP_SERVER);
        base = LocalServer.url(server);

        Fragment search = OnlineSearchTest.search("book");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Chapter One"));
        return search.getParentFragment();
    }

    @Test
    public void theIntroSkipSetFromTheMoreMenuStartsTheEpisodeLater() throws Exception {
        Fragment host = playEpisode();

        // the skip entry opens the skip dialog; the intro picker is dragged to its middle (30 s),
        // drawn as a device draws it, and the choice confirmed
        DownloadSongTest.tapMoreAction(host, "跳过头尾");
        PlayerTest.await(() -> host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlayLongAudioSkipIntroDialog && f.getView() != null));
        View dialog = host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayLongAudioSkipIntroDialog).findFirst().get().requireView();
        View head = dialog.findViewById(R.id.player_long_audio_skip_head);
        head.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        head.layout(0, 0, 600, 60);
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 30, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 30, 0));
        head.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)));
        dialog.findViewById(R.id.ok).performClick();
        // the toast says the times are set, where it showed a text key
        assertEquals(dialog.getContext().getString(R.string.player_long_audio_skip_saved), ShadowToast.getTextOfLatestToast());

        // played again (the next of a one-episode list), the episode starts 30 s in
        MusicPlayerHelper player = MusicPlayerHelper.getInstance();
        long before = SystemClock.uptimeMillis();
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.next).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Chapter One") && player.getCurrentPlayTime2() >= 30_000);
        // sooner than it could have played 30 s
        long took = SystemClock.uptimeMillis() - before;
        assertTrue(took + " ms", took < 15_000);
    }
}
