/*
 * Room implementation of the empty UserDao; it only keeps the database it was made with and
 * declares no type converters.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UserDao for UserDatabase.
 */
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
