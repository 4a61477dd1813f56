/*
 * Room database exposing UserDao, with migrations from schema 1 to 2 and from 2 to 3, each adding
 * one non-null column with a default value.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence

import android.database.sqlite.SQLiteException
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.UserDao

abstract class UserDatabase : RoomDatabase() {

    companion object {
        private val MIGRATIONS = arrayOf(
            object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Any SQLiteException from the ALTER, such as one for a column that already
                    // exists, is ignored, and the step still counts as migrated.
                    try {
                        database.execSQL(
                            "ALTER TABLE User ADD COLUMN refreshKey TEXT NOT NULL DEFAULT ''"
                        )
                    } catch (ignored: SQLiteException) {
                    }
                }
            },
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL(
                            "ALTER TABLE User ADD COLUMN svip_flag INTEGER NOT NULL DEFAULT 0"
                        )
                    } catch (ignored: SQLiteException) {
                    }
                }
            }
        )

        /**
         * Returns the shared private array in upgrade order, 1→2 and then 2→3.
         */
        val migrations get() = MIGRATIONS
    }

    abstract fun userDao(): UserDao
}
