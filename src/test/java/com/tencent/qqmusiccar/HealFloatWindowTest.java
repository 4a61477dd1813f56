package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.heal.HealViewModel;
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment;
import com.tencent.qqmusiccar.v3.heal.fragment.HealDetailFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

// The driver plays a therapy scene and leaves the scene page by its minimise button: the heal float
// window shows over the app; its play button pauses the scene (the button then shows play) and
// tapping the window brings the driver back to the scene page, the window then hidden.
@RunWith(RobolectricTestRunner.class)
public class HealFloatWindowTest {

    @Test
    public void theFloatWindowPausesTheSceneAndLeadsBack() throws Exception {
        HttpServer server = LocalServer.start(HealingTest::answer, null, Global.PROP_SERVER);
        try {
            HomeV3Fragment home = HealingTest.playRainNap(server);
            View decor = home.requireActivity().getWindow().getDecorView();
            decor.findViewById(R.id.heal_detail_mini_action_img).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            View play = decor.findViewById(R.id.heal_play_btn_bg);
            assertNotNull(play);
            assertTrue(play.isShown() && play.getHeight() > 0);
            // the window's exit shows its art (关闭), where it had been an empty shape
            ImageView exit = decor.findViewById(R.id.heal_exit_btn_bg);
            assertTrue(exit.isShown() && exit.getHeight() > 0 && exit.getDrawable() != null);
            play.performClick();
            PlayerTest.await(() -> !HealViewModel.Companion.getInstance().isPlaying());
            ImageView icon = decor.findViewById(R.id.heal_play_btn);
            assertEquals(R.drawable.recommend_play_icon, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

            assertNotEquals(HealConFragment.class.getName(), NavControllerProxy.INSTANCE.getCurrentDestination().className);
            decor.findViewById(R.id.heal_item_layout).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(HealConFragment.class.getName(), NavControllerProxy.INSTANCE.getCurrentDestination().className);
            assertTrue(OnlineSearchTest.find(home.getParentFragment(), HealDetailFragment.class).isResumed());
            assertFalse(play.isShown());
            assertTrue(Host.uncaught.isEmpty());
        } finally {
            LocalServer.stop(server, Global.PROP_SERVER);
        }
    }
}
