/*
 * Opens the target named by ThirdAppTag.OVERLAY_SETTING through ThirdManagerProxy for the given
 * Activity, unless a set SwordSwitches bit lets SwordProxy take over the call first; any Throwable
 * raised by the jump is only logged.
 */
package com.tencent.qqmusiccar.business.lyricnew.desklyric.permission;

import android.app.Activity;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.third.ThirdAppTag;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;

public class FloatWinJumpHelper {
    public static void openOverlaySettings(Activity activity) {
        byte[] switches4 = SwordSwitches.switches4;
        // When this bit is set and SwordProxy reports the call supported, the jump is skipped
        // entirely.
        if (switches4 != null && ((switches4[775] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(activity, null, 39804);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        try {
            ThirdManagerProxy.INSTANCE.openThirdApp(activity, ThirdAppTag.OVERLAY_SETTING);
        } catch (Throwable th) {
            MLog.e("FloatWinJumpHelper", th);
        }
    }
}
