package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// The driver drags the player page's lyrics (those of LyricsTest) and then taps another line, which
// the lyric view offers as the seek once dragged: the song plays on from that line's time. The lyric
// view is laid out and drawn as a device's frame does, with native graphics for the text's height.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricSeekTest {

    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    /**
     * Sends one event straight to the view at its horizontal centre, with down and event times
     * both set to now. The event is recycled afterwards because MotionEvent.obtain takes it from a
     * shared pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLyricLineTappedAfterDraggingPlaysTheSongFromThatLine() throws Exception {
        server = LocalServer.start(LyricsTest::answer, false, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        // Idling the main looper lets the navigation's fragment transaction run before the primary
        // fragment is read.
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        LineFeedAnimationLyricView lyric = page.requireView().findViewById(R.id.player_lyric);
        PlayerTest.await(() -> lyric.getSentenceLines() != null && lyric.getVisibility() == View.VISIBLE);
        // Gives the view a definite size and one drawn frame, because the offsets and scroll
        // positions read below come from it.
        lyric.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        lyric.layout(0, 0, 800, 600);
        lyric.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        assertEquals("Night falls", lyric.getSentenceLines().get(2).text);
        // Starting before 60 s makes reaching the 2:00 line a result of the tap rather than of
        // playback.
        assertTrue(player.getCurrentPlayTime2() < 60_000);

        // drags the lyrics up, then taps the third line (from 2:00)
        touch(lyric, MotionEvent.ACTION_DOWN, 500);
        // The moves go to y = 460, 420, 380, 340 and 300, a 200 px upward drag that ends where the
        // ACTION_UP lands.
        for (int i = 1; i <= 5; i++) touch(lyric, MotionEvent.ACTION_MOVE, 500 - 40 * i);
        touch(lyric, MotionEvent.ACTION_UP, 300);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The line's offset is in content coordinates, so subtracting scrollY turns it into a
        // touch position. The +5 lands inside the line; for example, an offset of 700 with a
        // scrollY of 200 gives y = 505.
        float y = lyric.getSelectLyricOffset(2) - lyric.getScrollY() + 5;
        touch(lyric, MotionEvent.ACTION_DOWN, y);
        touch(lyric, MotionEvent.ACTION_UP, y);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // This accepts any position from 115 s to 125 s, allowing for playback around the seek.
        PlayerTest.await(() -> Math.abs(player.getCurrentPlayTime2() - 120_000) < 5_000);
        // Comparing with an empty list prints any recorded exceptions if the check fails.
        assertEquals(List.of(), Host.uncaught);
    }
}
