package com.tencent.qqmusic.business.song.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongInfoParser {
    /**
     * Accepts only the six listed type codes; any other value, including negatives, is rejected
     * unless the proxy answers first.
     */
    public static boolean isValidType(int i) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[221] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 1772);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return i == 2 || i == 0 || i == 113 || i == 112 || i == 111 || i == 21;
    }

    /**
     * Maps 2 to 1, keeps 111 to 113 unchanged and folds everything else, including 0 and 21, to 0.
     */
    public static int normalizeType(int i) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[221] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 1771);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (i == 2) {
            return 1;
        }
        if (i == 111 || i == 112 || i == 113) {
            return i;
        }
        return 0;
    }
}
