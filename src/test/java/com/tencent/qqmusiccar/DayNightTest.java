package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lordaren.qqmusiccar.base.SkinCompatManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The day and night page switches the app's skin, and the night check follows it.
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {

    @Test
    public void theNightAndDayEntriesSwitchTheSkin() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        NavControllerProxy.INSTANCE.navigate(DayNightFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView entries = page.requireView().findViewById(R.id.day_night_mode_content);

        // day, night, follow the time (the skin a first start has follows the time of day)
        entries.getChildAt(1).performClick();
        PlayerTest.await(() -> !SkinCompatManager.getInstance().isLightMode());
        // what the pages read (LottieLoadingView, the web pages' theme) says night as well
        assertTrue(DayNightFragment.Companion.isNightMode());
        entries.getChildAt(0).performClick();
        PlayerTest.await(() -> SkinCompatManager.getInstance().isLightMode());
        assertFalse(DayNightFragment.Companion.isNightMode());
    }
}
