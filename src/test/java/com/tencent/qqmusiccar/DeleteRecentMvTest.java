/*
 * The test takes the MV tab that MvRecentPlayTest's helper leaves open and opens the batch dialog
 * from it. It tracks which page is current through the host fragment's primary navigation
 * fragment. It ticks the single row, taps the action container, checks that the dialog stays, then
 * deletes and waits for the rebuilt MV tab to list no items.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayMvFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchMvsDialog;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// On the recently played page's MV tab (MvRecentPlayTest) the driver opens the batch operation,
// ticks the watched MV and deletes it: the tab no longer lists it. A tap beside the delete
// button deletes nothing.
@RunWith(RobolectricTestRunner.class)
public class DeleteRecentMvTest {

    /**
     * Runs once after the class's tests and stops the server through MvPlayTest's helper.
     */
    @AfterClass
    public static void stopServer() {
        MvPlayTest.stopServer();
    }

    @Test
    public void anMvDeletedInTheBatchOperationLeavesTheRecentPagesMvTab() throws Exception {
        Fragment mvs = MvRecentPlayTest.watchAndOpenMvTab();
        // The fragment in the main container whose child fragment manager holds the pages and
        // dialogs navigated to; each wait below reads its primary navigation fragment.
        Fragment host = mvs.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_v3_container);
        mvs.requireView().findViewById(R.id.recent_play_batch).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DeleteBatchMvsDialog);
        Fragment batch = host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView rows = batch.requireView().findViewById(R.id.recyclerView);
        PlayerTest.await(() -> rows.getAdapter().getItemCount() == 1);
        // Without measure and layout the list has no child views, so getChildAt(0) would be null;
        // a 1000 by 1000 box holds the one row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a tap beside the delete button deletes nothing
        batch.requireView().findViewById(R.id.select_song_action_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // assertSame shows that the same dialog is still current, so the tap beside the delete
        // button did not close it.
        assertSame(batch, host.getChildFragmentManager().getPrimaryNavigationFragment());
        batch.requireView().findViewById(R.id.select_song_delete).performClick();
        // back on the MV tab, which is built anew
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MineRecentPlayTitleFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Both the MV fragment and its view are awaited, because the list is read from that view.
        PlayerTest.await(() -> OnlineSearchTest.find(page, MineRecentPlayMvFragment.class) != null
                && OnlineSearchTest.find(page, MineRecentPlayMvFragment.class).getView() != null);
        RecyclerView list = OnlineSearchTest.find(page, MineRecentPlayMvFragment.class).requireView().findViewById(R.id.recent_play_mv_list);
        PlayerTest.await(() -> list.getAdapter().getItemCount() == 0);
    }
}
