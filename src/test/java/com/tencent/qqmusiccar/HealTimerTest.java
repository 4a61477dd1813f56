package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.heal.HealViewModel;
import com.tencent.qqmusiccar.v3.heal.fragment.HealCountDownResultFragment;
import com.tencent.qqmusiccar.v3.heal.widget.TimePickerView;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The driver plays a therapy scene, opens the time dialog from the scene page's time button and
// starts it on the picker's stop time (30 minutes, its default): the scene plays on until the time
// has run out, then it is paused and the count-down result page is shown.
@RunWith(RobolectricTestRunner.class)
public class HealTimerTest {

    @Test
    public void theSceneStopsWhenTheChosenTimeEnds() throws Exception {
        HttpServer server = LocalServer.start(HealingTest::answer, null, Global.PROP_SERVER);
        try {
            HomeV3Fragment home = HealingTest.playRainNap(server);
            View main = home.requireActivity().getWindow().getDecorView();
            View time = ChartsTest.shown(main.findViewById(R.id.heal_detail_element_list_view), "定时");
            // the timer row is laid out with its 定时 button (it had been 0 px high)
            assertTrue(time.getHeight() > 0 && ((View) time.getParent()).getHeight() > 0);
            ((ViewGroup) time.getParent()).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            TimePickerView picker = FavouritesTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePickerView.class);
            View start = ChartsTest.shown(picker, "开始");
            picker.getChildAt(picker.indexOfChild(start) - 1).performClick();
            // a minute before the end the scene still plays (its 3-minute sound may be starting again
            // right then, so this waits for it a little, less than the minute left)
            ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
            PlayerTest.await(HealViewModel.Companion.getInstance()::isPlaying);

            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            assertFalse(HealViewModel.Companion.getInstance().isPlaying());
            HealCountDownResultFragment result = OnlineSearchTest.find(home.getParentFragment(), HealCountDownResultFragment.class);
            assertNotNull(result);
            assertTrue(result.isResumed());
            assertTrue(Host.uncaught.isEmpty());
        } finally {
            LocalServer.stop(server, Global.PROP_SERVER);
        }
    }
}
