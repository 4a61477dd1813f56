/*
 * Builds join text by starting from a given SQL fragment and appending INNER JOIN pieces, each
 * with an ON list of column equalities joined by AND.
 */
package com.tencent.component.xdb.sql.args;

import android.text.TextUtils;

public class JoinArgs {

    private String sql;

    public JoinArgs(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /**
     * Example: from "a", innerJoin("b", new Equal("a.id", "b.id")) gives "a INNER JOIN b ON a.id =
     * b.id".
     */
    public JoinArgs innerJoin(String table, Equal... equals) {
        sql += " INNER JOIN " + table + " ON ";
        sql += TextUtils.join(" AND ", equals);
        return this;
    }

    public static class Equal {

        private String left;
        private String right;

        public Equal(String left, String right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public String toString() {
            return left + " = " + right;
        }
    }
}
