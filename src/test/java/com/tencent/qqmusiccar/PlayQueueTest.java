/*
 * Checks the play list on the player page. The test queues two songs, opens the player page, and
 * taps its play-list icon. It then finds the PlayListDialog among the activity's fragments and
 * takes the first RecyclerView in the dialog's view. Clicking that list's second row must play
 * "second".
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayListDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The player page's play-list button opens the songs being played; a song picked there plays.
@RunWith(RobolectricTestRunner.class)
public class PlayQueueTest {

    @Test
    public void aSongPickedInThePlayListPlays() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();

        page.requireView().findViewById(R.id.playListIcon).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayListDialog dialog = null;
        // The dialog is looked up in the activity's fragment manager, not the page's; if none is
        // found, dialog stays null and the next line throws.
        for (Fragment shown : page.requireActivity().getSupportFragmentManager().getFragments()) {
            if (shown instanceof PlayListDialog) dialog = (PlayListDialog) shown;
        }
        RecyclerView songs = firstList(dialog.requireView());
        // The two rows are the songs queued by playFirstAndSecond.
        assertEquals(2, songs.getAdapter().getItemCount());
        // Child 1 is the second laid-out row, the song named "second".
        songs.getChildAt(1).performClick();
        PlayerTest.await(() -> PlayerTest.playing("second"));
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a RecyclerView,
     * otherwise the first one found under it, or null when there is none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
