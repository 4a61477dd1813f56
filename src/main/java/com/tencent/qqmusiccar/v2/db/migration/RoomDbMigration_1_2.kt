/*
 * Upgrades a Room database from version 1 to 2 by creating the pop_box_local_info table, keyed by
 * uin plus popBoxId, whose last_shown and checked integers default to 0.
 */
package com.tencent.qqmusiccar.v2.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.qqmusic.innovation.common.logging.MLog

class RoomDbMigration_1_2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Exceptions are logged and swallowed, so migrate returns normally rather than passing
        // them on to Room.
        try {
            MLog.i("RoomDbMigration", "migrate from 1 to 2: ---> start.")
            // IF NOT EXISTS skips creation when the table already exists.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `pop_box_local_info` (
                        `uin` TEXT NOT NULL,
                        `popBoxId` TEXT NOT NULL,
                        `last_shown` INTEGER NOT NULL DEFAULT 0,
                        `checked` INTEGER NOT NULL DEFAULT 0,
                        PRIMARY KEY(`uin`, `popBoxId`)
                    )
                """.trimIndent()
            )
            MLog.i("RoomDbMigration", "migrate from 1 to 2: ---> finish.")
        } catch (e: Exception) {
            MLog.e("RoomDbMigration", e)
        }
    }
}
