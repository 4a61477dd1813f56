package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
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

// A signed-in driver taps log out at the foot of the settings page and confirms: the app is signed
// out, the button goes, and back home the avatar's VIP badge and the mine tab's user row are gone.
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void confirmingLogOutSignsTheUserOut() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        View vipBadge = ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).getChildAt(1);
        PlayerTest.await(() -> vipBadge.isShown() && MineSongListsTest.listed(home, "Driver Li") != null);

        NavControllerProxy.INSTANCE.navigate(SettingsV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment settings = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView list = settings.requireView().findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View logout = list.findViewById(R.id.setting_logout);
        assertTrue(logout.isShown());
        logout.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment ask = (DialogFragment) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LogoutDialog).findFirst().get();
        // the question stands on a card of its own, not on the home column's texts
        assertNotNull(((View) ask.requireDialog().findViewById(R.id.dialog_common_tips_title).getParent()).getBackground());
        MineSongListsTest.confirmed = false; // the phone confirms no new QR code
        ask.requireDialog().findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        PlayerTest.await(() -> !UserHelper.isLoggedIn() && !logout.isShown());

        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> !vipBadge.isShown() && MineSongListsTest.listed(home, "Driver Li") == null);
    }
}
