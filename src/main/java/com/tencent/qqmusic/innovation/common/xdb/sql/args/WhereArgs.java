/*
 * Builds a WHERE clause as a list of "column= ?" fragments joined with AND, with the bound values
 * in a parallel list in the same order. whereEqual appends one fragment and one value and returns
 * this for chaining. toSql and getArgs then give the clause text and its values, whose positions
 * line up with the placeholders. toString inlines the values for readable output.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.xdb.sql.args.where.Condition;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class WhereArgs extends Condition {

    /**
     * Each entry holds exactly one ? placeholder, and the entry at index i pairs with the value at
     * index i in args.
     */
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private final String separator = " AND ";

    @Override
    public String[] getArgs() {
        // If this bit of SwordSwitches.switches8 is set and SwordProxy supports the call, the
        // proxy's result is returned instead.
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[90] >> 2) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79123);
            if(result.isSupported){
                return (String[])result.result;
            }
        }
        return args.toArray(new String[0]);
    }

    @Override
    public String toSql() {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[90] >> 1) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79122);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // After whereEqual("id", 3) and then whereEqual("name", "x"), this gives "id= ?  AND name=
        // ? ". With no calls it gives an empty string.
        return TextUtils.join(separator, conditions);
    }

    public WhereArgs whereEqual(String column, Object value) {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[86] >> 2) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyMoreArgs(new Object[]{ column, value }, this, 79091);
            if(result.isSupported){
                return (WhereArgs)result.result;
            }
        }
        conditions.add(column + "= ? ");
        // Values are kept as strings, and a null value is replaced so that args never holds null.
        args.add(value == null ? "" : value.toString());
        return this;
    }

    @Override
    public String toString() {
        byte[] s = SwordSwitches.switches8;
        if (s != null && ((s[86] >> 1) & 0x01) > 0) {
            SwordProxyResult result;
            result = SwordProxy.proxyOneArg(null, this, 79090);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // Starts from the list's bracketed form, for example "[id= ? , name= ? ]".
        String b = conditions.toString();

        int from = 0;
        for (String arg : args) {
            // Each search resumes after the value just inserted, so a ? inside a value is not
            // taken for a placeholder. With the values 3 and x, the result is "[id= 3 , name= x
            // ]".
            int i = b.indexOf('?', from);
            // Stops early when there are more values than placeholders.
            if (i < 0) {
                break;
            }
            b = b.substring(0, i) + arg + b.substring(i + 1);
            from = i + arg.length();
        }
        return "[Where = " + b + " ]";
    }
}
