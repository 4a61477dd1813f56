package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.BaseFragment;
import com.tencent.qqmusiccar.v2.fragment.download.DownloadingNavFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The pages the home page leads to, each opened through the app's navigation from the home page:
// the page comes to the front, resumed and shown, and going back returns to the home page.
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void thePagesOfTheHomePageOpenAndGoBack() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment host = home.getParentFragment();
        Class<?>[] pages = {
                SettingsV3Fragment.class, LocalMusicV3Fragment.class, MineRecentPlayTitleFragment.class,
                MineFavMusicTitleFragment.class, DownloadingNavFragment.class,
                SearchFragment.class,
        };
        for (Class<?> page : pages) {
            NavControllerProxy.INSTANCE.navigate(page.asSubclass(BaseFragment.class), null);
            ShadowLooper.idleMainLooper();
            Fragment shown = null;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) shown = f;
            }
            assertNotNull(page.getSimpleName(), shown);
            assertTrue(page.getSimpleName(), shown.isResumed() && shown.requireView().isAttachedToWindow());

            NavControllerProxy.INSTANCE.navigateUp();
            ShadowLooper.idleMainLooper();
            assertTrue(page.getSimpleName(), NavControllerProxy.INSTANCE.isAtRoot());
        }
    }
}
