/*
 * Contract for an SQL condition: toSql gives clause text with ? placeholders, and getArgs gives
 * the values for them, in order.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

public interface ICondition {
    String toSql();

    String[] getArgs();
}
