package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlaySpeedDialog;
import com.tencent.qqmusicplayerprocess.audio.audiofx.AudioEffectManager;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// While an audiobook's episode plays, the player page's speed button opens the speed picker; the
// driver drags it to 2.0X: the episode's speed effect runs at 2.0, and the button shows 2.0X. On a
// car's landscape screen the picker is a good part of the page wide, and the page keeps the whole
// window.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LongAudioSpeedTest {

    @After
    public void stopServer() {
        PlayerMoreSkipIntroTest.stop();
    }

    @Test
    public void thePickedSpeedPlaysTheEpisode() throws Exception {
        Fragment host = PlayerMoreSkipIntroTest.playEpisode();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerFragment);
        View page = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        TextView button = page.findViewById(R.id.player_top_play_speed_button);
        PlayerTest.await(button::isShown);
        button.performClick();
        PlayerTest.await(() -> host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlaySpeedDialog && f.getView() != null));
        PlaySpeedDialog dialog = (PlaySpeedDialog) host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaySpeedDialog).findFirst().get();
        View picker = dialog.requireView().findViewById(R.id.playSpeedView);
        // the picker pops up as wide as the strip it takes over, a good part of the page's width
        int pickerWidth = dialog.getDialog().getWindow().getAttributes().width;
        assertTrue(pickerWidth + " of " + page.getWidth(), pickerWidth >= page.getWidth() / 4);

        // the thumb is put at the right end (2.0X), drawn as a device draws it
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 600, 60);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 599, 30, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 599, 30, 0));
        picker.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)));

        // the playing episode's speed effect runs at 2.0 (the native engine is a stand-in here,
        // so it reports no processed audio back to the button); started again, the episode's
        // speed shows on the button
        PlayerTest.await(() -> AudioEffectManager.getInstance().queryBundle("sfx.module.supersound.PlaySpeed", 0).getFloat("KEY_AUDIO_SPEED") == 2.0f);
        page.findViewById(R.id.next).performClick();
        PlayerTest.await(() -> "2.0X".equals(button.getText().toString()));
        assertTrue(PlayerTest.playing("Chapter One"));
        // the player page, opened by the search before the home player's column was built, still
        // takes the whole window: the column, built meanwhile, stays hidden beside it
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.getWidth() + "", page.getWidth() == host.requireActivity().getWindow().getDecorView().getWidth());
        assertTrue(Host.uncaught.isEmpty());
    }
}
