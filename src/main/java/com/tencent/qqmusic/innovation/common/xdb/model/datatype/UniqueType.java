/*
 * Enumerates unique-constraint conflict choices, each keeping the SQL conflict keyword, such as
 * REPLACE or ABORT, in its keyword field.
 */
package com.tencent.qqmusic.innovation.common.xdb.model.datatype;

public enum UniqueType {
    CONFLICT_REPLACE("REPLACE"), CONFLICT_ABORT("ABORT"), CONFLICT_ROLLBACK("ROLLBACK"),
    CONFLICT_IGNORE("IGNORE"), CONFLICT_FAIL("FAIL"), CONFLICT_NONE("");

    public String keyword;

    UniqueType(String keyword) {
        this.keyword = keyword;
    }
}
