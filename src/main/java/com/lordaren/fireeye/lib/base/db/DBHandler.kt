/*
 * Sits between callers and the tables. Each call first gets the writable database from DBHelper
 * through writable(), then hands it to the BaseTable's own insert or search, or deletes rows
 * itself. A table class therefore only builds its SQL and never deals with open or query errors.
 */
package com.lordaren.fireeye.lib.base.db

import android.database.sqlite.SQLiteDatabase
import com.lordaren.fireeye.lib.base.FireEyeLog

/**
 * Runs reads and writes on the monitoring database; every failure is logged and gives -1 or null.
 */
class DBHandler(private val helper: DBHelper) {

    /**
     * Opening can create or upgrade the database through DBHelper's onCreate or onUpgrade, so
     * errors from those surface here and are caught as Throwable.
     */
    private fun writable(): SQLiteDatabase? = try {
        helper.writableDatabase
    } catch (e: Throwable) {
        FireEyeLog.errorThrowable(TAG, "open database failed", e)
        null
    }

    fun insert(table: BaseTable, block: () -> Long): Long {
        // When the open fails, -1 is returned and neither the table's insert nor its block is run.
        val db = writable() ?: return -1
        return try {
            table.insert(db, block)
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable(TAG, "insert ${table.tableName} failed", e)
            -1
        }
    }

    fun query(table: BaseTable, block: () -> Unit): Any? {
        // Reads also use the writable database, so a query can trigger the same create or upgrade
        // as a write.
        val db = writable() ?: return null
        return try {
            table.search(db, block)
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable(TAG, "query ${table.tableName} failed", e)
            null
        }
    }

    /**
     * Deletes the rows of [tableName] matching [whereClause]; returns how many, or -1 on failure.
     */
    fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {
        val db = writable() ?: return -1
        return try {
            db.delete(tableName, whereClause, whereArgs)
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable(TAG, "delete $tableName failed", e)
            -1
        }
    }

    companion object {
        private const val TAG = "DBHandler"
    }
}
