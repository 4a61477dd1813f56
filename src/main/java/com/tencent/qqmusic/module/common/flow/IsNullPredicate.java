/*
 * Predicate that accepts only a null argument, unless the SwordProxy hook is switched on by a bit
 * in SwordSwitches.switches7 and reports the call supported, in which case its answer is returned.
 */
package com.tencent.qqmusic.module.common.flow;

import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class IsNullPredicate implements Predicate<Object> {

    @Override
    public boolean apply(Object o) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1020] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(o, this, 75365);
            if (ret.isSupported) return (boolean) ret.result;
        }

        return o == null;
    }

}
