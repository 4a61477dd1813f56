/*
 * Condition contract: SQL text with ? placeholders, plus their values in order.
 */
package com.tencent.component.xdb.sql.args.where;

public interface ICondition {
    String[] getArgs();

    String toSql();
}
