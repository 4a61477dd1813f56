/*
 * Maps PluginSafeModeRecord to and from the safe_mode table. DBHelper runs CREATE_SQL, and
 * DBHandler passes the open database to insert or search. The constructor used decides what an
 * instance does. A record-built instance writes that record and reads rows of its plugin id. An
 * id-built instance writes nothing and hands the insert result to block.
 */
package com.lordaren.fireeye.lib.base.db.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lordaren.fireeye.lib.base.db.BaseTable
import com.lordaren.fireeye.lib.base.plugin.safemode.PluginSafeModeRecord

/**
 * Crash-guard records of the plugins: one row each time a plugin starts, removed once it has
 * started well. Built with a record to insert it, or with a plugin id to read that plugin's rows.
 */
class SafeModeTable private constructor(
    private val record: PluginSafeModeRecord?,
    private val pluginId: String?
) : BaseTable(TABLE_NAME, CREATE_SQL) {

    constructor(record: PluginSafeModeRecord) : this(record, null)

    constructor(pluginId: String) : this(null, pluginId)

    override fun insert(dataBase: SQLiteDatabase, block: () -> Long): Long {
        // With no record (the plugin-id constructor), nothing is written and block's value is
        // returned as the row id.
        val r = record ?: return block()
        val values = ContentValues().apply {
            put(COLUMN_PLUGIN_ID, r.pluginId)
            put(COLUMN_PROCESS, r.process)
            put(COLUMN_USER_ID, r.userId)
            put(COLUMN_SDK_VERSION, r.sdkVersion)
            put(COLUMN_APP_VERSION, r.appVersion)
            put(COLUMN_TIMESTAMP, r.timeStamp)
        }
        // SQLiteDatabase.insert returns the new _id, or -1 when the row could not be inserted.
        return dataBase.insert(TABLE_NAME, null, values)
    }

    /**
     * Returns the records of the plugin id this table was built with, oldest first.
     */
    override fun search(dataBase: SQLiteDatabase, block: () -> Unit): Any? {
        // The explicit pluginId wins, then the record's id. With no id at all, an empty list is
        // returned before any query, and block is not run.
        val id = pluginId ?: record?.pluginId ?: return emptyList<PluginSafeModeRecord>()
        val result = ArrayList<PluginSafeModeRecord>()
        dataBase.query(
            TABLE_NAME, null, "$COLUMN_PLUGIN_ID=?", arrayOf(id), null, null, "$COLUMN_TIMESTAMP ASC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Null text columns other than the plugin id are read as empty strings, so callers
                // get non-null fields.
                result.add(
                    PluginSafeModeRecord(
                        pluginId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PLUGIN_ID)),
                        process = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROCESS)) ?: "",
                        userId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)) ?: "",
                        sdkVersion = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SDK_VERSION)) ?: "",
                        appVersion = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_VERSION)) ?: "",
                        timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP))
                    )
                )
            }
        }
        // block runs only after use has closed the cursor and every row has been copied, and only
        // when a query actually ran.
        block()
        return result
    }

    companion object {
        private const val TABLE_NAME = "safe_mode"
        private const val COLUMN_PLUGIN_ID = "p_id"
        private const val COLUMN_PROCESS = "process"
        private const val COLUMN_USER_ID = "user_id"
        private const val COLUMN_SDK_VERSION = "sdk_ver"
        private const val COLUMN_APP_VERSION = "app_ver"
        private const val COLUMN_TIMESTAMP = "ts"

        /**
         * Insert never fills _id; AUTOINCREMENT assigns it. Search orders by ts alone, so records
         * with equal timestamps come back in no defined order.
         */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_PLUGIN_ID TEXT, " +
            "$COLUMN_PROCESS TEXT, " +
            "$COLUMN_USER_ID TEXT, " +
            "$COLUMN_SDK_VERSION TEXT, " +
            "$COLUMN_APP_VERSION TEXT, " +
            "$COLUMN_TIMESTAMP INTEGER)"

        @JvmStatic
        fun tableName(): String = TABLE_NAME
    }
}
