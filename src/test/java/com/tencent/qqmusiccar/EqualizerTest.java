package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.EqualizerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A preset picked on the equalizer page becomes the player's equalizer.
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    /** Opens the equalizer page from the home screen and returns it. */
    static Fragment openEqualizer() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        NavControllerProxy.INSTANCE.navigate(EqualizerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The name of the equalizer the player has now. */
    static String playerEqualizer() {
        return OpenApiSDK.getEqualizerApi().getCurrentEqualizer("CLOSE").getName();
    }

    @Test
    public void aPickedPresetIsTheCurrentEqualizer() throws Exception {
        Fragment page = openEqualizer();
        RecyclerView presets = page.requireView().findViewById(R.id.mode_recyclerView);
        assertEquals("关闭", playerEqualizer());

        // off, custom, then the presets
        View preset = presets.getChildAt(2);
        preset.performClick();
        String name = ((TextView) preset.findViewById(R.id.settings_equalizer_button_title)).getText().toString();
        PlayerTest.await(() -> name.equals(playerEqualizer()));
    }
}
