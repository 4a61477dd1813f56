// Stand-in for the carrier's free-data ("free flow") plan service, which no registry serves: no
// user is known to have the plan, so streaming over mobile data is never counted as free.
package com.tencent.qqmusicpad.business.unicom;

public class UnicomManager {
    public static boolean isFreeFlowUser() {
        return false;
    }
}
