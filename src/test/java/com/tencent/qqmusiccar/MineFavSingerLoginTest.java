/*
 * Checks the favourites singer tab after the user signs out. The class shares MineSongListsTest's
 * server. The test first confirms that the signed-in singer tab lists a singer. It then navigates
 * to settings, scrolls to the logout row, confirms the LogoutDialog and waits until UserHelper
 * reports signed out. Back on the singer tab it waits for the empty text and checks that no login
 * dialog exists yet. Only then does it tap the empty view and wait for the login dialog, so that
 * dialog can only come from the tap.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSingerFragment;
import com.tencent.qqmusiccar.v2.ui.dialog.LogoutDialog;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver has the favourites page open on its singer tab and logs out from the settings
// page: back on the singer tab, the list gives way to the empty view, and tapping it opens the login
// dialog.
@RunWith(RobolectricTestRunner.class)
public class MineFavSingerLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theSingerTabsEmptyViewOpensTheLoginDialogOnceSignedOut() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        Fragment host = home.getParentFragment();
        Bundle args = new Bundle();
        args.putInt("index", 6);
        NavControllerProxy.INSTANCE.navigate(MineFavMusicTitleFragment.class, args);
        // This wait proves the tab was showing server data before logout, so the later empty view
        // is a change.
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineFavSingerFragment.class, "Blue Band"));

        NavControllerProxy.INSTANCE.navigate(SettingsV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recyclerView);
        // RecyclerView only creates views for positions on screen, so scrolling to the last item
        // is what lets findViewById reach the logout row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.setting_logout).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog lives in the activity's fragment manager, not the host's; `get()` throws if
        // no LogoutDialog was added, which fails the test there.
        DialogFragment ask = (DialogFragment) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LogoutDialog).findFirst().get();
        MineSongListsTest.confirmed = false; // the phone confirms no new QR code
        ask.requireDialog().findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        // Logout completes asynchronously, so the test polls until UserHelper reports signed out.
        PlayerTest.await(() -> !UserHelper.isLoggedIn());

        // Going up from settings returns to the favourites page that is still on the singer tab.
        NavControllerProxy.INSTANCE.navigateUp();
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineFavSingerFragment.class, "空空如也"));
        // Asserting no login dialog before the tap means the one awaited afterwards comes from the
        // click.
        assertNull(QrLoginTest.loginDialog(home));
        View empty = OnlineSearchTest.find(host, MineFavSingerFragment.class).requireView().findViewById(R.id.tv_state_tip_text);
        empty.performClick();
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) != null);
    }
}
