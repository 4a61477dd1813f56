/*
 * Abstract base for WHERE conditions. It stores the Join that links a condition to the one before
 * it and a grouped flag that forces parentheses. The nested Where joins child conditions: toSql
 * concatenates their SQL with each child's join between them, and getArgs concatenates their
 * values in the same order, keeping placeholders and values aligned. Where.toString puts those
 * values into the SQL for display.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Condition implements ICondition {

    /**
     * An enclosing Where writes this join before the SQL of every child except the first.
     */
    protected Join join = null;
    protected boolean grouped = false;

    public Condition() {

    }

    private static class Where extends Condition {
        private List<Condition> conditions;

        @Override
        public String[] getArgs() {
            // If this bit of SwordSwitches.switches8 is set and SwordProxy supports the call, the
            // proxy's result replaces the computed one.
            byte[] s = SwordSwitches.switches8;
            if (s != null && ((s[91] >> 7) & 0x01) > 0) {
                SwordProxyResult result;
                result = SwordProxy.proxyOneArg(null, this, 79136);
                if(result.isSupported){
                    return (String[])result.result;
                }
            }
            List<String> result = new ArrayList<>();
            for (Condition cond : conditions) {
                result.addAll(Arrays.asList(cond.getArgs()));
            }
            return result.toArray(new String[0]);
        }

        @Override
        public String toSql() {
            byte[] s = SwordSwitches.switches8;
            if (s != null && ((s[91] >> 6) & 0x01) > 0) {
                SwordProxyResult result;
                result = SwordProxy.proxyOneArg(null, this, 79135);
                if(result.isSupported){
                    return (String)result.result;
                }
            }
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Condition cond : conditions) {
                if (!first) {
                    // The first child's join is never written. For children a and then b with OR,
                    // the text is " a OR b", because the Join constant prints under its name.
                    sb.append(" ").append(cond.join);
                } else {
                    first = false;
                }
                sb.append(" ").append(cond.toSql());
            }
            // Parentheses wrap the result when grouped is set, or when this Where has its own join
            // and more than one child, so a joined group such as (a OR b) is not split by the
            // outer connective.
            if (grouped || (join != null && conditions.size() > 1)) {
                return " (" + sb.toString() + ") ";
            } else {
                return sb.toString();
            }
        }

        @Override
        public String toString() {
            byte[] s = SwordSwitches.switches8;
            if (s != null && ((s[92] >> 0) & 0x01) > 0) {
                SwordProxyResult result;
                result = SwordProxy.proxyOneArg(null, this, 79137);
                if(result.isSupported){
                    return (String)result.result;
                }
            }
            String b = toSql();
            for (String arg : getArgs()) {
                // quoteReplacement stops a $ or \ in a value from being read as a group reference,
                // and each pass fills the first ? still left in the text.
                b = b.replaceFirst("\\?", java.util.regex.Matcher.quoteReplacement(arg));
            }
            return "[Where = " + b + " ]";
        }
    }
}
