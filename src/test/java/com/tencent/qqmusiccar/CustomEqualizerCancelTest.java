package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.ui.customview.equalizer.EqualizerView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A band dragged on the equalizer page's custom curve whose gesture the system cancels midway (as
// when a parent view takes it over) is kept where it was left: the custom curve, with the band
// moved, is the player's equalizer (the cancel had been ignored and the move not kept).
@RunWith(RobolectricTestRunner.class)
public class CustomEqualizerCancelTest {

    @Test
    public void aBandWhoseDragIsCancelledKeepsItsMove() throws Exception {
        Fragment page = EqualizerTest.openEqualizer();
        RecyclerView presets = page.requireView().findViewById(R.id.mode_recyclerView);
        presets.getChildAt(1).performClick(); // custom
        EqualizerView bands = page.requireView().findViewById(R.id.equalizer_view);
        bands.draw(new Canvas(Bitmap.createBitmap(bands.getWidth(), bands.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        float x = bands.getPaddingLeft() + 2;
        long now = SystemClock.uptimeMillis();
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bands.getHeight() / 2, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 2, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, 2, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("自定义", EqualizerTest.playerEqualizer());
        assertEquals(6f, OpenApiSDK.getEqualizerApi().getDefaultEqualizer().floatArrayEQ()[0], 0f);
    }
}
