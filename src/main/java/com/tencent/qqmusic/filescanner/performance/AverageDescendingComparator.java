/*
 * Orders maps by their Double "average" entry from highest to lowest; if either value is null,
 * missing or NaN, the two maps compare equal.
 */
package com.tencent.qqmusic.filescanner.performance;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;
import java.util.HashMap;

class AverageDescendingComparator implements Comparator<HashMap<String, Object>> {
    AverageDescendingComparator() {
    }

    @Override
    public int compare(HashMap<String, Object> hashMap, HashMap<String, Object> hashMap2) {
        // When this switch bit is set and the proxy reports support, the proxy's Integer result
        // replaces the comparison below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[22] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{hashMap, hashMap2}, this, 177);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        // The second argument's average is read first, so a larger second value returns 1 and
        // places the first map after it: averages 3.0 and 5.0 give 1, which yields descending
        // order.
        Double d = (Double) hashMap2.get("average");
        Double d2 = (Double) hashMap.get("average");
        if (!(d == null || d2 == null || Double.isNaN(d.doubleValue()) || Double.isNaN(d2.doubleValue()))) {
            if (d > d2) {
                return 1;
            }
            if (d < d2) {
                return -1;
            }
        }
        return 0;
    }
}
