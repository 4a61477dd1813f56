/*
 * Builds and checks a thirteen-table SQLite schema for a Room database and hands out the helper
 * that opens it. createOpenHelper wraps an anonymous delegate in a RoomOpenHelper. That delegate
 * creates every table on a fresh file, drops them all when a destructive migration runs, and on
 * each open compares the expected layout of each table with the one on disk.
 * createInvalidationTracker names the same thirteen tables, so that writes to them can notify
 * observers. clearAllTables empties those tables in one transaction, then checkpoints the
 * write-ahead log and vacuums the file. The table list recurs in five places, so any new or
 * renamed table must be changed in each of them to stay consistent.
 */
package com.tencent.qqmusic.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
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

/**
 * Concrete database that the superclass is built on. Each override below supplies one part of the
 * open path: the tracker, the open helper and its delegate, the clear routine, and the empty
 * converter and auto-migration registries. The delegate's methods reach the superclass fields
 * mCallbacks and mDatabase through QMDatabase_Impl.this, so they share that state with the rest of
 * the database object.
 */
public final class QMDatabase_Impl extends QMDatabase {
   /**
    * Returns a tracker that watches exactly the thirteen tables listed in its arguments. A table
    * that gets created but is left out of this list would still be written to, but observers of
    * that table would never be told of changes.
    */
   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Empty, because no table here has a shadow table. The capacity of 0 only sizes the map and
      // does not limit it.
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      // Empty, because no database view is declared, so no view maps to any base table.
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // The names must match the table names in the SQL exactly, including case, such as
      // Local_MusicHallTable and UserInfo_table. The tracker looks them up by name, so a misspelt
      // entry would watch nothing.
      return new InvalidationTracker(
         this,
         _shadowTablesMap,
         _viewTables,
         "cgi_cache",
         "folders",
         "songs",
         "song_folders",
         "Local_MusicHallTable",
         "MediaScannerTable",
         "MusicHallTable",
         "UserInfo_table",
         "download",
         "musicScanRecord",
         "onlinetable",
         "session",
         "splash"
      );
   }

   /**
    * Builds the SQLite open helper. A RoomOpenHelper wraps the anonymous delegate and carries the
    * schema version and both hash strings. It is then handed to the config's open helper factory,
    * together with the config's context and name.
    */
   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // Schema version 27; the two hashes are the identity hash and the legacy hash
      RoomOpenHelper _openHelper = new RoomOpenHelper(
         config,
         new RoomOpenHelper.Delegate(27) {
            // Runs only when the database file has no schema yet. Each statement uses IF NOT
            // EXISTS, so running it over tables that already exist leaves them and their rows
            // unchanged and does not raise an error.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
               // Single-column text primary key on cgi_db_key. All four columns are NOT NULL, so
               // an insert that lacks json or expire fails instead of storing null.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `cgi_cache` (`cgi_db_key` TEXT NOT NULL, `cgi_key` TEXT NOT NULL, `expire` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`cgi_db_key`))"
               );
               // Adds a separate named index on the primary-key column. onValidateSchema expects
               // an index with exactly this name, column and ASC order, so renaming it here
               // without changing the Index at the validation step would fail every open.
               db.execSQL("CREATE INDEX IF NOT EXISTS `index_cgi_cache_cgi_db_key` ON `cgi_cache` (`cgi_db_key`)");
               // Composite primary key (uin, folderid), so the same folderid may occur once for
               // each uin. has_paid and price are the only columns with defaults, so a row
               // inserted without them stores 0. Every other optional column is nullable and has
               // no default.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `foldername` TEXT, `foldertimetag` INTEGER, `position` INTEGER, `count` INTEGER, `folderupdate` INTEGER, `foldertype` INTEGER, `userint1` INTEGER, `crtv` INTEGER, `addfolderflag` TEXT, `addsongflag` TEXT, `exten0` TEXT, `exten1` TEXT, `exten2` TEXT, `exten3` TEXT, `exten4` TEXT, `isshow` INTEGER, `folderint1` INTEGER, `folderlong1` INTEGER, `folderlong2` INTEGER, `foldertext1` TEXT, `foldertext2` TEXT, `folderint2` INTEGER, `cdcount` INTEGER, `publishtime` TEXT, `singerid` INTEGER, `singervip` TEXT, `foldertext3` TEXT, `foldertext4` TEXT, `buy_url` TEXT, `has_paid` INTEGER NOT NULL DEFAULT 0, `price` INTEGER NOT NULL DEFAULT 0, `album_tran` TEXT, PRIMARY KEY(`uin`, `folderid`))"
               );
               // Primary key (id, type), so two rows may share an id if their type differs.
               // mediamid defaults to an empty string literal and ordername is NOT NULL with a
               // one-character default. Validation repeats both literals with their quotes, so the
               // two places must change together.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `name` TEXT NOT NULL, `singername` TEXT, `albumname` TEXT, `wapdownloadurl` TEXT, `wapliveurl` TEXT, `downloadurl` TEXT, `liveurl` TEXT, `mediamid` TEXT DEFAULT '', `interval` INTEGER, `file` TEXT, `err` INTEGER, `parentPath` TEXT, `songint1` INTEGER, `songint2` INTEGER, `longadd1` INTEGER, `longadd2` INTEGER, `longadd3` INTEGER, `longadd4` INTEGER, `longadd5` INTEGER, `stringadd1` TEXT, `stringadd2` TEXT, `stringadd3` TEXT, `stringadd4` TEXT, `stringadd5` TEXT, `ordername` TEXT NOT NULL DEFAULT '{', `albumUrl` TEXT, `fakesongid` TEXT, `ksongid` TEXT, `searchid` TEXT, `faketype` TEXT, `shoufa` TEXT, `songstring8` TEXT, `songstring9` TEXT, `songstring10` TEXT, `songstring11` TEXT, `ksongmid` TEXT, `belongcd` INTEGER, `cdindex` TEXT, `songstring12` TEXT, `songstring13` TEXT, `switch` INTEGER, `pay_month` INTEGER, `pay_price` INTEGER, `pay_album` INTEGER, `pay_album_price` INTEGER, `try_size` INTEGER, `try_begin` INTEGER, `try_end` INTEGER, `alert` INTEGER, `quality` INTEGER, `pay_play` INTEGER, `pay_download` INTEGER, `pay_status` INTEGER, `gyl_pingpong` TEXT, `gyl_reason` TEXT, `gyl_reason_id` INTEGER, `size48` INTEGER, `rc_reason` TEXT, `song_tran` TEXT, `singer_tran` TEXT, `album_tran` TEXT, PRIMARY KEY(`id`, `type`))"
               );
               // Four-column primary key (uin, folderid, id, type). For example, a song with id 5
               // and type 1 can sit in folders 10 and 11 for the same uin, but a second insert of
               // (uin, 10, 5, 1) clashes. No foreign keys tie these columns to folders or songs.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `song_folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER, `folderstate` INTEGER NOT NULL, `userint1` INTEGER, PRIMARY KEY(`uin`, `folderid`, `id`, `type`))"
               );
               // Same columns as MusicHallTable below, except that id here is declared without NOT
               // NULL. The validation step expects that difference, with notNull false for this
               // table and true for the other.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `Local_MusicHallTable` (`id` INTEGER, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))"
               );
               // Two columns: an integer key and a nullable path.
               db.execSQL("CREATE TABLE IF NOT EXISTS `MediaScannerTable` (`id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))");
               // Laid out like Local_MusicHallTable, but with id NOT NULL. musichall is the only
               // BLOB column in either table.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `MusicHallTable` (`id` INTEGER NOT NULL, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))"
               );
               // uin is the key. upgradePercent is the only REAL column in the whole schema, and
               // every other column here is nullable with no default.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `UserInfo_table` (`uin` INTEGER NOT NULL, `nickName` TEXT, `yearVip` INTEGER, `expierDate` TEXT, `upgradeDays` INTEGER, `upgradePercent` REAL, `isVip` INTEGER, `hqExperience` INTEGER, `nextLevel` INTEGER, `curLevel` INTEGER, `maxSongs` INTEGER, `maxFolders` INTEGER, `exten_long1` INTEGER, `exten_int1` INTEGER, `exten_int2` INTEGER, `exten_int3` INTEGER, `exten_text1` TEXT, `exten_text2` TEXT, `exten_text3` TEXT, `songLimitMsg` TEXT, `songLimitUrl` TEXT, `payWay` INTEGER, `payWayDetail` TEXT, `vendor` INTEGER, `icon` TEXT, `btnFlag` TEXT, `btnMsg` TEXT, `btnUrl` TEXT, `down128` INTEGER, `down320` INTEGER, `autoDown` INTEGER, `sosoDown` INTEGER, `latestPlayNum` INTEGER, `vipLatestPlayNum` INTEGER, `copyRightLimitMsg` TEXT, PRIMARY KEY(`uin`))"
               );
               // Keyed by id alone, so a second row with the same id conflicts whatever its type.
               // Apart from the key, every column is nullable.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER NOT NULL, `type` INTEGER, `state` INTEGER, `errorstate` INTEGER, `size` INTEGER, `url` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_int_2` INTEGER, `t_int_3` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_long_2` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `t_text_2` TEXT, `t_text_3` TEXT, `t_text_4` TEXT, `t_text_5` TEXT, `t_text_6` TEXT, `t_text_7` TEXT, `filedir` TEXT, `filename` TEXT, `size320` INTEGER, `sizeflac` INTEGER, `mid` TEXT, `media_mid` TEXT, PRIMARY KEY(`id`))"
               );
               // Three columns keyed by id; path and filter may be null.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `musicScanRecord` (`id` INTEGER NOT NULL, `path` TEXT, `filter` INTEGER, PRIMARY KEY(`id`))"
               );
               // Every identifier is backtick-quoted, so SQL keywords such as key can serve as
               // column names. xmlContent is stored as a BLOB.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `onlinetable` (`id` INTEGER NOT NULL, `key` TEXT, `time` INTEGER, `xmlContent` BLOB, PRIMARY KEY(`id`))"
               );
               // Keyed by id, with three nullable text columns.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER NOT NULL, `uid` TEXT, `sid` TEXT, `openudid2` TEXT, PRIMARY KEY(`id`))"
               );
               // end is also an SQL keyword, and it is safe here only because of the backtick
               // quoting. A hand-written query against this table needs the same quoting.
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS `splash` (`id` INTEGER NOT NULL, `sid` TEXT, `start` INTEGER, `state` INTEGER, `end` INTEGER, `splash_type` TEXT, `page_type` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `name` TEXT, `url` TEXT, PRIMARY KEY(`id`))"
               );
               // Stores the schema identity hash so later opens can detect schema changes
               db.execSQL(
                  "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
               );
               // INSERT OR REPLACE on a fixed id keeps a single row, so running this again
               // overwrites the stored hash instead of adding another row. The literal must equal
               // the first hash string passed to RoomOpenHelper further down, since the two are
               // compared on later opens.
               db.execSQL(
                  "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ac63aa0bac51960c1bd0860ad023935')"
               );
            }

            // Drops all thirteen tables and then passes db to each entry in mCallbacks. This list must
            // cover every table created above. A table missing here would survive the drop with
            // its old layout, and the IF NOT EXISTS create would then leave it unchanged.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
               // The drop order has no effect on the result, because no table declares a foreign
               // key that another DROP would have to respect first.
               db.execSQL("DROP TABLE IF EXISTS `cgi_cache`");
               db.execSQL("DROP TABLE IF EXISTS `folders`");
               db.execSQL("DROP TABLE IF EXISTS `songs`");
               db.execSQL("DROP TABLE IF EXISTS `song_folders`");
               db.execSQL("DROP TABLE IF EXISTS `Local_MusicHallTable`");
               db.execSQL("DROP TABLE IF EXISTS `MediaScannerTable`");
               db.execSQL("DROP TABLE IF EXISTS `MusicHallTable`");
               db.execSQL("DROP TABLE IF EXISTS `UserInfo_table`");
               db.execSQL("DROP TABLE IF EXISTS `download`");
               db.execSQL("DROP TABLE IF EXISTS `musicScanRecord`");
               db.execSQL("DROP TABLE IF EXISTS `onlinetable`");
               db.execSQL("DROP TABLE IF EXISTS `session`");
               db.execSQL("DROP TABLE IF EXISTS `splash`");
               // mCallbacks may be null. In that case only the DROPs run and no entry is notified.
               if (QMDatabase_Impl.this.mCallbacks != null) {
                  // The size is read once before the loop. Entries added to mCallbacks during the loop are
                  // not visited.
                  int _size = QMDatabase_Impl.this.mCallbacks.size();
                  // Entries are called in list order and each one gets the same db, so a later
                  // entry sees whatever an earlier one changed.
                  for(int _i = 0; _i < _size; ++_i) {
                     ((RoomDatabase.Callback)QMDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                  }
               }
            }

            // Does no SQL of its own. It only calls each entry of mCallbacks with the database, in list
            // order, and does nothing when mCallbacks is null.
            @Override
            public void onCreate(SupportSQLiteDatabase database) {
               // Runs after createAllTables has built the schema, so the entries can rely on every
               // table above already existing.
               if (QMDatabase_Impl.this.mCallbacks != null) {
                  int _size = QMDatabase_Impl.this.mCallbacks.size();
                  for(int _i = 0; _i < _size; ++_i) {
                     ((RoomDatabase.Callback)QMDatabase_Impl.this.mCallbacks.get(_i)).onCreate(database);
                  }
               }
            }

            // Runs on an opened database. It first stores db in mDatabase, then initializes the invalidation tracker, then
            // notifies every entry of mCallbacks. Because mDatabase is assigned first, the tracker and the entries run after
            // the field already holds this database.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
               QMDatabase_Impl.this.mDatabase = db;
               // After this call the tracker can watch the thirteen tables named in
               // createInvalidationTracker on this connection. That is why it comes before the
               // callbacks, which may write to those tables.
               QMDatabase_Impl.this.internalInitInvalidationTracker(db);
               if (QMDatabase_Impl.this.mCallbacks != null) {
                  int _size = QMDatabase_Impl.this.mCallbacks.size();
                  for(int _i = 0; _i < _size; ++_i) {
                     ((RoomDatabase.Callback)QMDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                  }
               }
            }

            // Compares each expected table layout with the one found in the database
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
               // Checks tables one at a time in a fixed order and returns at the first mismatch.
               // For example, if both songs and splash differ from what is expected, only songs is
               // reported, and splash is never read. The capacities such as 4 equal the number of
               // columns put into each map.
               HashMap<String, Column> _columnsCgiCache = new HashMap<>(4);
               // The Column arguments are the column name, its declared type, whether it is NOT
               // NULL, its 1-based position in the primary key (0 when it is not part of the key)
               // and its default value. Here cgi_db_key is the sole key column, at position 1.
               _columnsCgiCache.put("cgi_db_key", new Column("cgi_db_key", "TEXT", true, 1, null, 1));
               _columnsCgiCache.put("cgi_key", new Column("cgi_key", "TEXT", true, 0, null, 1));
               _columnsCgiCache.put("expire", new Column("expire", "INTEGER", true, 0, null, 1));
               _columnsCgiCache.put("json", new Column("json", "TEXT", true, 0, null, 1));
               // No foreign keys are expected. If a foreign key were present on disk, the
               // comparison below would not match.
               HashSet<ForeignKey> _foreignKeysCgiCache = new HashSet<>(0);
               HashSet<Index> _indicesCgiCache = new HashSet<>(1);
               // Must mirror the CREATE INDEX in createAllTables: non-unique, on cgi_db_key,
               // ascending.
               _indicesCgiCache.add(new Index("index_cgi_cache_cgi_db_key", false, Arrays.asList("cgi_db_key"), Arrays.asList("ASC")));
               TableInfo _inforCgiCache = new TableInfo("cgi_cache", _columnsCgiCache, _foreignKeysCgiCache, _indicesCgiCache);
               // Reads the table as it currently exists in the open file. If the table is missing,
               // the result has no columns and cannot equal the expected one.
               TableInfo _existingCgiCache = TableInfo.read(db, "cgi_cache");
               // A mismatch yields a failed result whose text puts the expected layout next to the
               // found one. RoomOpenHelper treats the false flag as a failed schema check rather
               // than opening with this layout.
               if (!_inforCgiCache.equals(_existingCgiCache)) {
                  return new RoomOpenHelper.ValidationResult(
                     false, "cgi_cache(com.tencent.qqmusic.data.db.CGICache).\n Expected:\n" + _inforCgiCache + "\n Found:\n" + _existingCgiCache
                  );
               } else {
                  // Key positions 1 and 2 for uin and folderid reproduce PRIMARY KEY(`uin`,
                  // `folderid`). Swapping those numbers would describe a different key and fail
                  // the check.
                  HashMap<String, Column> _columnsFolders = new HashMap<>(34);
                  _columnsFolders.put("uin", new Column("uin", "INTEGER", true, 1, null, 1));
                  _columnsFolders.put("folderid", new Column("folderid", "INTEGER", true, 2, null, 1));
                  _columnsFolders.put("foldername", new Column("foldername", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("foldertimetag", new Column("foldertimetag", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("position", new Column("position", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("count", new Column("count", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("folderupdate", new Column("folderupdate", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("foldertype", new Column("foldertype", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("userint1", new Column("userint1", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("crtv", new Column("crtv", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("addfolderflag", new Column("addfolderflag", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("addsongflag", new Column("addsongflag", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("exten0", new Column("exten0", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("exten1", new Column("exten1", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("exten2", new Column("exten2", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("exten3", new Column("exten3", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("exten4", new Column("exten4", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("isshow", new Column("isshow", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("folderint1", new Column("folderint1", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("folderlong1", new Column("folderlong1", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("folderlong2", new Column("folderlong2", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("foldertext1", new Column("foldertext1", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("foldertext2", new Column("foldertext2", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("folderint2", new Column("folderint2", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("cdcount", new Column("cdcount", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("publishtime", new Column("publishtime", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("singerid", new Column("singerid", "INTEGER", false, 0, null, 1));
                  _columnsFolders.put("singervip", new Column("singervip", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("foldertext3", new Column("foldertext3", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("foldertext4", new Column("foldertext4", "TEXT", false, 0, null, 1));
                  _columnsFolders.put("buy_url", new Column("buy_url", "TEXT", false, 0, null, 1));
                  // The default is given as the text "0", matching DEFAULT 0 in the CREATE
                  // statement. has_paid and price are the only columns of this table that are both
                  // NOT NULL and non-key.
                  _columnsFolders.put("has_paid", new Column("has_paid", "INTEGER", true, 0, "0", 1));
                  _columnsFolders.put("price", new Column("price", "INTEGER", true, 0, "0", 1));
                  _columnsFolders.put("album_tran", new Column("album_tran", "TEXT", false, 0, null, 1));
                  HashSet<ForeignKey> _foreignKeysFolders = new HashSet<>(0);
                  HashSet<Index> _indicesFolders = new HashSet<>(0);
                  // Both sets are empty because folders has no foreign keys and no named indexes
                  // in createAllTables.
                  TableInfo _inforFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
                  TableInfo _existingFolders = TableInfo.read(db, "folders");
                  if (!_inforFolders.equals(_existingFolders)) {
                     return new RoomOpenHelper.ValidationResult(
                        false, "folders(com.tencent.qqmusic.data.db.FolderInfoEntity).\n Expected:\n" + _inforFolders + "\n Found:\n" + _existingFolders
                     );
                  } else {
                     // id is key position 1 and type is position 2, matching PRIMARY KEY(`id`,
                     // `type`). fid and name are the only other NOT NULL columns expected here.
                     HashMap<String, Column> _columnsSongs = new HashMap<>(64);
                     _columnsSongs.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                     _columnsSongs.put("type", new Column("type", "INTEGER", true, 2, null, 1));
                     _columnsSongs.put("fid", new Column("fid", "INTEGER", true, 0, null, 1));
                     _columnsSongs.put("name", new Column("name", "TEXT", true, 0, null, 1));
                     _columnsSongs.put("singername", new Column("singername", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("albumname", new Column("albumname", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("wapdownloadurl", new Column("wapdownloadurl", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("wapliveurl", new Column("wapliveurl", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("downloadurl", new Column("downloadurl", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("liveurl", new Column("liveurl", "TEXT", false, 0, null, 1));
                     // The default is kept as the quoted SQL literal '' rather than an empty Java
                     // string, so that it matches DEFAULT '' as written in the CREATE statement.
                     _columnsSongs.put("mediamid", new Column("mediamid", "TEXT", false, 0, "''", 1));
                     _columnsSongs.put("interval", new Column("interval", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("file", new Column("file", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("err", new Column("err", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("parentPath", new Column("parentPath", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songint1", new Column("songint1", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("songint2", new Column("songint2", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("longadd1", new Column("longadd1", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("longadd2", new Column("longadd2", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("longadd3", new Column("longadd3", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("longadd4", new Column("longadd4", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("longadd5", new Column("longadd5", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("stringadd1", new Column("stringadd1", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("stringadd2", new Column("stringadd2", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("stringadd3", new Column("stringadd3", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("stringadd4", new Column("stringadd4", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("stringadd5", new Column("stringadd5", "TEXT", false, 0, null, 1));
                     // NOT NULL together with a quoted one-character default. An insert that omits
                     // ordername stores that character instead of failing on NOT NULL.
                     _columnsSongs.put("ordername", new Column("ordername", "TEXT", true, 0, "'{'", 1));
                     _columnsSongs.put("albumUrl", new Column("albumUrl", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("fakesongid", new Column("fakesongid", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("ksongid", new Column("ksongid", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("searchid", new Column("searchid", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("faketype", new Column("faketype", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("shoufa", new Column("shoufa", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring8", new Column("songstring8", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring9", new Column("songstring9", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring10", new Column("songstring10", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring11", new Column("songstring11", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("ksongmid", new Column("ksongmid", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("belongcd", new Column("belongcd", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("cdindex", new Column("cdindex", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring12", new Column("songstring12", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("songstring13", new Column("songstring13", "TEXT", false, 0, null, 1));
                     // switch is expected as a plain nullable INTEGER column. Only the SQL text
                     // needs the backtick quoting, not this map key.
                     _columnsSongs.put("switch", new Column("switch", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_month", new Column("pay_month", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_price", new Column("pay_price", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_album", new Column("pay_album", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_album_price", new Column("pay_album_price", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("try_size", new Column("try_size", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("try_begin", new Column("try_begin", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("try_end", new Column("try_end", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("alert", new Column("alert", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("quality", new Column("quality", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_play", new Column("pay_play", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_download", new Column("pay_download", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("pay_status", new Column("pay_status", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("gyl_pingpong", new Column("gyl_pingpong", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("gyl_reason", new Column("gyl_reason", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("gyl_reason_id", new Column("gyl_reason_id", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("size48", new Column("size48", "INTEGER", false, 0, null, 1));
                     _columnsSongs.put("rc_reason", new Column("rc_reason", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("song_tran", new Column("song_tran", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("singer_tran", new Column("singer_tran", "TEXT", false, 0, null, 1));
                     _columnsSongs.put("album_tran", new Column("album_tran", "TEXT", false, 0, null, 1));
                     HashSet<ForeignKey> _foreignKeysSongs = new HashSet<>(0);
                     HashSet<Index> _indicesSongs = new HashSet<>(0);
                     // If a songs table from an older layout lacks one of these 64 columns, the
                     // map read from disk is smaller and equals returns false, so the open fails
                     // here.
                     TableInfo _inforSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
                     TableInfo _existingSongs = TableInfo.read(db, "songs");
                     if (!_inforSongs.equals(_existingSongs)) {
                        return new RoomOpenHelper.ValidationResult(
                           false, "songs(com.tencent.qqmusic.data.db.SongInfoEntity).\n Expected:\n" + _inforSongs + "\n Found:\n" + _existingSongs
                        );
                     } else {
                        // Seven columns, four of them in the key. folderstate is the only non-key
                        // column that is NOT NULL.
                        HashMap<String, Column> _columnsSongFolders = new HashMap<>(7);
                        // Positions 1 to 4 for uin, folderid, id and type follow the column order
                        // inside PRIMARY KEY(...) in createAllTables.
                        _columnsSongFolders.put("uin", new Column("uin", "INTEGER", true, 1, null, 1));
                        _columnsSongFolders.put("folderid", new Column("folderid", "INTEGER", true, 2, null, 1));
                        _columnsSongFolders.put("id", new Column("id", "INTEGER", true, 3, null, 1));
                        _columnsSongFolders.put("type", new Column("type", "INTEGER", true, 4, null, 1));
                        _columnsSongFolders.put("position", new Column("position", "INTEGER", false, 0, null, 1));
                        _columnsSongFolders.put("folderstate", new Column("folderstate", "INTEGER", true, 0, null, 1));
                        _columnsSongFolders.put("userint1", new Column("userint1", "INTEGER", false, 0, null, 1));
                        HashSet<ForeignKey> _foreignKeysSongFolders = new HashSet<>(0);
                        HashSet<Index> _indicesSongFolders = new HashSet<>(0);
                        TableInfo _inforSongFolders = new TableInfo("song_folders", _columnsSongFolders, _foreignKeysSongFolders, _indicesSongFolders);
                        TableInfo _existingSongFolders = TableInfo.read(db, "song_folders");
                        if (!_inforSongFolders.equals(_existingSongFolders)) {
                           return new RoomOpenHelper.ValidationResult(
                              false,
                              "song_folders(com.tencent.qqmusic.data.db.SongFolderEntity).\n Expected:\n" + _inforSongFolders + "\n Found:\n" + _existingSongFolders
                           );
                        } else {
                           HashMap<String, Column> _columnsLocalMusicHallTable = new HashMap<>(9);
                           // The key column is expected to allow null, which is false in the third
                           // argument while the key position is 1. This matches the CREATE
                           // statement, where id lacks NOT NULL.
                           _columnsLocalMusicHallTable.put("id", new Column("id", "INTEGER", false, 1, null, 1));
                           _columnsLocalMusicHallTable.put("typeid", new Column("typeid", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("hallpostion", new Column("hallpostion", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("contentid", new Column("contentid", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("timetag", new Column("timetag", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("isvip", new Column("isvip", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("notdel", new Column("notdel", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("expired", new Column("expired", "INTEGER", false, 0, null, 1));
                           _columnsLocalMusicHallTable.put("musichall", new Column("musichall", "BLOB", false, 0, null, 1));
                           HashSet<ForeignKey> _foreignKeysLocalMusicHallTable = new HashSet<>(0);
                           HashSet<Index> _indicesLocalMusicHallTable = new HashSet<>(0);
                           TableInfo _inforLocalMusicHallTable = new TableInfo(
                              "Local_MusicHallTable", _columnsLocalMusicHallTable, _foreignKeysLocalMusicHallTable, _indicesLocalMusicHallTable
                           );
                           TableInfo _existingLocalMusicHallTable = TableInfo.read(db, "Local_MusicHallTable");
                           if (!_inforLocalMusicHallTable.equals(_existingLocalMusicHallTable)) {
                              return new RoomOpenHelper.ValidationResult(
                                 false,
                                 "Local_MusicHallTable(com.tencent.qqmusic.data.db.LocalMusicHallEntity).\n Expected:\n"
                                    + _inforLocalMusicHallTable
                                    + "\n Found:\n"
                                    + _existingLocalMusicHallTable
                              );
                           } else {
                              // Capacity 2 for the two columns, id and path.
                              HashMap<String, Column> _columnsMediaScannerTable = new HashMap<>(2);
                              _columnsMediaScannerTable.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                              _columnsMediaScannerTable.put("path", new Column("path", "TEXT", false, 0, null, 1));
                              HashSet<ForeignKey> _foreignKeysMediaScannerTable = new HashSet<>(0);
                              HashSet<Index> _indicesMediaScannerTable = new HashSet<>(0);
                              TableInfo _inforMediaScannerTable = new TableInfo(
                                 "MediaScannerTable", _columnsMediaScannerTable, _foreignKeysMediaScannerTable, _indicesMediaScannerTable
                              );
                              TableInfo _existingMediaScannerTable = TableInfo.read(db, "MediaScannerTable");
                              if (!_inforMediaScannerTable.equals(_existingMediaScannerTable)) {
                                 return new RoomOpenHelper.ValidationResult(
                                    false,
                                    "MediaScannerTable(com.tencent.qqmusic.data.db.MediaScannerEntity).\n Expected:\n"
                                       + _inforMediaScannerTable
                                       + "\n Found:\n"
                                       + _existingMediaScannerTable
                                 );
                              } else {
                                 HashMap<String, Column> _columnsMusicHallTable = new HashMap<>(9);
                                 // Unlike the local table at the earlier step, this id is expected
                                 // to be NOT NULL. Copying one table's block onto the other would
                                 // fail validation.
                                 _columnsMusicHallTable.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                 _columnsMusicHallTable.put("typeid", new Column("typeid", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("hallpostion", new Column("hallpostion", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("contentid", new Column("contentid", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("timetag", new Column("timetag", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("isvip", new Column("isvip", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("notdel", new Column("notdel", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("expired", new Column("expired", "INTEGER", false, 0, null, 1));
                                 _columnsMusicHallTable.put("musichall", new Column("musichall", "BLOB", false, 0, null, 1));
                                 HashSet<ForeignKey> _foreignKeysMusicHallTable = new HashSet<>(0);
                                 HashSet<Index> _indicesMusicHallTable = new HashSet<>(0);
                                 TableInfo _inforMusicHallTable = new TableInfo(
                                    "MusicHallTable", _columnsMusicHallTable, _foreignKeysMusicHallTable, _indicesMusicHallTable
                                 );
                                 TableInfo _existingMusicHallTable = TableInfo.read(db, "MusicHallTable");
                                 if (!_inforMusicHallTable.equals(_existingMusicHallTable)) {
                                    return new RoomOpenHelper.ValidationResult(
                                       false,
                                       "MusicHallTable(com.tencent.qqmusic.data.db.MusicHallEntity).\n Expected:\n"
                                          + _inforMusicHallTable
                                          + "\n Found:\n"
                                          + _existingMusicHallTable
                                    );
                                 } else {
                                    // Thirty-five columns. Only uin is NOT NULL, as the key.
                                    HashMap<String, Column> _columnsUserInfoTable = new HashMap<>(35);
                                    _columnsUserInfoTable.put("uin", new Column("uin", "INTEGER", true, 1, null, 1));
                                    _columnsUserInfoTable.put("nickName", new Column("nickName", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("yearVip", new Column("yearVip", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("expierDate", new Column("expierDate", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("upgradeDays", new Column("upgradeDays", "INTEGER", false, 0, null, 1));
                                    // REAL affinity is checked here. Declaring upgradePercent as
                                    // INTEGER in the CREATE statement would fail this comparison.
                                    _columnsUserInfoTable.put("upgradePercent", new Column("upgradePercent", "REAL", false, 0, null, 1));
                                    _columnsUserInfoTable.put("isVip", new Column("isVip", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("hqExperience", new Column("hqExperience", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("nextLevel", new Column("nextLevel", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("curLevel", new Column("curLevel", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("maxSongs", new Column("maxSongs", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("maxFolders", new Column("maxFolders", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_long1", new Column("exten_long1", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_int1", new Column("exten_int1", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_int2", new Column("exten_int2", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_int3", new Column("exten_int3", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_text1", new Column("exten_text1", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_text2", new Column("exten_text2", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("exten_text3", new Column("exten_text3", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("songLimitMsg", new Column("songLimitMsg", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("songLimitUrl", new Column("songLimitUrl", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("payWay", new Column("payWay", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("payWayDetail", new Column("payWayDetail", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("vendor", new Column("vendor", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("icon", new Column("icon", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("btnFlag", new Column("btnFlag", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("btnMsg", new Column("btnMsg", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("btnUrl", new Column("btnUrl", "TEXT", false, 0, null, 1));
                                    _columnsUserInfoTable.put("down128", new Column("down128", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("down320", new Column("down320", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("autoDown", new Column("autoDown", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("sosoDown", new Column("sosoDown", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("latestPlayNum", new Column("latestPlayNum", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("vipLatestPlayNum", new Column("vipLatestPlayNum", "INTEGER", false, 0, null, 1));
                                    _columnsUserInfoTable.put("copyRightLimitMsg", new Column("copyRightLimitMsg", "TEXT", false, 0, null, 1));
                                    HashSet<ForeignKey> _foreignKeysUserInfoTable = new HashSet<>(0);
                                    HashSet<Index> _indicesUserInfoTable = new HashSet<>(0);
                                    TableInfo _inforUserInfoTable = new TableInfo(
                                       "UserInfo_table", _columnsUserInfoTable, _foreignKeysUserInfoTable, _indicesUserInfoTable
                                    );
                                    TableInfo _existingUserInfoTable = TableInfo.read(db, "UserInfo_table");
                                    if (!_inforUserInfoTable.equals(_existingUserInfoTable)) {
                                       return new RoomOpenHelper.ValidationResult(
                                          false,
                                          "UserInfo_table(com.tencent.qqmusic.data.db.UserInfoEntity).\n Expected:\n"
                                             + _inforUserInfoTable
                                             + "\n Found:\n"
                                             + _existingUserInfoTable
                                       );
                                    } else {
                                       // Twenty-seven columns with id as the single key. The
                                       // t_int, t_long and t_text columns follow the same nullable
                                       // pattern as the others.
                                       HashMap<String, Column> _columnsDownload = new HashMap<>(27);
                                       _columnsDownload.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                       _columnsDownload.put("type", new Column("type", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("state", new Column("state", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("errorstate", new Column("errorstate", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("size", new Column("size", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("url", new Column("url", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_int_0", new Column("t_int_0", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_int_1", new Column("t_int_1", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_int_2", new Column("t_int_2", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_int_3", new Column("t_int_3", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_long_0", new Column("t_long_0", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_long_1", new Column("t_long_1", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_long_2", new Column("t_long_2", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("t_text_0", new Column("t_text_0", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_1", new Column("t_text_1", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_2", new Column("t_text_2", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_3", new Column("t_text_3", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_4", new Column("t_text_4", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_5", new Column("t_text_5", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_6", new Column("t_text_6", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("t_text_7", new Column("t_text_7", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("filedir", new Column("filedir", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("filename", new Column("filename", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("size320", new Column("size320", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("sizeflac", new Column("sizeflac", "INTEGER", false, 0, null, 1));
                                       _columnsDownload.put("mid", new Column("mid", "TEXT", false, 0, null, 1));
                                       _columnsDownload.put("media_mid", new Column("media_mid", "TEXT", false, 0, null, 1));
                                       HashSet<ForeignKey> _foreignKeysDownload = new HashSet<>(0);
                                       HashSet<Index> _indicesDownload = new HashSet<>(0);
                                       TableInfo _inforDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
                                       TableInfo _existingDownload = TableInfo.read(db, "download");
                                       if (!_inforDownload.equals(_existingDownload)) {
                                          return new RoomOpenHelper.ValidationResult(
                                             false,
                                             "download(com.tencent.qqmusic.data.db.DownloadEntity).\n Expected:\n"
                                                + _inforDownload
                                                + "\n Found:\n"
                                                + _existingDownload
                                          );
                                       } else {
                                          // Three columns: a required id key, plus path and
                                          // filter, which may be null.
                                          HashMap<String, Column> _columnsMusicScanRecord = new HashMap<>(3);
                                          _columnsMusicScanRecord.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                          _columnsMusicScanRecord.put("path", new Column("path", "TEXT", false, 0, null, 1));
                                          _columnsMusicScanRecord.put("filter", new Column("filter", "INTEGER", false, 0, null, 1));
                                          HashSet<ForeignKey> _foreignKeysMusicScanRecord = new HashSet<>(0);
                                          HashSet<Index> _indicesMusicScanRecord = new HashSet<>(0);
                                          TableInfo _inforMusicScanRecord = new TableInfo(
                                             "musicScanRecord", _columnsMusicScanRecord, _foreignKeysMusicScanRecord, _indicesMusicScanRecord
                                          );
                                          TableInfo _existingMusicScanRecord = TableInfo.read(db, "musicScanRecord");
                                          if (!_inforMusicScanRecord.equals(_existingMusicScanRecord)) {
                                             return new RoomOpenHelper.ValidationResult(
                                                false,
                                                "musicScanRecord(com.tencent.qqmusic.data.db.MusicScanRecordEntity).\n Expected:\n"
                                                   + _inforMusicScanRecord
                                                   + "\n Found:\n"
                                                   + _existingMusicScanRecord
                                             );
                                          } else {
                                             // Four columns. The key column is matched by its
                                             // unquoted name here, even though the SQL needs it
                                             // backtick-quoted.
                                             HashMap<String, Column> _columnsOnlineTable = new HashMap<>(4);
                                             _columnsOnlineTable.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                             _columnsOnlineTable.put("key", new Column("key", "TEXT", false, 0, null, 1));
                                             _columnsOnlineTable.put("time", new Column("time", "INTEGER", false, 0, null, 1));
                                             // BLOB is expected. A TEXT declaration on disk would
                                             // make the tables unequal.
                                             _columnsOnlineTable.put("xmlContent", new Column("xmlContent", "BLOB", false, 0, null, 1));
                                             HashSet<ForeignKey> _foreignKeysOnlineTable = new HashSet<>(0);
                                             HashSet<Index> _indicesOnlineTable = new HashSet<>(0);
                                             TableInfo _inforOnlineTable = new TableInfo(
                                                "onlinetable", _columnsOnlineTable, _foreignKeysOnlineTable, _indicesOnlineTable
                                             );
                                             TableInfo _existingOnlineTable = TableInfo.read(db, "onlinetable");
                                             if (!_inforOnlineTable.equals(_existingOnlineTable)) {
                                                return new RoomOpenHelper.ValidationResult(
                                                   false,
                                                   "onlinetable(com.tencent.qqmusic.data.db.OnlineTableEntity).\n Expected:\n"
                                                      + _inforOnlineTable
                                                      + "\n Found:\n"
                                                      + _existingOnlineTable
                                                );
                                             } else {
                                                // Four columns keyed by id. uid, sid and openudid2
                                                // are nullable text.
                                                HashMap<String, Column> _columnsSession = new HashMap<>(4);
                                                _columnsSession.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                                _columnsSession.put("uid", new Column("uid", "TEXT", false, 0, null, 1));
                                                _columnsSession.put("sid", new Column("sid", "TEXT", false, 0, null, 1));
                                                _columnsSession.put("openudid2", new Column("openudid2", "TEXT", false, 0, null, 1));
                                                HashSet<ForeignKey> _foreignKeysSession = new HashSet<>(0);
                                                HashSet<Index> _indicesSession = new HashSet<>(0);
                                                TableInfo _inforSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
                                                TableInfo _existingSession = TableInfo.read(db, "session");
                                                if (!_inforSession.equals(_existingSession)) {
                                                   return new RoomOpenHelper.ValidationResult(
                                                      false,
                                                      "session(com.tencent.qqmusic.data.db.SessionEntity).\n Expected:\n"
                                                         + _inforSession
                                                         + "\n Found:\n"
                                                         + _existingSession
                                                   );
                                                } else {
                                                   // Fifteen columns. This is the last table checked,
                                                   // so reaching it means the twelve tables before it
                                                   // all matched.
                                                   HashMap<String, Column> _columnsSplash = new HashMap<>(15);
                                                   _columnsSplash.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                                                   _columnsSplash.put("sid", new Column("sid", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("start", new Column("start", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("state", new Column("state", "INTEGER", false, 0, null, 1));
                                                   // A keyword column name is compared as plain text.
                                                   // Quoting matters only inside SQL statements.
                                                   _columnsSplash.put("end", new Column("end", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("splash_type", new Column("splash_type", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("page_type", new Column("page_type", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("t_int_0", new Column("t_int_0", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("t_int_1", new Column("t_int_1", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("t_long_0", new Column("t_long_0", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("t_long_1", new Column("t_long_1", "INTEGER", false, 0, null, 1));
                                                   _columnsSplash.put("t_text_0", new Column("t_text_0", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("t_text_1", new Column("t_text_1", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("name", new Column("name", "TEXT", false, 0, null, 1));
                                                   _columnsSplash.put("url", new Column("url", "TEXT", false, 0, null, 1));
                                                   HashSet<ForeignKey> _foreignKeysSplash = new HashSet<>(0);
                                                   HashSet<Index> _indicesSplash = new HashSet<>(0);
                                                   TableInfo _inforSplash = new TableInfo("splash", _columnsSplash, _foreignKeysSplash, _indicesSplash);
                                                   TableInfo _existingSplash = TableInfo.read(db, "splash");
                                                   if (!_inforSplash.equals(_existingSplash)) {
                                                      return new RoomOpenHelper.ValidationResult(
                                                         false,
                                                         "splash(com.tencent.qqmusic.data.db.SplashEntity).\n Expected:\n"
                                                            + _inforSplash
                                                            + "\n Found:\n"
                                                            + _existingSplash
                                                      );
                                                   } else {
                                                      // A true result with no message is returned only
                                                      // after all thirteen tables match, which is what
                                                      // allows the open to proceed.
                                                      return new RoomOpenHelper.ValidationResult(true, null);
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            // No steps are needed before migrations run, so the body is empty.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            // Runs after migrations. No table in createAllTables is an FTS table, so this finds no
            // triggers of that kind that this schema created.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
               // Removes any trigger in the file whose name marks it as an FTS content sync
               // trigger.
               DBUtil.dropFtsSyncTriggers(db);
            }
         },
         "3ac63aa0bac51960c1bd0860ad023935",
         "c75842df0ae51b5613e6c8e8778f09bf"
      );
      // Builder chain: the config's context is passed first, then its name and the open helper, and the result
      // is built last.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
         .name(config.name)
         .callback(_openHelper)
         .build();
      // The factory taken from the config builds the helper that the database will use. The
      // delegate callbacks above run when that helper opens the file, not during this call.
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   /**
    * Deletes every row of the thirteen tables in one transaction (the tables themselves stay).
    */
   @Override
   public void clearAllTables() {
      // The check comes first, so a call on the main thread fails before any lock or transaction
      // is taken.
      super.assertNotMainThread();
      // The writable connection is needed because every statement below changes data.
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      // The try starts after the connection is obtained. If getWritableDatabase fails,
      // endTransaction and the cleanup steps are never reached.
      try {
         // Every DELETE runs inside one transaction, so either all thirteen tables are emptied or
         // none are. If any statement throws, setTransactionSuccessful is skipped and
         // endTransaction rolls the work back.
         super.beginTransaction();
         // No foreign keys exist between these tables, so the DELETE order has no effect on the
         // result.
         _db.execSQL("DELETE FROM `cgi_cache`");
         _db.execSQL("DELETE FROM `folders`");
         _db.execSQL("DELETE FROM `songs`");
         _db.execSQL("DELETE FROM `song_folders`");
         _db.execSQL("DELETE FROM `Local_MusicHallTable`");
         _db.execSQL("DELETE FROM `MediaScannerTable`");
         _db.execSQL("DELETE FROM `MusicHallTable`");
         _db.execSQL("DELETE FROM `UserInfo_table`");
         _db.execSQL("DELETE FROM `download`");
         _db.execSQL("DELETE FROM `musicScanRecord`");
         _db.execSQL("DELETE FROM `onlinetable`");
         _db.execSQL("DELETE FROM `session`");
         _db.execSQL("DELETE FROM `splash`");
         // Marks the work for commit. Until endTransaction runs in the finally block, nothing is
         // final.
         super.setTransactionSuccessful();
      } finally {
         // Ends the transaction on both paths: it commits after success and rolls back after an
         // exception.
         super.endTransaction();
         // The cursor is closed at once. Only the side effect matters: a full checkpoint copies
         // logged pages back into the main file before the VACUUM below.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite cannot VACUUM inside a transaction. If the caller already held an outer
         // transaction, the nested end leaves one open and this step is skipped.
         if (!_db.inTransaction()) {
            // Rebuilds the file to reclaim the space freed by the deletes. It runs only when no
            // transaction remains open.
            _db.execSQL("VACUUM");
         }
      }
   }

   /**
    * Maps UserDao.class to the list returned by UserDao_Impl.getRequiredConverters(). No other key is registered.
    */
   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // A fresh map is built on each call, with UserDao as its single key.
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /**
    * No automatic migrations are defined, so the spec map passed in is ignored.
    */
   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // With no arguments, this returns a fixed-size empty list. A caller that tries to add to it
      // gets an UnsupportedOperationException.
      return Arrays.asList();
   }

   /**
    * No auto-migration needs a spec class, so nothing has to be supplied when the database is
    * built.
    */
   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      // A new, empty and modifiable set is created on each call.
      HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
      return _autoMigrationSpecsSet;
   }
}
