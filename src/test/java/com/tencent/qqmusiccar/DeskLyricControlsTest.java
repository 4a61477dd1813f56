package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

// The desk lyric window's own controls (as DeskLyricTest opens it): the lock lets touches through
// to the app below and shows an unlock bar whose button unlocks it; the settings button shows the
// lyric size buttons, and a larger size widens the lyric; the close button takes the window away
// and turns the desk lyric off.
@RunWith(RobolectricTestRunner.class)
public class DeskLyricControlsTest {

    // a view of the app's windows, by id
    static View find(Context context, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    // the controller's buttons: previous, play/pause, next, lock, settings, close
    static View button(Context context, int i) {
        ViewGroup panel = (ViewGroup) find(context, R.id.desk_ctrl_layout);
        return panel == null || panel.getChildCount() == 0 ? null : ((ViewGroup) panel.getChildAt(0)).getChildAt(i);
    }

    static boolean locked(Context context) {
        int flags = ((WindowManager.LayoutParams) DeskLyricTest.overlay(context).getLayoutParams()).flags;
        return (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void theWindowsLockSizeAndCloseButtonsWork() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        PlayerTest.playFirstAndSecond(context);
        Host.leaveApp();
        ShadowSettings.setCanDrawOverlays(true);
        NotificationControlsTest.tap(context, 4);
        PlayerTest.await(() -> button(context, 3) != null && !locked(context));

        button(context, 3).performClick();
        PlayerTest.await(() -> locked(context) && find(context, R.id.lockbtn) != null);
        find(context, R.id.lockbtn).performClick();
        PlayerTest.await(() -> !locked(context) && button(context, 4) != null);

        button(context, 4).performClick();
        PlayerTest.await(() -> find(context, R.id.desk_settings_fs_inc) != null);
        // the settings row shows its buttons (they had been 0 px high)
        PlayerTest.await(() -> find(context, R.id.desk_settings_fs_inc).getHeight() > 0 && find(context, R.id.desk_settings_back).getHeight() > 0);
        View lyric = ((ViewGroup) DeskLyricTest.overlay(context)).getChildAt(0);
        int width = lyric.getLayoutParams().width;
        find(context, R.id.desk_settings_fs_inc).performClick();
        find(context, R.id.desk_settings_fs_inc).performClick();
        PlayerTest.await(() -> lyric.getLayoutParams().width > width);
        find(context, R.id.desk_settings_back).performClick();

        PlayerTest.await(() -> button(context, 5) != null);
        button(context, 5).performClick();
        PlayerTest.await(() -> DeskLyricTest.overlay(context) == null);
        assertFalse(QQPlayerPreferences.getInstance().isDeskLyricEnabled());
        assertEquals(List.of(), Host.uncaught);
    }
}
