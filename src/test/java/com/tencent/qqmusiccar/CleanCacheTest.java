/*
 * Writes a 300,000-byte file into the app cache directory, opens the cache page and waits for its
 * clean button to show, which happens once the scan thread is done. The app cache row must show
 * its mark as shown, laid out and selected. Clicking clean must then delete the file.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.settings.common.CleanCacheFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The settings' cache page scans the app's caches and clears them.
@RunWith(RobolectricTestRunner.class)
public class CleanCacheTest {

    @Test
    public void theCachePageClearsTheAppCache() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        // the device has its storage mounted
        ShadowEnvironment.addExternalDir("sdcard");
        // the cache directory may not exist yet, so it is created before the file is written
        File dir = new File(NewFilePathConfig.INSTANCE.getAppCachePath().getPath());
        dir.mkdirs();
        File cached = new File(dir, "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // gives the cache a size above zero for the scan to find
            out.write(new byte[300_000]);
        }

        NavControllerProxy.INSTANCE.navigate(CleanCacheFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof CleanCacheFragment);
        // the scan runs on its own thread
        PlayerTest.await(() -> page.requireView().findViewById(R.id.tv_btn_clean).isShown());
        // the app cache, which the button clears, shows its mark chosen (已选)
        View appCache = (View) ChartsTest.shown(page.requireView(), page.getString(R.string.clear_cache_app_cache) + " ").getParent();
        // the row is the parent of its label text view, and its status mark is looked up within
        // that row
        View mark = appCache.findViewById(R.id.iv_item_status);
        // a height above zero shows the mark has been laid out, not just set visible
        assertTrue(mark.isShown() && mark.getHeight() > 0 && mark.isSelected());
        page.requireView().findViewById(R.id.tv_btn_clean).performClick();
        // the file goes away only once clearing has run, which need not happen at once after the
        // click
        PlayerTest.await(() -> !cached.exists());
    }
}
