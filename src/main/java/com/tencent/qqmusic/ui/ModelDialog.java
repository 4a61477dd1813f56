/*
 * A themed Dialog that overrides only key handling and passes every key it does not intercept to
 * the standard Dialog behaviour.
 */
package com.tencent.qqmusic.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModelDialog extends Dialog {

    public ModelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        byte[] switches4 = SwordSwitches.switches4;
        // When this switch bit is set and the proxy reports support, the proxy's Boolean decides
        // the key event and none of the code below runs.
        if (switches4 != null && (switches4[117] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{keyCode, event}, this,
                    34538);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The search key is swallowed; volume keys go to the owner activity.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // With no owner activity, the volume keys fall through to the default Dialog handling.
            if (getOwnerActivity() != null) {
                return getOwnerActivity().onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
