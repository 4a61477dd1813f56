package com.lordaren.fireeye.lib.base.db

import android.database.sqlite.SQLiteDatabase

/**
 * One table of the monitoring database: its name and schema, and how one instance writes or
 * reads its rows.
 */
abstract class BaseTable(val tableName: String, val createSql: String) {

    /**
     * Writes this instance's row; [block] is run when there is nothing to write, and its value
     * returned. Returns the new row id, or -1 on failure.
     */
    abstract fun insert(dataBase: SQLiteDatabase, block: () -> Long): Long

    /**
     * Reads the rows this instance selects; [block] is run after reading.
     */
    abstract fun search(dataBase: SQLiteDatabase, block: () -> Unit): Any?
}
