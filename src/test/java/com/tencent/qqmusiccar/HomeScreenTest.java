package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Once the notice is agreed to, the launcher started again builds the main scene: the home page,
// its tab bar with the home tabs and its pager, and the page that the pager shows first.
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static HomeV3Fragment openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.start(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();

        FragmentActivity launcher = (FragmentActivity) Host.start(shadowOf(app).getNextStartedActivity());
        Fragment host = launcher.getSupportFragmentManager().findFragmentById(R.id.main_fragment_v3_container);
        return (HomeV3Fragment) host.getChildFragmentManager().getFragments().get(0);
    }

    // Draws the main window's first frame, as a device does (the home page then follows the user's
    // state), and returns the window's view.
    static View drawFirstFrame(Fragment home) {
        View main = home.requireActivity().getWindow().getDecorView();
        main.draw(new Canvas(Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888)));
        return main;
    }

    @Test
    public void theLauncherStartedAfterConsentShowsTheHomePage() throws Exception {
        HomeV3Fragment home = openHome();
        assertTrue(home.isResumed());
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        assertTrue(tabs.getTabCount() > 0);
        Fragment page = home.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.isResumed());
        assertTrue(page.requireView().isAttachedToWindow());
    }
}
