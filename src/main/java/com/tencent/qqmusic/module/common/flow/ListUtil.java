package com.tencent.qqmusic.module.common.flow;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListUtil {

    /**
     * check null or empty
     *
     * @param list target list.
     * @return is null or empty
     */
    public static boolean isNullOrEmpty(@Nullable List<?> list) {
        // Bit 4 of switches7[1022].
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1022] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(list, null, 75381);
            if (ret.isSupported) return (boolean) ret.result;
        }

        // Short-circuit keeps isEmpty from being called on null.
        return list == null || list.isEmpty();
    }
}
