package com.tencent.qqmusiccar;

import android.widget.TextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.app.activity.StartUpPrivacyPolicyActivity;
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// On a first start the launcher hands over to the privacy notice; agreeing to it records the
// consent, runs the start-up work held back until then and starts the launcher again, marked as
// coming from the notice.
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeTest {

    @Test
    public void agreeingToTheNoticeRecordsTheConsentAndStartsTheLauncherAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity notice = Host.start(shadowOf(app).getNextStartedActivity());
        assertTrue(notice instanceof StartUpPrivacyPolicyActivity);

        // the notice's buttons read in Chinese (they had read Agree / Disagree)
        TextView agree = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(notice.isFinishing());
        assertTrue(ImportantPreferences.INSTANCE.isPrivacyAgreed());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStarterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AppStarterActivity.Companion.getKEY_FROM_PRIVACY_POLICY_PAGE(), false));
    }
}
