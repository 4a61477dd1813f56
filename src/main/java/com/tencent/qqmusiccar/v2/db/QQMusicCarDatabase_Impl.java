/*
 * Implements a Room database that holds five tables (favourite albums, long-radio progress,
 * long-radio sort types, MV folders and pop-box state) and hands out lazily built DAO singletons
 * over it. Room calls createOpenHelper with its configuration, and the returned helper drives the
 * anonymous delegate: createAllTables on a fresh file, onValidateSchema against an existing one,
 * and onOpen, which stores the open database and starts the invalidation tracker. Every overridden
 * method except clearAllTables first tests one bit of SwordSwitches.switches4, and when that bit
 * is set and SwordProxy reports the call supported, it returns the proxy's result instead of
 * running its own body. The DAO getters all lock the same monitor, this.
 */
package com.tencent.qqmusiccar.v2.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.db.album.FavAlbumDao;
import com.tencent.qqmusiccar.v2.db.album.FavAlbumDao_Impl;
import com.tencent.qqmusiccar.v2.db.longradio.LastLongRadioDao;
import com.tencent.qqmusiccar.v2.db.longradio.LastLongRadioDao_Impl;
import com.tencent.qqmusiccar.v2.db.longradio.LongRadioSortTypeDao;
import com.tencent.qqmusiccar.v2.db.longradio.LongRadioSortTypeDao_Impl;
import com.tencent.qqmusiccar.v2.db.mv.MVDetailDAO;
import com.tencent.qqmusiccar.v2.db.mv.MVDetailDAO_Impl;
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalInfoDao;
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the tables listed in createInvalidationTracker; DAO instances are cached in
 * the volatile fields below and built against this object.
 */
public final class QQMusicCarDatabase_Impl extends QQMusicCarDatabase {
    /**
     * Cached DAO, null until the first getFavAlbumDao call. It is volatile so a thread taking the
     * unlocked fast path sees a fully built instance published by another thread.
     */
    private volatile FavAlbumDao _favAlbumDao;

    /**
     * Cached DAO for last long-radio progress, filled lazily under the lock in
     * getLastLongRadioDao.
     */
    private volatile LastLongRadioDao _lastLongRadioDao;

    /**
     * Cached MV detail DAO, filled lazily under the lock in getMVDetailDao.
     */
    private volatile MVDetailDAO _mVDetailDAO;

    /**
     * Cached pop-box DAO, filled lazily under the lock in getPopBoxLocalInfoDao.
     */
    private volatile PopBoxLocalInfoDao _popBoxLocalInfoDao;

