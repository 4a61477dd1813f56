/*
 * Holds a column and value pair whose toString renders them as an equality in the form column =
 * value.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class JoinArgs {

    public static class Equal {
        private String column;
        private String value;

        @Override
        public String toString() {
            // When the tested bit in SwordSwitches.switches8 is set and SwordProxy reports the
            // call as supported, the proxy's result is returned and the body is skipped.
            byte[] s = SwordSwitches.switches8;
            if (s != null && ((s[81] >> 5) & 0x01) > 0) {
                SwordProxyResult result;
                result = SwordProxy.proxyOneArg(null, this, 79054);
                if(result.isSupported){
                    return (String)result.result;
                }
            }
            // The value is written as is, without quotes, so column a with value 5 renders as a =
            // 5.
            return this.column + " = " + value;
        }       
    }
}
