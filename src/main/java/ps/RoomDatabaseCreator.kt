package ps

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

/**
 * Makes the builder of a Room database stored under name, with the migrations that bring an
 * older file up to date.
 */
object RoomDatabaseCreator {
    fun <T : RoomDatabase> databaseBuilder(
        context: Context,
        klass: Class<T>,
        name: String,
        vararg migrations: Migration
    ): RoomDatabase.Builder<T> = Room.databaseBuilder(context, klass, name).addMigrations(*migrations)
}
