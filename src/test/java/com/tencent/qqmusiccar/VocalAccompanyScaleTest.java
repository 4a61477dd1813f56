/*
 * Checks that dragging the vocal slider in the accompaniment popup to its end sets the player
 * service's vocal scale. The VocalAccompanyTest instance does the setup: it turns the
 * accompaniment on and owns the server that is stopped after each test. appliedScale reads the
 * scale from the player service's effect bundle. The test checks that the scale starts at 144 and
 * drags the slider with touch events. It then waits for 160 and checks the SDK's vocal mode and
 * the helper's volume.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusiccar.v2.fragment.player.view.VocalAccompanyHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// With the accompaniment on (as in VocalAccompanyTest), the driver drags the vocal slider of the
// popup the player page shows to its end: the player service's accompaniment effect takes the
// full scale (160), and the vocal volume the app keeps for the slider follows (100).
@RunWith(RobolectricTestRunner.class)
public class VocalAccompanyScaleTest {

    private final VocalAccompanyTest app = new VocalAccompanyTest();

    @After
    public void stopServer() {
        app.stopServer();
    }

    /**
     * Reads KEY_VOCAL_SCALE from the extra bundle that the player service returns for the
     * accompaniment effect module.
     */
    private static int appliedScale() {
        return QQPlayerServiceNew.getBinderInterface().getExtraBundle("sfx.module.supersound.VocalAccom", 0)
                .getInt("KEY_VOCAL_SCALE");
    }

    @Test
    public void theSliderSetsTheVocalScale() throws Exception {
        app.accompany();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 144 is the scale before any drag, so the later 160 can only come from the slider.
        assertEquals(144, appliedScale());
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_widget_vocal_accompany_seek_bar);
        // Every event shares one down time, so the view sees a single gesture.
        long now = SystemClock.uptimeMillis();
        int y = bar.getHeight() / 2;
        // The gesture starts at mid-height and ends 80 px lower, passing through a move at 30 px
        // so the slider follows a drag rather than a jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y + 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, y + 80, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, y + 80, 0));
        // The scale is applied asynchronously, so the test waits for 160 rather than asserting it
        // at once.
        PlayerTest.await(() -> appliedScale() == 160);
        assertEquals(160, OpenApiSDK.getVocalAccompanyApi().getVocalMode());
        // The helper's volume of 100 is the slider's value that corresponds to the full scale of
        // 160.
        assertEquals(100, VocalAccompanyHelper.INSTANCE.getVolume());
        assertTrue(Host.uncaught.isEmpty());
    }
}
