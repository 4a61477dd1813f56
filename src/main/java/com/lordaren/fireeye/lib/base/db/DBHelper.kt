/*
 * Keeps one SQLite database per process. getInstance builds a single DBHelper on the application
 * context, and that helper owns one DBHandler. The TABLES list of name and CREATE SQL pairs drives
 * both first creation and the drop-and-recreate on any version change.
 */
package com.lordaren.fireeye.lib.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lordaren.fireeye.lib.base.db.table.SafeModeTable

/**
 * The monitoring database. Upgrades drop and recreate the tables, since they hold only
 * short-lived records.
 */
class DBHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private val handler = DBHandler(this)

    fun dbHandler(): DBHandler = handler

    override fun onCreate(db: SQLiteDatabase) {
        for (table in TABLES) {
            db.execSQL(table.second)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in TABLES) {
            db.execSQL("DROP TABLE IF EXISTS ${table.first}")
        }
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The default SQLiteOpenHelper downgrade throws instead of opening. Here a lower
        // DB_VERSION drops and recreates every table, so the stored records are lost.
        onUpgrade(db, oldVersion, newVersion)
    }

    companion object {
        private const val DB_NAME = "fireeye_db"
        private const val DB_VERSION = 1

        /**
         * Adding a pair here is enough for onCreate and onUpgrade to handle a table. Existing
         * databases only rerun onCreate through onUpgrade, so a new table also needs DB_VERSION
         * raised.
         */
        private val TABLES = listOf(SafeModeTable.tableName() to SafeModeTable.CREATE_SQL)

        @Volatile
        private var instance: DBHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DBHelper {
            return instance ?: synchronized(this) {
                instance ?: DBHelper(context.applicationContext).also { instance = it }
            }
        }
    }
}
