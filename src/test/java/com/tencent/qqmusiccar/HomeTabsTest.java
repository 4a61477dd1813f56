/*
 * Opens the home page with HomeScreenTest.openHome and selects every tab of its tab bar in turn.
 * After each selection it counts the home page's child fragments that are resumed, expects exactly
 * one, checks that its view is attached, and checks that no earlier tab brought that same page
 * forward.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    // Each tab brings its own page to the front: one page resumed at a time, a new one per tab.
    @Test
    public void eachHomeTabShowsItsPage() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        List<Fragment> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Selecting a tab only posts the page switch; idling the main looper lets the pager
            // resume the new page before the pages are counted.
            ShadowLooper.idleMainLooper();
            List<Fragment> resumed = new ArrayList<>();
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f.isResumed()) resumed.add(f);
            }
            assertEquals(1, resumed.size());
            assertTrue(resumed.get(0).requireView().isAttachedToWindow());
            // A tab that brought back a page already shown for an earlier tab fails here.
            assertTrue(!shown.contains(resumed.get(0)));
            shown.add(resumed.get(0));
        }
    }
}
