/*
 * Room database implementation backing a single `User` table at schema version 3. The open helper
 * built in createOpenHelper does three jobs: it creates the table and the room_master_table
 * identity row on first creation, checks the on-disk columns against the expected layout, and
 * forwards create, open and destructive-migration events to registered callbacks. userDao lazily
 * creates one DAO bound to this database. The invalidation tracker watches `User` for changes, and
 * clearAllTables empties the table inside a transaction and then compacts the file.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.UserDao;
import dao.UserDao_Impl;

public final class UserDatabase_Impl extends UserDatabase {
  /**
   * Written once under the lock in userDao; volatile so a thread taking the unlocked fast path
   * sees a fully constructed DAO.
   */
  private volatile UserDao userDao;

  @Override
  public UserDao userDao() {
    // Double-checked locking: the unsynchronized read skips the lock once the DAO exists, and the
    // second null check inside the block stops two racing threads from each creating one.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and `User` is the only
    // tracked table name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _openHelper) {
    // 3 is the schema version. The two hash strings after the delegate are checked against
    // room_master_table when an existing file is opened, and the first one is the value
    // createAllTables stores.
    final RoomOpenHelper _cb = new RoomOpenHelper(_openHelper, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and `uin` is the sole primary key; this statement must stay in
        // step with the column map in onValidateSchema, or validation fails on the layout it
        // creates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uin` TEXT NOT NULL, `type` INTEGER NOT NULL, `openId` TEXT NOT NULL, `wxUnionId` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `musicKey` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `accessTokenExpiredTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `personality` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `vip_flag` INTEGER NOT NULL, `vip_level` INTEGER NOT NULL, `vip_start_time` TEXT NOT NULL, `vip_end_time` TEXT NOT NULL, `svip_flag` INTEGER NOT NULL, `refreshKey` TEXT NOT NULL, PRIMARY KEY(`uin`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; OR REPLACE keeps a single row if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e6f80b753b1a303da801d87976309b8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration, so all stored users are lost; callbacks learn of
        // it afterwards through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised on this connection,
        // and both happen before user callbacks run so they see a ready database.
        UserDatabase_Impl.this.mDatabase = _db;
        UserDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (UserDatabase_Impl.this.mCallbacks != null) {
          final int _size = UserDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UserDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers so migrations can alter tables without them
        // firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, SQL type, not-null flag, primary-key position (1 for `uin`, 0
        // otherwise), default value and a source flag; the 19 entries match the 19 columns of the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        _columnsUser.put("uin", new TableInfo.Column("uin", "TEXT", true, 1, null, 1));
        _columnsUser.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUser.put("openId", new TableInfo.Column("openId", "TEXT", true, 0, null, 1));
        _columnsUser.put("wxUnionId", new TableInfo.Column("wxUnionId", "TEXT", true, 0, null, 1));
        _columnsUser.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
        _columnsUser.put("musicKey", new TableInfo.Column("musicKey", "TEXT", true, 0, null, 1));
        _columnsUser.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, 1));
        _columnsUser.put("accessTokenExpiredTime", new TableInfo.Column("accessTokenExpiredTime", "INTEGER", true, 0, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        _columnsUser.put("personality", new TableInfo.Column("personality", "TEXT", true, 0, null, 1));
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsUser.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0, null, 1));
        _columnsUser.put("vip_flag", new TableInfo.Column("vip_flag", "INTEGER", true, 0, null, 1));
        _columnsUser.put("vip_level", new TableInfo.Column("vip_level", "INTEGER", true, 0, null, 1));
        _columnsUser.put("vip_start_time", new TableInfo.Column("vip_start_time", "TEXT", true, 0, null, 1));
        _columnsUser.put("vip_end_time", new TableInfo.Column("vip_end_time", "TEXT", true, 0, null, 1));
        _columnsUser.put("svip_flag", new TableInfo.Column("svip_flag", "INTEGER", true, 0, null, 1));
        _columnsUser.put("refreshKey", new TableInfo.Column("refreshKey", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the columns, foreign keys and indices that `User` actually has in the open file.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // Any difference fails validation. For example, a file whose `User` table lacks
        // `refreshKey` yields false plus a message printing both layouts, which RoomOpenHelper
        // reports as a failure.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.tencent.blackkey.backend.frameworks.login.persistence.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7e6f80b753b1a303da801d87976309b8", "38fa7631627396220976b9a3dce8159d");
    // The RoomOpenHelper becomes the SQLite callback, so the helper from the configured factory
    // drives the create, open and migrate steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_openHelper.context)
        .name(_openHelper.name)
        .callback(_cb)
        .build();
    final SupportSQLiteOpenHelper _helper = _openHelper.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deleting rows blocks, so a call from the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase wrapper so the invalidation tracker learns
      // that `User` changed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint folds the write-ahead log into the main file so the VACUUM that follows can
      // reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the converter classes it needs, so Room can check they were supplied when
    // the database was built.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations, so no specs are required and an empty migration list is
    // returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }
}
