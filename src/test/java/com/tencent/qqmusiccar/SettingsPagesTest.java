/*
 * Checks that each settings page can be opened from the home page and left again, by handing the
 * pages' fragment classes to PagesTest.openEachAndGoBack in a single test; no local server is
 * started here.
 */
package com.tencent.qqmusiccar;

import com.tencent.qqmusiccar.v2.fragment.settings.account.AccountSettingsFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.common.CleanCacheFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.ImmersionLyricStylePreViewFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.SoundQualityFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.StylePreViewFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.EqualizerFragment;
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SoundQualityV3Fragment;
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundEditFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The settings pages, opened from the home page the same way.
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * One test method covers all twelve pages at once, so a page that fails to open or to go back
     * fails this one test.
     */
    @Test
    public void theSettingsPagesOpenAndGoBack() throws Exception {
        // The classes are passed as separate arguments, so adding a settings page to the check
        // means adding its class to this call and its import above.
        PagesTest.openEachAndGoBack(
                DayNightFragment.class, CleanCacheFragment.class, StyleFragment.class, SoundQualityFragment.class,
                SettingTrafficFragment.class, EqualizerFragment.class, SoundEffectNavFragment.class,
                SoundQualityV3Fragment.class, StylePreViewFragment.class, DiyBackgroundEditFragment.class,
                ImmersionLyricStylePreViewFragment.class, AccountSettingsFragment.class);
    }
}
