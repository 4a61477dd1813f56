/*
 * The test opens the equalizer page through EqualizerTest, picks the custom preset by its place in
 * the preset list and drags the first band with raiseFirstBand, then reads the player's equalizer
 * name and band values from OpenApiSDK. It then switches to another preset, opens the advanced
 * page from the settings tabs and drags there, expecting the custom name again.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.ui.customview.equalizer.EqualizerView;
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.AdvancedEqualizerFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// Bands moved on the equalizer page's custom curve, or on its advanced page, make the custom curve the player's equalizer.
@RunWith(RobolectricTestRunner.class)
public class CustomEqualizerTest {

    /** Drags the first band of an equalizer view from its middle to its top. */
    private static void raiseFirstBand(EqualizerView bands) {
        // Drawing the view once into a bitmap of its own size, then idling the looper, lets
        // whatever drawing sets up or posts be in place before the touches arrive.
        bands.draw(new Canvas(Bitmap.createBitmap(bands.getWidth(), bands.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two pixels inside the left padding, where the first band lies; the drag goes from half
        // the height straight to y = 2, with no move event between down and up.
        float x = bands.getPaddingLeft() + 2;
        long now = SystemClock.uptimeMillis();
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bands.getHeight() / 2, 0));
        bands.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 2, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void movedBandsAreTheCurrentEqualizer() throws Exception {
        Fragment page = EqualizerTest.openEqualizer();
        RecyclerView presets = page.requireView().findViewById(R.id.mode_recyclerView);
        presets.getChildAt(1).performClick(); // custom
        raiseFirstBand(page.requireView().findViewById(R.id.equalizer_view));
        assertEquals("自定义", EqualizerTest.playerEqualizer());
        float[] custom = OpenApiSDK.getEqualizerApi().getDefaultEqualizer().floatArrayEQ();
        // From the middle to the top gives the first band 6f, while the untouched second band
        // stays at 0f.
        assertEquals(6f, custom[0], 0f);
        assertEquals(0f, custom[1], 0f);

        // a preset, then a band of the advanced page brings the custom curve back
        presets.getChildAt(2).performClick();
        // The preset takes the player off the custom curve, so the last check shows that the
        // advanced page's drag brought it back.
        assertNotEquals("自定义", EqualizerTest.playerEqualizer());
        RecyclerView tabs = page.requireView().findViewById(R.id.rv_settings_tab);
        // Scrolling to the second tab and idling lays out its holder, which
        // findViewHolderForAdapterPosition needs in order to return non-null.
        tabs.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        MineSongListsTest.tap(tabs.findViewHolderForAdapterPosition(1).itemView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View advanced = OnlineSearchTest.find(page, AdvancedEqualizerFragment.class).requireView();
        raiseFirstBand(advanced.findViewById(R.id.equalizer_view));
        assertEquals("100.0%", ((TextView) advanced.findViewById(R.id.tvFidelity)).getText().toString());
        assertEquals("自定义", EqualizerTest.playerEqualizer());
    }
}
