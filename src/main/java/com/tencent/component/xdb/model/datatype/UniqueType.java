/*
 * Lists the ON CONFLICT choices for a UNIQUE constraint; CONFLICT_NONE carries an empty clause.
 */
package com.tencent.component.xdb.model.datatype;

public enum UniqueType {
    CONFLICT_REPLACE("REPLACE"),
    CONFLICT_ABORT("ABORT"),
    CONFLICT_ROLLBACK("ROLLBACK"),
    CONFLICT_IGNORE("IGNORE"),
    CONFLICT_FAIL("FAIL"),
    CONFLICT_NONE("");

    public String clause;

    UniqueType(String clause) {
        this.clause = clause;
    }
}
