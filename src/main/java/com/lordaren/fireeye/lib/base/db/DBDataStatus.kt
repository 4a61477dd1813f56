package com.lordaren.fireeye.lib.base.db

enum class DBDataStatus(val code: Int) {
    /**
     * code 1 is not a database state; the row is moved rather than updated.
     */
    TO_SEND(1), // from unsent to sendStart(db转移, 非数据库状态)
    SENT(2); // from sendStart to sent(update操作, 数据库状态)
}
