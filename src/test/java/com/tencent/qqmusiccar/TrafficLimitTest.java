package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A monthly limit typed on the traffic settings page is kept as the limit that online play is held
// to (APKTrafficHelper.hasReachLimit), and shown; one above 9999 is refused.
@RunWith(RobolectricTestRunner.class)
public class TrafficLimitTest {

    @Test
    public void aTypedLimitIsKeptAndShown() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        NavControllerProxy.INSTANCE.navigate(SettingTrafficFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        TextView limit = page.requireView().findViewById(R.id.tv_set_traffic_count);
        assertEquals("未设置", limit.getText().toString());
        limit.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("SetTrafficLimitDialog");
        EditText field = dialog.requireDialog().findViewById(R.id.set_traffic_edit_text);
        // the dialog stands on a card of its own and its buttons say what they do
        assertNotNull(((android.view.View) field.getParent()).getBackground());
        for (int id : new int[] {R.id.dialog_common_tip_btn_cancel, R.id.dialog_common_tip_btn_confirm}) {
            assertTrue(((TextView) dialog.requireDialog().findViewById(id)).getText().length() > 0);
        }
        // a pasted value keeps only its digits, and still may not pass 9999
        field.setText("12345x");
        assertEquals("", field.getText().toString());
        field.setText("5");
        dialog.requireDialog().findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("5.0GB", limit.getText().toString());
        assertEquals(5f, APKTrafficHelper.INSTANCE.getUserSetMaxLimitGB(), 0f);
    }
}
