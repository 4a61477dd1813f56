package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.BaseFragment;
import com.tencent.qqmusiccar.v2.fragment.download.DownloadingNavFragment;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioAllTypeFragment;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.fragment.rank.RankListV3Fragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The pages the home page leads to, each opened through the app's navigation from the home page:
// the page comes to the front, resumed and shown, and going back returns to the home page; none
// ends the app.
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    static void openEachAndGoBack(Class<?>... pages) throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment host = home.getParentFragment();
        for (Class<?> page : pages) {
            NavControllerProxy.INSTANCE.navigate(page.asSubclass(BaseFragment.class), null);
            // A second of the clock between taps, as a user's, so the jump's posted work runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment shown = null;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) shown = f;
            }
            assertNotNull(page.getSimpleName(), shown);
            assertTrue(page.getSimpleName(), shown.isResumed() && shown.requireView().isAttachedToWindow());

            NavControllerProxy.INSTANCE.navigateUp();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(page.getSimpleName(), NavControllerProxy.INSTANCE.isAtRoot());
        }
        // what the pages asked for (of no server here) ended nothing
        assertEquals(List.of(), Host.uncaught);
    }

    @Test
    public void thePagesOfTheHomePageOpenAndGoBack() throws Exception {
        openEachAndGoBack(
                SettingsV3Fragment.class, LocalMusicV3Fragment.class, MineRecentPlayTitleFragment.class,
                MineFavMusicTitleFragment.class, DownloadingNavFragment.class, SearchFragment.class,
                // the pages of the home tabs
                HealConFragment.class, RankListV3Fragment.class, LongRadioAllTypeFragment.class,
                MineFolderTitleFragment.class);
    }
}
