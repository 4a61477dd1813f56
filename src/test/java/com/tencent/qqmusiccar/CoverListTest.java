package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqmusic.openapisdk.core.thread.handler.HandlerThreadFactory;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerCoverListFragment;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A tap on the player page's album opens the cover list of the play list; the cover scrolled to
// the middle shows its song's name, and a tap on it plays that song.
@RunWith(RobolectricTestRunner.class)
public class CoverListTest {

    private static void touch(View page, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        shadowOf(page).getOnTouchListener().onTouch(page, event);
    }

    @Test
    public void thePickedCoverPlays() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        // the player's info is read again on a background thread 3 s after the app starts, which
        // puts the playing song's name back under the covers: it comes in before the user scrolls
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadowOf(HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getLooper()).idle();
        PlayerTest.playFirstAndSecond(home.requireContext());
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment player = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // the player's own view, inside the page's frame, takes the gestures
        View view = ((ViewGroup) player.requireView().findViewById(R.id.content_container)).getChildAt(0);
        int[] album = new int[2], at = new int[2];
        view.findViewById(R.id.player_song_album_layout).getLocationInWindow(album);
        view.getLocationInWindow(at);
        touch(view, MotionEvent.ACTION_DOWN, album[0] - at[0] + 1, album[1] - at[1] + 1);
        touch(view, MotionEvent.ACTION_UP, album[0] - at[0] + 1, album[1] - at[1] + 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerCoverListFragment);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // the playing cover's animation, loaded on another thread, makes that cover taller: it is
        // in before the user scrolls
        PlayerTest.await(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2
                && ((LottieAnimationView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.animationView)).getComposition() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        list.smoothScrollToPosition(1);
        TextView name = page.requireView().findViewById(R.id.songName);
        PlayerTest.await(() -> "second".contentEquals(name.getText()));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerTest.await(() -> PlayerTest.playing("second"));
    }
}
