/*
 * Enumerates the AND and OR connectives, each keeping its lowercase SQL word.
 */
package com.tencent.qqmusic.innovation.common.xdb.sql.args.where;

public enum Join {
    AND("and"), OR("or");

    private String value;

    Join(String value) {
        this.value = value;
    }
}
