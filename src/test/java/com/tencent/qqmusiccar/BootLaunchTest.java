/*
 * Calls the boot receiver directly with ACTION_BOOT_COMPLETED twice. The first call, with the
 * preference at its default, must start no activity. After setLauncherAppMode(true), the second
 * call must start AppStarterActivity.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The car finishes booting: with the settings' "launch when boot" on, the app's launcher starts.
@RunWith(RobolectricTestRunner.class)
public class BootLaunchTest {

    @Test
    public void bootStartsTheLauncherOnlyWhenLaunchWhenBootIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootBroadcastReceiver().onReceive(app, boot);
        // at the default setting nothing is started, so the queue of started activities is empty
        assertNull(shadowOf(app).getNextStartedActivity());

        // as the player settings' switch saves it
        TvPreferences.getInstance().setLauncherAppMode(true);
        new BootBroadcastReceiver().onReceive(app, boot);
        // getNextStartedActivity takes the intent off Robolectric's queue, so it reads only what
        // the second call started
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStarterActivity.class.getName(), started.getComponent().getClassName());
    }
}
