/*
 * Static helpers for module requests: building a "module.method" name and testing whether one
 * module item response succeeded.
 */
package com.tencent.qqmusiccommon.cgi.request;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;

/**
 * ModuleRequest辅助类
 */
public final class ModuleRequestHelper {

    /**
     * 连接module与method
     * <pre>
     * "a" + "b" = "a.b";
     * </pre>
     */
    public static String joinModuleAndMethod(String module, String method) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{module, method}, null, 57191);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // This is plain string concatenation, so a null part prints as "null": module null with
        // method "b" gives "null.b".
        return module + "." + method;
    }

    public static boolean isSuccess(@Nullable ModuleResp.ModuleItemResp itemResp) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[149] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(itemResp, null, 57197);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Success needs a non-null response, retCode 0 and non-null data; a zero code with null
        // data still counts as failure, and a null itemResp returns false before any dereference.
        return itemResp != null && itemResp.retCode == 0 && itemResp.getData() != null;
    }
}
