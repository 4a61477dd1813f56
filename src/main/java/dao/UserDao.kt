package dao

import androidx.room.Dao

/**
 * Room access to the User table of UserDatabase.
 */
@Dao
interface UserDao
