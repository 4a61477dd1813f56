package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// While songs play, the player page's more menu opens the settings page with its rows, and its
// desktop-lyric entry opens the style settings on their desktop-lyric tab.
@RunWith(RobolectricTestRunner.class)
public class PlayerMoreSettingsTest {

    @Test
    public void theMoreMenuOpensThePlayerSettingsAndTheDesktopLyricStyles() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        Fragment host = home.getParentFragment();

        // the player-setting entry opens the settings page, listing its rows down to the about row
        DownloadSongTest.tapMoreAction(host, "播放设置");
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingsV3Fragment);
        Fragment settings = host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView rows = settings.requireView().findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        PlayerTest.await(() -> ChartsTest.shown(rows, "关于") != null);

        // the desktop-lyric entry opens the style settings on their fourth tab, the desktop lyric's
        DownloadSongTest.tapMoreAction(host, "桌面歌词");
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof StyleFragment);
        Fragment style = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> ((ViewPager2) style.requireView().findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager2 pager = style.requireView().findViewById(R.id.view_pager);
        TabLayout tabs = style.requireView().findViewById(R.id.style_tab_layout);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());
    }
}