    @Override
    public FavAlbumDao getFavAlbumDao() {
        // The bit read is bit 6 of byte 401. The null check keeps the method working when the
        // switch array has not been set.
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[401] >> 6) & 1) > 0) {
            // The getter has no parameter, so null is passed as the argument. If isSupported is
            // false, control falls through to the normal lazy creation below.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36815);
            if (result.isSupported) {
                return (FavAlbumDao) result.result;
            }
        }
        // Fast path without locking once the DAO exists. It relies on the field being volatile.
        if (this._favAlbumDao != null) {
            return this._favAlbumDao;
        }
        FavAlbumDao favAlbumDao;
        // All four getters lock the same monitor, so creating one DAO briefly blocks the others'
        // first creation. Later calls avoid the lock through the fast path.
        synchronized (this) {
            // Re-checked inside the lock because two threads can both pass the unlocked null test.
            // Without this check each thread would build its own FavAlbumDao_Impl.
            if (this._favAlbumDao == null) {
                this._favAlbumDao = new FavAlbumDao_Impl(this);
            }
            // Read while still holding the lock, so the value returned is the one stored by
            // whichever thread won.
            favAlbumDao = this._favAlbumDao;
        }
        return favAlbumDao;
    }

    @Override
    public LastLongRadioDao getLastLongRadioDao() {
        byte[] switches = SwordSwitches.switches4;
        // Bit 7 of byte 401 gates this getter. The rest mirrors getFavAlbumDao: unlocked fast
        // path, then a locked re-check and create.
        if (switches != null && ((switches[401] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36816);
            if (result.isSupported) {
                return (LastLongRadioDao) result.result;
            }
        }
        if (this._lastLongRadioDao != null) {
            return this._lastLongRadioDao;
        }
        LastLongRadioDao lastLongRadioDao;
        synchronized (this) {
            if (this._lastLongRadioDao == null) {
                this._lastLongRadioDao = new LastLongRadioDao_Impl(this);
            }
            lastLongRadioDao = this._lastLongRadioDao;
        }
        return lastLongRadioDao;
    }

    @Override
    public MVDetailDAO getMVDetailDao() {
        byte[] switches = SwordSwitches.switches4;
        // Worked example: if switches[402] were 0b00000110, shifting right by 1 gives 0b011, and
        // masking with 1 gives 1, so this getter is proxied. The same byte would also set bit 2,
        // which gates getPopBoxLocalInfoDao.
        if (switches != null && ((switches[402] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36818);
            if (result.isSupported) {
                return (MVDetailDAO) result.result;
            }
        }
        if (this._mVDetailDAO != null) {
            return this._mVDetailDAO;
        }
        MVDetailDAO mvDetailDao;
        synchronized (this) {
            // Created only once per database object; the implementation receives this database so
            // its queries run on the same open helper.
            if (this._mVDetailDAO == null) {
                this._mVDetailDAO = new MVDetailDAO_Impl(this);
            }
            mvDetailDao = this._mVDetailDAO;
        }
        return mvDetailDao;
    }

    @Override
    public PopBoxLocalInfoDao getPopBoxLocalInfoDao() {
        byte[] switches = SwordSwitches.switches4;
        // Bit 2 of byte 402 gates this getter; the lazy, double-checked creation follows the same
        // pattern as the other DAO getters.
        if (switches != null && ((switches[402] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36819);
            if (result.isSupported) {
                return (PopBoxLocalInfoDao) result.result;
            }
        }
        if (this._popBoxLocalInfoDao != null) {
            return this._popBoxLocalInfoDao;
        }
        PopBoxLocalInfoDao popBoxLocalInfoDao;
        synchronized (this) {
            if (this._popBoxLocalInfoDao == null) {
                this._popBoxLocalInfoDao = new PopBoxLocalInfoDao_Impl(this);
            }
            popBoxLocalInfoDao = this._popBoxLocalInfoDao;
        }
        return popBoxLocalInfoDao;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[401] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36810);
            if (result.isSupported) {
                return (InvalidationTracker) result.result;
            }
        }
        // Builds the tracker with empty shadow-table and view maps plus the five table names.
        // These names must stay identical to the tables created in createAllTables, or observers
        // of a table would not be notified when it changes.
        return new androidx.room.InvalidationTracker(this, new HashMap(0), new HashMap(0), "fav_album", "long_radio_last_progress", "long_radio_sort_type", "mv_folders", "pop_box_local_info");
    }

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        byte[] switches = SwordSwitches.switches4;
        // Bit 0 of byte 401. Unlike the getters, the proxy receives the configuration as its
        // argument.
        if (switches != null && ((switches[401] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(databaseConfiguration, this, 36809);
            if (result.isSupported) {
                return (SupportSQLiteOpenHelper) result.result;
            }
        }
        // Builds the open helper through the configured factory, using the configuration's context
        // and file name. RoomOpenHelper receives the delegate at schema version 2, an identity
        // hash and a legacy hash. On open, Room compares the hash stored in room_master_table with
        // these hashes to decide whether the schema matches.
        return databaseConfiguration.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new androidx.room.RoomOpenHelper(databaseConfiguration, new androidx.room.RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                // Inside the delegate, this is the anonymous delegate, not the database, so that
                // object is what the proxy receives.
                if (switches != null && ((switches[408] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36868).isSupported) {
                    return;
                }
                // The id column is AUTOINCREMENT, so SQLite assigns it when a row is inserted with
                // id 0 or null. Every other column is NOT NULL, which matches the notNull flags
                // checked in onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fav_album` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dirType` INTEGER NOT NULL, `albumid` INTEGER NOT NULL, `albummid` TEXT NOT NULL, `albumname` TEXT NOT NULL, `singerid` INTEGER NOT NULL, `singername` TEXT NOT NULL, `url` TEXT NOT NULL, `bigpic` TEXT NOT NULL, `songnum` INTEGER NOT NULL, `pubtime` INTEGER NOT NULL, `timetag` INTEGER NOT NULL, `optype` INTEGER NOT NULL, `status` INTEGER NOT NULL, `ordertime` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `beLongUin` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `long_radio_last_progress` (`songId` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`songId`))");
                // The composite key (albumId, uin) keeps one sort type per album per account.
                // Inserting a duplicate pair conflicts with the key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `long_radio_sort_type` (`albumId` INTEGER NOT NULL, `uin` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `uin`))");
                // The key order uin, vid, db_tag must match the primary-key positions 1, 2 and 3
                // in onValidateSchema. item_index is the only nullable column, and db_tag defaults
                // to 0.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mv_folders` (`db_tag` INTEGER NOT NULL DEFAULT 0, `uin` TEXT NOT NULL, `mid` TEXT NOT NULL, `mvName` TEXT NOT NULL, `mvPicurl` TEXT NOT NULL, `playcount` INTEGER NOT NULL, `publishDate` INTEGER NOT NULL, `singerId` INTEGER NOT NULL, `singerMid` TEXT NOT NULL, `singerName` TEXT NOT NULL, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `uploaderNick` TEXT NOT NULL, `vid` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `icon_type` INTEGER NOT NULL, `item_index` INTEGER, PRIMARY KEY(`uin`, `vid`, `db_tag`))");
                // last_shown and checked default to 0, and validation expects the default text "0"
                // for both.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pop_box_local_info` (`uin` TEXT NOT NULL, `popBoxId` TEXT NOT NULL, `last_shown` INTEGER NOT NULL DEFAULT 0, `checked` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`uin`, `popBoxId`))");
                // Room's bookkeeping table. It is created after the entity tables so the identity
                // row below can be written.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. It must equal the first hash given to
                // RoomOpenHelper, or the next open treats the file as a different schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fca102759d41943869555557723f8199')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[408] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36869).isSupported) {
                    return;
                }
                // Drops every entity table but not room_master_table; createAllTables later
                // recreates the tables and replaces the identity row.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `fav_album`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `long_radio_last_progress`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `long_radio_sort_type`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mv_folders`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pop_box_local_info`");
                // mCallbacks may be null when no callbacks were registered. Each callback is told
                // about the destructive migration after the tables are gone.
                if (QQMusicCarDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = QQMusicCarDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((androidx.room.RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[408] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36870).isSupported) {
                    return;
                }
                // Runs registered onCreate callbacks after Room has created the tables on a new
                // database file.
                if (QQMusicCarDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = QQMusicCarDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((androidx.room.RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[408] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36871).isSupported) {
                    return;
                }
                // The database must be stored before the tracker is initialised, because both
                // later queries and the tracker rely on this open connection.
                QQMusicCarDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Sets up change tracking on the freshly opened connection. User onOpen callbacks
                // run only after this, so they can already observe table changes.
                QQMusicCarDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (QQMusicCarDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = QQMusicCarDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((androidx.room.RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                // Apart from the proxy check this hook does nothing after a migration.
                if (switches != null && ((switches[409] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36873).isSupported) {
                    return;
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[408] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36872).isSupported) {
                    return;
                }
                // Removes the triggers Room keeps for full-text-search tables before any migration
                // changes the schema.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            @NonNull
            public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Gated by bit 1 of byte 409. A supported proxy result replaces the whole schema
                // check.
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[409] >> 1) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(supportSQLiteDatabase, this, 36874);
                    if (result.isSupported) {
                        return (androidx.room.RoomOpenHelper.ValidationResult) result.result;
                    }
                }
                // Each expected column records its name, SQL type, whether it is NOT NULL, its
                // 1-based position in the primary key (0 means not part of the key), its default
                // text, and a created-from marker. Only id has position 1 here.
                HashMap favAlbumColumns = new HashMap(17);
                favAlbumColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                favAlbumColumns.put("dirType", new TableInfo.Column("dirType", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("albumid", new TableInfo.Column("albumid", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("albummid", new TableInfo.Column("albummid", "TEXT", true, 0, null, 1));
                favAlbumColumns.put("albumname", new TableInfo.Column("albumname", "TEXT", true, 0, null, 1));
                favAlbumColumns.put("singerid", new TableInfo.Column("singerid", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("singername", new TableInfo.Column("singername", "TEXT", true, 0, null, 1));
                favAlbumColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                favAlbumColumns.put("bigpic", new TableInfo.Column("bigpic", "TEXT", true, 0, null, 1));
                favAlbumColumns.put("songnum", new TableInfo.Column("songnum", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("pubtime", new TableInfo.Column("pubtime", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("timetag", new TableInfo.Column("timetag", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("optype", new TableInfo.Column("optype", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("ordertime", new TableInfo.Column("ordertime", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                favAlbumColumns.put("beLongUin", new TableInfo.Column("beLongUin", "INTEGER", true, 0, null, 1));
                // The expected table has no foreign keys or indices. TableInfo.read loads the
                // actual structure from the open file, so the two can be compared with equals.
                TableInfo expectedFavAlbum = new TableInfo("fav_album", favAlbumColumns, new HashSet(0), new HashSet(0));
                TableInfo existingFavAlbum = TableInfo.read(supportSQLiteDatabase, "fav_album");
                // Validation stops at the first table that differs. Tables are checked in the
                // order fav_album, long_radio_last_progress, long_radio_sort_type, mv_folders and
                // pop_box_local_info, and the failure message prints the expected and found
                // structures.
                if (!expectedFavAlbum.equals(existingFavAlbum)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "fav_album(com.tencent.qqmusiccar.v2.db.album.FavAlbumData).\n Expected:\n" + expectedFavAlbum + "\n Found:\n" + existingFavAlbum);
                }
                HashMap lastProgressColumns = new HashMap(4);
                // songId is the sole key column (position 1), matching PRIMARY KEY(songId) in
                // createAllTables.
                lastProgressColumns.put("songId", new TableInfo.Column("songId", "INTEGER", true, 1, null, 1));
                lastProgressColumns.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0, null, 1));
                lastProgressColumns.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, 1));
                lastProgressColumns.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, 1));
                TableInfo expectedLastProgress = new TableInfo("long_radio_last_progress", lastProgressColumns, new HashSet(0), new HashSet(0));
                TableInfo existingLastProgress = TableInfo.read(supportSQLiteDatabase, "long_radio_last_progress");
                if (!expectedLastProgress.equals(existingLastProgress)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "long_radio_last_progress(com.tencent.qqmusiccar.v2.db.longradio.LastProgressData).\n Expected:\n" + expectedLastProgress + "\n Found:\n" + existingLastProgress);
                }
                HashMap sortTypeColumns = new HashMap(3);
                // Worked check: albumId has position 1 and uin position 2, the same order as
                // PRIMARY KEY(albumId, uin). Swapping them in the DDL would make equals fail here.
                sortTypeColumns.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 1, null, 1));
                sortTypeColumns.put("uin", new TableInfo.Column("uin", "INTEGER", true, 2, null, 1));
                sortTypeColumns.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, 1));
                TableInfo expectedSortType = new TableInfo("long_radio_sort_type", sortTypeColumns, new HashSet(0), new HashSet(0));
                TableInfo existingSortType = TableInfo.read(supportSQLiteDatabase, "long_radio_sort_type");
                if (!expectedSortType.equals(existingSortType)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "long_radio_sort_type(com.tencent.qqmusiccar.v2.db.longradio.LongRadioSortTypeData).\n Expected:\n" + expectedSortType + "\n Found:\n" + existingSortType);
                }
                HashMap mvFolderColumns = new HashMap(18);
                // db_tag is third in the key and its default text is "0", matching DEFAULT 0 in
                // the CREATE statement.
                mvFolderColumns.put("db_tag", new TableInfo.Column("db_tag", "INTEGER", true, 3, "0", 1));
                mvFolderColumns.put("uin", new TableInfo.Column("uin", "TEXT", true, 1, null, 1));
                mvFolderColumns.put("mid", new TableInfo.Column("mid", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("mvName", new TableInfo.Column("mvName", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("mvPicurl", new TableInfo.Column("mvPicurl", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("playcount", new TableInfo.Column("playcount", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("singerId", new TableInfo.Column("singerId", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("singerMid", new TableInfo.Column("singerMid", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("singerName", new TableInfo.Column("singerName", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("uploaderNick", new TableInfo.Column("uploaderNick", "TEXT", true, 0, null, 1));
                mvFolderColumns.put("vid", new TableInfo.Column("vid", "TEXT", true, 2, null, 1));
                mvFolderColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                mvFolderColumns.put("icon_type", new TableInfo.Column("icon_type", "INTEGER", true, 0, null, 1));
                // The notNull flag is false here because item_index was created without NOT NULL.
                // Changing one side alone would fail validation.
                mvFolderColumns.put("item_index", new TableInfo.Column("item_index", "INTEGER", false, 0, null, 1));
                TableInfo expectedMvFolders = new TableInfo("mv_folders", mvFolderColumns, new HashSet(0), new HashSet(0));
                TableInfo existingMvFolders = TableInfo.read(supportSQLiteDatabase, "mv_folders");
                if (!expectedMvFolders.equals(existingMvFolders)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "mv_folders(com.tencent.qqmusiccar.v2.db.mv.MVDetailEntity).\n Expected:\n" + expectedMvFolders + "\n Found:\n" + existingMvFolders);
                }
                HashMap popBoxColumns = new HashMap(4);
                // uin and popBoxId form the two-column key, at positions 1 and 2.
                popBoxColumns.put("uin", new TableInfo.Column("uin", "TEXT", true, 1, null, 1));
                popBoxColumns.put("popBoxId", new TableInfo.Column("popBoxId", "TEXT", true, 2, null, 1));
                // Both flag columns expect the default "0". A table created without DEFAULT 0
                // would not match.
                popBoxColumns.put("last_shown", new TableInfo.Column("last_shown", "INTEGER", true, 0, "0", 1));
                popBoxColumns.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, "0", 1));
                TableInfo expectedPopBox = new TableInfo("pop_box_local_info", popBoxColumns, new HashSet(0), new HashSet(0));
                TableInfo existingPopBox = TableInfo.read(supportSQLiteDatabase, "pop_box_local_info");
                if (!expectedPopBox.equals(existingPopBox)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "pop_box_local_info(com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalInfoData).\n Expected:\n" + expectedPopBox + "\n Found:\n" + existingPopBox);
                }
                // Reached only when all five tables match; the null message signals success.
                return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fca102759d41943869555557723f8199", "51604eea7543ca783236141aed125598")).build());
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room's guard against running this blocking clear on the main thread.
        super.assertNotMainThread();
        // Opens or reuses the writable database through the helper built by createOpenHelper.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes run in one transaction, so a failure partway leaves every table as
            // it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `fav_album`");
            _db.execSQL("DELETE FROM `long_radio_last_progress`");
            _db.execSQL("DELETE FROM `long_radio_sort_type`");
            _db.execSQL("DELETE FROM `mv_folders`");
            _db.execSQL("DELETE FROM `pop_box_local_info`");
            // Marked successful only after the last delete. If any execSQL throws, this line is
            // skipped and endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction begun above is always closed.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The
            // cursor is closed at once because its rows are not used.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If a caller's outer transaction is still
            // open, the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        byte[] switches = SwordSwitches.switches4;
        // Bit 5 of byte 401; the proxy receives the spec map passed in by Room.
        if (switches != null && ((switches[401] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(map, this, 36814);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // No automatic migrations are defined, so the map is ignored and an empty list is
        // returned.
        return new ArrayList();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[401] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36813);
            if (result.isSupported) {
                return (Set) result.result;
            }
        }
        // No auto-migration spec classes are required, so an empty set is returned.
        return new HashSet();
    }

    @NonNull
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        byte[] switches = SwordSwitches.switches4;
        // Bit 3 of byte 401 gates the converter lookup.
        if (switches != null && ((switches[401] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36812);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // Maps five DAO interfaces to the converter classes their implementations report. Room
        // uses this map to check that the required type converters were provided.
        HashMap converters = new HashMap();
        converters.put(FavAlbumDao.class, FavAlbumDao_Impl.getRequiredConverters());
        converters.put(LastLongRadioDao.class, LastLongRadioDao_Impl.getRequiredConverters());
        converters.put(LongRadioSortTypeDao.class, LongRadioSortTypeDao_Impl.getRequiredConverters());
        converters.put(MVDetailDAO.class, MVDetailDAO_Impl.getRequiredConverters());
        converters.put(PopBoxLocalInfoDao.class, PopBoxLocalInfoDao_Impl.getRequiredConverters());
        return converters;
    }
}
