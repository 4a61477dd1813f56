/*
 * Checks that the scan dialog appears while the scan runs and goes away when it ends. It mounts
 * two songs, opens the local page, presses scan, reads the dialog's state text at once, then waits
 * for the dialog to be removed with both songs listed and no uncaught throw recorded.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.dialog.LocalMusicScanDialog;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The local music page's scan button opens the scan dialog, which shows the scan running and
// closes when the scan ends, the page then listing the songs it found.
@RunWith(RobolectricTestRunner.class)
public class LocalScanDialogTest {

    @Test
    public void theScanDialogFollowsTheScanToItsEnd() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment page = (LocalMusicV3Fragment) home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();

        page.requireView().findViewById(R.id.iv_btn_scan).performClick();
        // Idling without a duration runs only the tasks already due. That adds the dialog but
        // leaves the scan unfinished, so its in-progress text can still be read.
        ShadowLooper.idleMainLooper();
        LocalMusicScanDialog dialog = (LocalMusicScanDialog) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocalMusicScanDialog).findFirst().get();
        // The state text is read before the scan has finished, so it must be the in-progress
        // label.
        assertEquals("扫描中", ((TextView) dialog.requireDialog().findViewById(R.id.scan_state_tv)).getText().toString());
        // Removal of the dialog and the filled list are awaited together, so the dialog must close
        // no earlier than the list fills.
        PlayerTest.await(() -> !dialog.isAdded() && page.getCleanAdapter().getData(SongInfo.class).size() == 2);
        assertTrue(Host.uncaught.isEmpty());
    }
}
