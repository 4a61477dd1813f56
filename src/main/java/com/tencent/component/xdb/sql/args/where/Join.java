/*
 * How chained conditions connect; each constant holds a lowercase keyword.
 */
package com.tencent.component.xdb.sql.args.where;

public enum Join {
    AND("and"),
    OR("or");

    private String keyword;

    Join(String keyword) {
        this.keyword = keyword;
    }
}
