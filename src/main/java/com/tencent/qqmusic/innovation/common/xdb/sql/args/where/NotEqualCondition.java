/*
 * Renders "column != ? " with one bound argument; for example, column "state" and value 3 give
 * "state != ? " and {"3"}.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A "!=" condition with one bound arg.
 */
class NotEqualCondition extends Condition {
    String column;
    Object value;

    @Override
    public String[] getArgs() {
        byte[] s = SwordSwitches.switches8;
        // If this switch bit is set and the proxy's result is supported, that result overrides the
        // normal args.
        if (s != null && ((s[91] >> 3) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79132);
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
        if (s != null && ((s[91] >> 2) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79131);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // Because a null value is bound as "", the test compares against empty text rather than
        // SQL NULL.
        return column + " != ? ";
    }
};
