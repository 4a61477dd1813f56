package com.tencent.qqmusiccar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayMvFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// An MV watched for more than half a minute is listed on the recently played page's MV tab.
@RunWith(RobolectricTestRunner.class)
public class MvRecentPlayTest {

    @AfterClass
    public static void stopServer() {
        MvPlayTest.stopServer();
    }

    @Test
    public void anMvWatchedHalfAMinuteIsListedOnTheRecentPagesMvTab() throws Exception {
        watchAndOpenMvTab();
    }

    // Watches "Blue MV" for 40 s and opens the recently played page's MV tab; returns the tab once it lists the MV.
    static Fragment watchAndOpenMvTab() throws Exception {
        Fragment host = MvPlayTest.playBlueMv().getParentFragment();
        RecentPlayTest.idle(40);

        NavControllerProxy.INSTANCE.navigate(MineRecentPlayTitleFragment.class, null);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MineRecentPlayTitleFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // the MV tab is the last one
        ViewPager2 pager = page.requireView().findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        Fragment tab = page.getChildFragmentManager().getFragments().get(0);
        PlayerTest.await(() -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineRecentPlayMvFragment
                && ((RecyclerView) f.requireView().findViewById(R.id.recent_play_mv_list)).getAdapter().getItemCount() == 1));
        return tab.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineRecentPlayMvFragment).findFirst().get();
    }
}
