/*
 * Renders an equality test as "column = ? " with exactly one bound argument, so toSql() and
 * getArgs() stay in step: one placeholder, one arg. With column "id" and value 5 the pair is "id =
 * ? " and {"5"}.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * An equality condition "column = ?" with one bound arg.
 */
class BoundEqualCondition extends Condition {
    String column;
    Object value;

    @Override
    public String[] getArgs() {
        byte[] s = SwordSwitches.switches8;
        // When this bit of switches8 is set and the proxy reports the call as supported, the
        // proxy's result is returned in place of the code below.
        if (s != null && ((s[90] >> 5) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79126);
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
        if (s != null && ((s[90] >> 4) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79125);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        return column + " = ? ";
    }
};
