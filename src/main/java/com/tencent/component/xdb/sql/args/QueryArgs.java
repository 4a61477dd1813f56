/*
 * Holds the parts of one query: table, columns, where condition, ordering, grouping, having,
 * distinct and limit. They are set through chained calls, and each call returns the same object.
 * The fields are public so callers can read them directly; only the limit is private and is read
 * back as text through getLimit.
 */
package com.tencent.component.xdb.sql.args;

import com.tencent.component.xdb.sql.args.where.ICondition;

/**
 * 查询参数构建器
 *
 */
public class QueryArgs {
    public String table;
    public String[] columns;
    public ICondition where;
    public String orderBy;
    public String groupBy;
    public String having;
    public boolean distinct = false;
    /**
     * -1 means no limit.
     */
    private int limit = -1;

    public QueryArgs(String table) {
        this.table = table;
    }

    /**
     * Replaces any columns set earlier with this single one.
     */
    public QueryArgs column(String column) {
        this.columns = new String[]{column};
        return this;
    }

    public QueryArgs columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryArgs distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    /**
     * Only -1 counts as unset and yields null; any other value yields its digits, e.g. 20 gives
     * "20".
     */
    public String getLimit() {
        return limit == -1 ? null : String.valueOf(limit);
    }

    public QueryArgs groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public QueryArgs limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryArgs orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryArgs orderByDesc(String orderBy) {
        // Replaces any earlier order, e.g. "time" becomes "time DESC".
        this.orderBy = orderBy + " DESC";
        return this;
    }

    public QueryArgs where(ICondition where) {
        this.where = where;
        return this;
    }

    @Override
    public String toString() {
        return "[QueryArgs(table=" + table + ")(whereArgs=" + (where == null ? "null" : where) + ")]";
    }
}
