/*
 * Carries the parts of a SELECT query as fields: table, columns, distinct flag, where condition,
 * grouping, having, ordering and limit. The limit is stored as an int and exposed as a string
 * through getLimit. toString summarises only the table and the condition.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args;

import com.tencent.qqmusic.innovation.common.xdb.sql.args.where.ICondition;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueryArgs {
    public boolean distinct = false;
    public String table;
    public String[] columns;
    public ICondition where;
    public String groupBy;
    public String having;
    public String orderBy;
    /**
     * -1 marks that no limit is set, and getLimit turns it into null.
     */
    private int limit = -1;

    public QueryArgs(String table) {
        this.table = table;
    }

    public String getLimit() {

        // If this bit of SwordSwitches.switches8 is set and SwordProxy supports the call, the
        // proxy's result replaces the normal computation.
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[85] >> 7) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79088);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // A limit of 20 yields "20", while the -1 default yields null rather than a string.
        if (limit != -1) {
            return String.valueOf(limit);
        }
        return null;
    }

    @Override
    public String toString() {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[84] >> 1) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79074);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // where is printed through its own toString, or as the text null when it is unset.
        return "[QueryArgs(table=" + table + ")"
                + "(whereArgs=" + (where == null ? "null" : where) + ")" + "]";
    }
}
