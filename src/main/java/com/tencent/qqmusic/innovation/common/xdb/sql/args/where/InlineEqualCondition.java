/*
 * Renders an equality test with the value pasted straight into the SQL text and no bound args, so
 * value must already be written as SQL, with text quoted; column "id" and value "5" give "id = 5".
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * An equality condition with the value written inline and no bound args.
 */
class InlineEqualCondition extends Condition {
    String column;
    String value;

    @Override
    public String[] getArgs() {
        byte[] s = SwordSwitches.switches8;
        // If this switch bit is set and the proxy's result is supported, that result replaces the
        // normal return.
        if (s != null && ((s[90] >> 7) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79128);
            if(result.isSupported){
                return (String[])result.result;
            }
        }
        // This returns no args, because toSql() holds no placeholder.
        return new String[] {};
    }

    @Override
    public String toSql() {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[90] >> 6) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79127);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // String concatenation writes a null value as the word null.
        return column + " = " + value;
    }
};
