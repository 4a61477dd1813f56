/*
 * Checks that PlayerStyleEditFragment.Companion.open, called right after the home opens and before
 * any song plays, brings up the style editor: after a one-second main looper idle, the page in
 * front of the host's navigation must be that fragment, and resumed.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData;
import com.tencent.qqmusiccar.v3.fragment.setting.PlayerStyleEditFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The player style editor opens on the style the user picks, with no song playing: its preview
// starts with none.
@RunWith(RobolectricTestRunner.class)
public class StyleEditorTest {

    @Test
    public void theStyleEditorOpensOnAStyle() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        // The style data's arguments are passed as they stand; only the page in front is checked.
        PlayerStyleEditFragment.Companion.open(new PlayerStyleData(1002L, "custom", 0, 4000, null, null, null, 0L,
                null, false, null, null, null, true, "", false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerStyleEditFragment && page.isResumed());
    }
}
