/*
 * Renders "column like ? " with one bound argument, which is the LIKE pattern itself, so % and _
 * in it act as wildcards; for example, value "ab%" matches any text beginning with ab.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A LIKE condition. Any wildcards must already be inside value.
 */
class LikeCondition extends Condition {
    String column;
    Object value;

    @Override
    public String[] getArgs() {
        byte[] s = SwordSwitches.switches8;
        // If this switch bit is set and the proxy reports the call as supported, the proxy's
        // result is returned instead of the arg below.
        if (s != null && ((s[91] >> 1) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79130);
            if(result.isSupported){
                return (String[])result.result;
            }
        }
        // A null value becomes an empty-string arg.
        return new String[] {
                value == null ? "" : value.toString()
        };
    }

    @Override
    public String toSql() {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[91] >> 0) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79129);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        return column + " like ? ";
    }
};
