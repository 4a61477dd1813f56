package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.app.activity.DispacherActivityForThird;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusicpad.business.schedulestop.ScheduleStopAbilityImpl;
import com.tencent.qqmusicpad.business.schedulestop.ScheduleStopTimeSelectionFragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// Another app on the car opens the scheduled-stop page by its link; the page schedules the stop at
// the time it shows chosen (30 minutes on a first open), and a row picked there moves it.
@RunWith(RobolectricTestRunner.class)
public class ScheduleStopTest {

    @Test
    public void aLinkOpensTheScheduleStopPageAndAPickedTimeSchedulesTheStop() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmusiccar://velvidex.com/ScheduleStopTimeSelectionFragment"));
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DispacherActivityForThird.class.getName(), handler.activityInfo.name);
        Host.start(link.setClassName(app, handler.activityInfo.name));
        Host.deliverToLauncher(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof ScheduleStopTimeSelectionFragment && page.isResumed());
        assertStopIn(30);

        RecyclerView rows = page.requireView().findViewById(R.id.selection_choose_time_list);
        // a row whose name is its time shows the time once
        PlayerTest.await(() -> rows.getChildCount() > 0);
        TextView time = rows.getChildAt(0).findViewById(R.id.choose_time_sub_title);
        assertTrue(time.isShown() && "15分钟".contentEquals(time.getText())
                && !rows.getChildAt(0).findViewById(R.id.choose_time_title).isShown());
        rows.getChildAt(0).performClick();
        assertStopIn(15);
        // the page works out the time it stops at (by the time zone rules in the app's assets), and
        // nothing ends the app
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(), Host.uncaught);
    }

    private static void assertStopIn(long minutes) throws Exception {
        PlayerTest.await(() -> ScheduleStopAbilityImpl.INSTANCE.isEnabled()
                && Math.abs(ScheduleStopAbilityImpl.INSTANCE.getStateFlow().getValue().getSecond()
                - System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)) < 60_000);
    }
}
