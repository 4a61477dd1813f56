/*
 * Builds WHERE conditions as a tree. Each factory wraps one column test in a private Where chain,
 * and and/or append further conditions to that chain, marking each added one with its Join. toSql
 * walks the chain, putting each condition's join word before it and wrapping joined sub-chains in
 * parentheses. getArgs gathers the bound values in the same walk order, so they match the ?
 * placeholders.
 */
package com.tencent.component.xdb.sql.args.where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 条件，负责条件的创建与拼接
 *
 */
public abstract class Condition implements ICondition {
    /**
     * Set by and/or on the condition being added; the first condition of a chain keeps null and
     * gets no join word before it.
     */
    protected Join joinType = null;
    protected boolean nested = false;

    /**
     * 创建一个equal的矩阵
     *
     * @param column equal列
     * @param value  equal值
     * @return Where 对象
     */
    public static Condition equalTo(final String column, final Object value) {
        return new Where(new Condition() {
            @Override
            public String[] getArgs() {
                return new String[]{value == null ? "" : value.toString()};
            }

            @Override
            public String toSql() {
                return column + " = ? ";
            }
        });
    }

    /**
     * 创建一个like的矩阵
     *
     * @param column like列
     * @param value  like值
     * @return Where 对象
     */
    public static Condition like(final String column, final Object value) {
        return new Where(new Condition() {
            @Override
            public String[] getArgs() {
                // The value is wrapped in % on both sides, so "ab" matches any text that contains
                // ab.
                return new String[]{"%" + (value == null ? "" : value.toString()) + "%"};
            }

            @Override
            public String toSql() {
                return column + " like ? ";
            }
        });
    }

    /**
     * 创建一个not equal的矩阵
     *
     * @param column notequal列
     * @param value  notequal值
     * @return Where 对象
     */
    public static Condition notEqualTo(final String column, final Object value) {
        return new Where(new Condition() {
            @Override
            public String[] getArgs() {
                return new String[]{value == null ? "" : value.toString()};
            }

            @Override
            public String toSql() {
                return column + " != ? ";
            }
        });
    }

    /**
     * 将当前矩阵和condition使用"and"连接
     *
     * @param condition 使用and拼接到当前矩阵之后
     * @return Where 对象
     */
    public Condition and(Condition condition) {
        // This version marks the join. A non-Where condition is wrapped in a Where, which also
        // records the condition.
        condition.joinType = Join.AND;
        // A Where's own and calls this first only to set the join and then adds the condition
        // itself, which is why this returns early for a Where instead of adding.
        return this instanceof Where ? this : new Where(this).and(condition);
    }

    /**
     * 将当前矩阵和condition使用"or"连接
     *
     * @param condition 使用or拼接到当前矩阵之后
     * @return Where 对象
     */
    public Condition or(Condition condition) {
        condition.joinType = Join.OR;
        return this instanceof Where ? this : new Where(this).or(condition);
    }

    /**
     * 当前矩阵链
     * 记录当前矩阵链的运算
     */
    private static class Where extends Condition {
        private final List<Condition> conditions = new ArrayList<>();

        private Where(Condition c) {
            conditions.add(c);
        }

        @Override
        public String[] getArgs() {
            List<String> arglist = new ArrayList<>();

            for (Condition c : conditions) {
                arglist.addAll(Arrays.asList(c.getArgs()));
            }

            return arglist.toArray(new String[0]);
        }

        @Override
        public String toSql() {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Condition condition : conditions) {
                if (first) {
                    first = false;
                } else {
                    sb.append(" ").append(condition.joinType);
                }
                sb.append(" ").append(condition.toSql());
            }

            // Example: equalTo("a",1).and(equalTo("b",2).or(equalTo("c",3))) gives a = ? AND ( b =
            // ? OR c = ? ), because the inner chain has a join and two conditions; a joined chain
            // holding one condition gets no parentheses.
            return nested || joinType != null && conditions.size() > 1 ? " (" + sb.toString() + ") " : sb.toString();
        }

        @Override
        public Where and(Condition condition) {
            // Sets the added condition's join; the base call returns this without adding, so the
            // add below happens exactly once.
            super.and(condition);

            conditions.add(condition);
            return this;
        }

        @Override
        public Where or(Condition condition) {
            super.or(condition);

            conditions.add(condition);
            return this;
        }

        @Override
        public String toString() {
            String mSql = toSql();

            String[] cArgs = getArgs();

            for (String arg : cArgs) {
                // quoteReplacement keeps $ and \ in values literal; the resulting text is only for
                // display.
                mSql = mSql.replaceFirst("\\?", Matcher.quoteReplacement(arg));
            }

            return "[Where = " + mSql + " ]";
        }
    }

}
