/*
 * Keeps a SQLite record of scanned directories (table buckets) and the files found in them (table
 * files), so that later scans and lookups can read back stored paths, sizes, modification times
 * and per-directory file counts. The constructor fixes the database path and opens or creates the
 * database through initDirDatabase and initializeDb. Every other method works on the shared
 * database field, and most of them first check isDbOpen. Writes pass paths through escapeSql, and
 * file reads reverse it with unescapeSql. Each file row is tied to its directory by bucket_id,
 * which is the hashPath of the directory path with a trailing separator. Every method first tests
 * a bit in SwordSwitches.switches1, and when the bit is set and the proxy reports support, the
 * proxy's result is returned in place of the method's own body.
 */
package com.tencent.qqmusic.filescanner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.filescanner.business.ScannerWrapper;
import com.tencent.qqmusic.filescanner.performance.PerformanceProfileManager;
import com.tencent.qqmusic.filescanner.storage.QFile;
import com.tencent.qqmusic.filescanner.utils.Util4File;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.Util4Sql;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫描器的数据库操作
 */
public class DBHelper {
    /**
     * Null until initializeDb opens the file, and never reopened once set. All queries and
     * transactions in this class run on this one handle.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Full path of the database file: local_dir.db inside a folder named localalbum under the
     * app's database directory.
     */
    public String databasePath;

    /**
     * Keeps the application context, which only saveDbInode uses later, for shared preferences.
     * The database is opened before the constructor returns, so the instance is ready for use
     * unless opening failed, in which case database stays null.
     */
    public DBHelper(Context context) {
        this.context = context.getApplicationContext();
        String path = null;
        if (TextUtils.isEmpty(path)) {
            // With an app database directory D, this gives D/localalbum/local_dir.db;
            // getDatabasePath names a file, but here it serves as a folder.
            databasePath = context.getDatabasePath("localalbum").getAbsolutePath() + "/" + "local_dir.db";
        } else {
            databasePath = path + "/" + "local_dir.db";
        }
        initDirDatabase();
    }

    /**
     * Only checks that a handle was obtained. It does not check whether that handle was closed
     * later.
     */
    private boolean isDbOpen() {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 7 of switches1[17] is set and the proxy says the call is supported, the proxy's
        // Boolean is returned and the null check is skipped.
        if (switches1 != null && (switches1[17] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 144);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return database == null ? false : true;
    }

    // 目录不存在时创建该目录
    public static boolean deleteFile(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[20] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, null, 164);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns true on both paths, whether the path already existed or ensureDirectory was
        // called, so callers cannot tell the two apart.
        QFile file = new QFile(str);
        if (file.exists()) {
            return true;
        }
        file.ensureDirectory();
        return true;
    }

    /**
     * Doubles every single and double quote, so O'Neil becomes O''Neil and a"b becomes a""b. Null
     * or empty input is returned as it is. The insert and exact-match delete methods all store or
     * compare escaped paths, so a row is found only when both sides went through this method.
     */
    private String escapeSql(String sql) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[18] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sql, this, 148);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(sql)) {
            return sql;
        }
        return sql.replace("'", "''").replace("\"", "\"\"");
    }

    /** Reverses escapeSql: each doubled single or double quote becomes one again. */
    private static String unescapeSql(String sql) {
        return sql.replace("''", "'").replace("\"\"", "\"");
    }

    /**
     * Lowercases the path, then turns String.hashCode into decimal text, so paths that differ only
     * in case share a bucket. For example, both /a/ and /A/ give 48221 (47, then 47*31+97=1554,
     * then 1554*31+47=48221). A null path throws NullPointerException.
     */
    public static String hashPath(String filePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filePath, null, 175);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return String.valueOf(filePath.toLowerCase().hashCode());
    }

    private void initDirDatabase() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[17] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 140);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Log.w("DBHelper", "initDirDatabase");
        // Passing false means the file is only checked and never deleted here.
        boolean isDbExist = checkDbFileExists(false);
        SLog.e("DBHelper", "isDbExist: " + isDbExist);
        // When the file is missing, its folder is created first so that initializeDb can create
        // local_dir.db inside it.
        if (!isDbExist) {
            deleteFile(new QFile(databasePath).getParent());
            SQLiteDatabase db = database;
            if (db != null) {
                db.close();
                database = null;
            }
        }
        // Runs whether or not the file existed. An existing file is opened as it is, and a missing
        // one is created.
        initializeDb();
    }

    /**
     * Returns true only when the file exists and deleteIfExists is false. With true, an existing
     * file is deleted and false is returned, so the result always says whether the file is present
     * afterwards.
     */
    private boolean checkDbFileExists(boolean deleteIfExists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[17] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(deleteIfExists, this, 142);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        QFile file = new QFile(databasePath);
        SLog.d("DBHelper", "mDatabasePath : " + databasePath);
        if (!file.exists()) {
            return false;
        }
        if (deleteIfExists) {
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Stores the database file's inode under local_album_db_inode in the local_album_scan
     * preferences. commit writes synchronously before returning. It runs only from initializeDb,
     * right after a new handle is opened.
     */
    private void saveDbInode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[17] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 139);
            if (proxyResult.isSupported) {
                return;
            }
        }
        long inode = ScannerWrapper.getInode(databasePath);
        context.getSharedPreferences("local_album_scan", Context.MODE_PRIVATE).edit().putLong("local_album_db_inode", inode).commit();
    }

    /**
     * Deletes each listed directory from buckets by exact match on its escaped path. insertDirs
     * stores paths with a trailing separator, so only entries given in that form match. Returns
     * false for a null or empty list or a closed database, and otherwise returns true whether or
     * not the deletes committed.
     */
    public boolean deleteDirs(ArrayList<FileInfo> filterdDir) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[18] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filterdDir, this, 145);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (filterdDir == null || filterdDir.size() == 0 || !isDbOpen()) {
            return false;
        }
        try {
            // A single transaction covers the whole list, so a failure on any entry rolls back
            // every delete in the batch.
            database.beginTransaction();
            for (FileInfo fileInfo : filterdDir) {
                SQLiteDatabase db = database;
                db.delete("buckets", "dir_path=?", new String[]{escapeSql(fileInfo.getFilePath())});
            }
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            SLog.w("DBHelper", "deleteDBDirs 删除失败" + th.getMessage());
        } finally {
            try {
                // Without setTransactionSuccessful, which is skipped when an exception is thrown,
                // endTransaction rolls the batch back. Errors from endTransaction itself are
                // ignored.
                database.endTransaction();
            } catch (Throwable th2) {
            }
        }
        return true;
    }

    /**
     * Deletes file rows by exact, escaped _data path in one transaction. Failures are swallowed
     * and roll the whole batch back. The return value follows the same rules as deleteDirs.
     */
    public boolean deleteFiles(ArrayList<FileInfo> files) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(files, this, 174);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (files == null || files.size() == 0 || !isDbOpen()) {
            return false;
        }
        try {
            database.beginTransaction();
            for (FileInfo fileInfo : files) {
                database.delete("files", "_data=?", new String[]{escapeSql(fileInfo.getFilePath())});
            }
            database.setTransactionSuccessful();
        } catch (Throwable th) {
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable th2) {
            }
        }
        return true;
    }

    /**
     * There is no isDbOpen check. With a null database, the exception is caught, the failing
     * endTransaction is ignored, and false is returned.
     */
    public boolean deleteByPrefix(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 176);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean success = false;
        try {
            SLog.w("DBHelper", " dirs before remove : " + getDirCount());
            database.beginTransaction();
            // "path%" matches every row whose path starts with the given text, sub-folders
            // included. %, _ and \ in the path are escaped, so they match only themselves.
            String prefix = Util4Sql.escapeLike(path) + "%";
            success = (database.delete("buckets", "dir_path like ? ESCAPE '\\'", new String[]{prefix}) > 0);
            // Returns true only if both tables lost at least one row. For example, if three
            // directories but no files match, both deletes still commit but the result is false.
            success &= database.delete("files", "_data like ? ESCAPE '\\'", new String[]{prefix}) > 0;
            database.setTransactionSuccessful();
            // The before and after counts in the log come from getDirCount, which runs on the same
            // handle inside the transaction and so sees the uncommitted deletes.
            SLog.w("DBHelper", " dirs after remove : " + getDirCount());
        } catch (Throwable e) {
            SLog.e("DBHelper", "删除失败" + e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable th) {
            }
        }
        return success;
    }

    /**
     * Returns null when the database is closed, and an empty list when there are no rows or the
     * query fails. Rows come newest first by modified_time. Paths are returned as stored, without
     * unescapeSql.
     */
    public ArrayList<FileInfo> getDirs(boolean excludeEmptyDirs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[19] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excludeEmptyDirs, this, 154);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<FileInfo> dirs = new ArrayList<>();
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("buckets", TABLE_DIRS.columns, null, null, null, null, "modified_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                String[] columns = cursor.getColumnNames();
                if (columns.length > 0) {
                    // Positions 0 and 2 of the cursor columns are dir_path and File_count,
                    // following the order in TABLE_DIRS.
                    String str_path = columns[0];
                    String str_file = columns[2];
                    int path_index = cursor.getColumnIndex(str_path);
                    int file_count_index = cursor.getColumnIndex(str_file);
                    while (cursor.moveToNext()) {
                        FileInfo fileInfo = new FileInfo();
                        String path = cursor.getString(path_index);
                        int fileCount = cursor.getInt(file_count_index);
                        fileInfo.setFilePath(Util4File.addTrailingSeparator(path));
                        fileInfo.setFileCount(fileCount);
                        // With excludeEmptyDirs, a directory stored with File_count 0 is skipped.
                        // For example, counts 5, 0, 2 yield two entries.
                        if (excludeEmptyDirs) {
                            if (fileCount != 0) {
                                dirs.add(fileInfo);
                            }
                        } else {
                            dirs.add(fileInfo);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            SLog.e("DBHelper", th.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dirs;
    }

    /**
     * Unlike getDirs, this never returns null: a closed database gives a null cursor, and the
     * result is an empty list. Rows are ordered newest first.
     */
    public ArrayList<FileInfo> getAllFiles() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 171);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<FileInfo> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The cursor comes from queryFilesCursor, so the cursor's columns follow TABLE_FILES:
            // _data, _size, bucket_id, modified_time.
            cursor = queryFilesCursor();
            if (cursor != null && cursor.getCount() > 0) {
                String[] columns = cursor.getColumnNames();
                if (columns.length > 0) {
                    String str_path = columns[0];
                    String str_size = columns[1];
                    String str_bucket_id = columns[2];
                    String str_modified_time = columns[3];
                    int path_index = cursor.getColumnIndex(str_path);
                    int bucket_id_index = cursor.getColumnIndex(str_bucket_id);
                    int modified_time_index = cursor.getColumnIndex(str_modified_time);
                    int size_index = cursor.getColumnIndex(str_size);
                    while (cursor.moveToNext()) {
                        FileInfo fileInfo = new FileInfo();
                        // Stored paths have every single and double quote doubled by escapeSql, so
                        // unescapeSql returns the path as it was given. For example, a stored path
                        // of a''b reads back as a'b.
                        String path = unescapeSql(cursor.getString(path_index));
                        // Size and time are read with getLong, so values above the int range come
                        // back whole.
                        long modifiedTime = cursor.getLong(modified_time_index);
                        long size = cursor.getLong(size_index);
                        fileInfo.setFilePath(path);
                        fileInfo.setFileSize(size);
                        fileInfo.setModTime(modifiedTime);
                        files.add(fileInfo);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("DBHelper", e.getMessage());
        } finally {
            if (cursor != null) {
                // Closing here is required because queryFilesCursor passes ownership of the cursor
                // to its caller.
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Returns every file whose bucket_id matches the directory, newest first. Returns null only
     * when the database is closed.
     */
    public ArrayList<FileInfo> getFilesByBucket(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 173);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (!isDbOpen()) {
            return null;
        }
        ArrayList<FileInfo> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // The key is built exactly as in insertFiles. For example, /music and /music/ both
            // hash the trailing-separator form, and /Music/ gives the same id because hashPath
            // lowercases.
            cursor = database.query("files", TABLE_FILES.columns, "bucket_id=?", new String[]{hashPath(Util4File.addTrailingSeparator(path))}, null, null, "modified_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                String[] columns = cursor.getColumnNames();
                if (columns.length > 0) {
                    String str_path = columns[0];
                    String str_size = columns[1];
                    String str_bucket_id = columns[2];
                    String str_modified_time = columns[3];
                    int path_index = cursor.getColumnIndex(str_path);
                    int bucket_id_index = cursor.getColumnIndex(str_bucket_id);
                    int modified_time_index = cursor.getColumnIndex(str_modified_time);
                    int size_index = cursor.getColumnIndex(str_size);
                    while (cursor.moveToNext()) {
                        FileInfo fileInfo = new FileInfo();
                        String path2 = unescapeSql(cursor.getString(path_index));
                        long modifiedTime = cursor.getLong(modified_time_index);
                        long size = cursor.getLong(size_index);
                        fileInfo.setFilePath(path2);
                        fileInfo.setFileSize(size);
                        fileInfo.setModTime(modifiedTime);
                        files.add(fileInfo);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            SLog.e("DBHelper", th.getMessage());
        } finally {
            // Not wrapped in a try, unlike the write methods, so a failure here is thrown after
            // the cursor close is skipped.
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Finds files whose stored path contains the given text, ignoring case, newest first. Returns
     * null only when the database is closed.
     */
    public ArrayList<FileInfo> searchFilesByKeyword(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[21] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 172);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        if (!isDbOpen()) {
            return null;
        }
        // The profiler starts only after the open check, so begin and stop are always paired when
        // the method reaches the query.
        PerformanceProfileManager.getInstance().getProfiler("getFilesByDir").begin();
        ArrayList<FileInfo> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // A trailing separator is appended to the search text, so it only matches where the
            // text is followed by a separator, as a folder name. For example, with / as the
            // separator, rock matches /sdcard/rock/a.mp3 but not /sdcard/rocks/a.mp3.
            cursor = database.query("files", TABLE_FILES.columns, "instr(lower(_data), lower(?)) > 0", new String[]{Util4File.addTrailingSeparator(path)}, null, null, "modified_time DESC");
            if (cursor != null && cursor.getCount() > 0) {
                String[] columns = cursor.getColumnNames();
                if (columns.length > 0) {
                    String str_path = columns[0];
                    String str_size = columns[1];
                    String str_bucket_id = columns[2];
                    String str_modified_time = columns[3];
                    int path_index = cursor.getColumnIndex(str_path);
                    int bucket_id_index = cursor.getColumnIndex(str_bucket_id);
                    int modified_time_index = cursor.getColumnIndex(str_modified_time);
                    int size_index = cursor.getColumnIndex(str_size);
                    while (cursor.moveToNext()) {
                        FileInfo fileInfo = new FileInfo();
                        String path2 = unescapeSql(cursor.getString(path_index));
                        long modifiedTime = cursor.getLong(modified_time_index);
                        long size = cursor.getLong(size_index);
                        fileInfo.setFilePath(path2);
                        fileInfo.setFileSize(size);
                        fileInfo.setModTime(modifiedTime);
                        files.add(fileInfo);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            SLog.e("DBHelper", th.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        PerformanceProfileManager.getInstance().getProfiler("getFilesByDir").stop();
        return files;
    }

    /**
     * Returns the number of buckets rows, or -1 if the statement cannot run. With a null database,
     * the exception is thrown inside the try and caught, so the result is -1.
     */
    public long getDirCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[20] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 168);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long count = -1;
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement("select count(dir_path) from buckets");
            if (statement != null) {
                count = statement.simpleQueryForLong();
                Log.w("DBHelper", "simpleQueryForLong: " + count);
            }
        } catch (Exception e) {
            SLog.e("DBHelper", e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return count;
    }

    /**
     * Does nothing and returns true when a handle already exists. Otherwise it opens or creates
     * the file, makes sure both tables exist, and records the file's inode.
     */
    public boolean initializeDb() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[17] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 143);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Log.w("DBHelper", "initializeDB");
        if (database == null) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
            } catch (SQLiteException e2) {
                try {
                    // A single retry after the first SQLiteException. If the second attempt also
                    // fails, false is returned and database stays null.
                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                } catch (SQLiteException e3) {
                    SLog.e("DBHelper", "initializeDB openOrCreateDatabase ERROR :" + databasePath);
                    return false;
                }
            }
            if (database == null) {
                return false;
            }
            try {
                int version = database.getVersion();
                // Version 0 is SQLite's default for a new file and 10 is the current schema. Any
                // other value, such as 9, drops both tables, and they are rebuilt empty below.
                if (version != 0 && version != 10) {
                    database.execSQL("DROP TABLE IF EXISTS buckets");
                    database.execSQL("DROP TABLE IF EXISTS files");
                }
                database.setVersion(10);
                // IF NOT EXISTS keeps the existing rows when the file is already at version 10.
                database.execSQL("CREATE TABLE IF NOT EXISTS buckets (dir_path TEXT PRIMARY KEY,modified_time INTEGER,File_count INTEGER);");
                database.execSQL("CREATE TABLE IF NOT EXISTS files (_data TEXT PRIMARY KEY,bucket_id TEXT,_size INTEGER,modified_time INTEGER);");
            } catch (Throwable e) {
                SLog.e("DBHelper", "initializeDB  ERROR :" + databasePath);
                SLog.e("DBHelper", e.getMessage());
            }
            saveDbInode();
        }
        return true;
    }

    /**
     * Writes one files row per entry, all under the bucket_id of dirpath. Returns false only for
     * an empty list or a closed database, and true otherwise, even if the batch rolled back.
     */
    public boolean insertFiles(ArrayList<FileInfo> subfiles, String dirpath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[19] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{subfiles, dirpath}, this, 158);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        SLog.d("DBHelper", "insertNewDirFiles");
        if (subfiles == null || subfiles.size() == 0 || !isDbOpen()) {
            return false;
        }
        try {
            database.beginTransaction();
            // One ContentValues is reused, and it is cleared at the start of each pass so no value
            // carries over between rows.
            ContentValues cv = new ContentValues();
            for (FileInfo fileInfo : subfiles) {
                cv.clear();
                cv.put("_size", Long.valueOf(fileInfo.getFileSize()));
                cv.put("_data", escapeSql(fileInfo.getFilePath()));
                cv.put("bucket_id", hashPath(Util4File.addTrailingSeparator(dirpath)));
                cv.put("modified_time", Long.valueOf(fileInfo.getLastModTime()));
                // replace is insert-or-replace on the primary key _data, so scanning the same path
                // again updates its size, time and bucket instead of failing.
                database.replace("files", (String) null, cv);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            SLog.e("DBHelper", "SQLiteConstraintException: " + e);
        } catch (Throwable th2) {
            SLog.e("DBHelper", "insertNewDirFiles ERROR: " + th2);
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable th4) {
                SLog.e("DBHelper", th4.getMessage());
            }
        }
        return true;
    }

    /**
     * Stores each directory with a trailing separator, escaped, together with its time and file
     * count. The return rules match insertFiles.
     */
    public boolean insertDirs(ArrayList<FileInfo> filterdDir) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[18] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filterdDir, this, 147);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (filterdDir == null || filterdDir.size() == 0 || !isDbOpen()) {
            return false;
        }
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            for (FileInfo fileInfo : filterdDir) {
                cv.clear();
                cv.put("dir_path", escapeSql(Util4File.addTrailingSeparator(fileInfo.getFilePath())));
                cv.put("modified_time", Long.valueOf(fileInfo.getLastModTime()));
                cv.put("File_count", Integer.valueOf(fileInfo.getFileCount()));
                // Keyed on dir_path, so a directory that is already present gets its time and
                // count overwritten.
                database.replace("buckets", (String) null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            SLog.w("DBHelper", "insertNewDirs 插入失败 ：" + th.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable th3) {
            }
        }
        return true;
    }

    /**
     * True when the file is missing or the directory count is zero or below, which includes the -1
     * that getDirCount gives on error. For example, an existing file with 12 directories gives
     * false.
     */
    public boolean needsRebuild() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[17] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 141);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (new QFile(databasePath).exists() && getDirCount() > 0) ? false : true;
    }

    /**
     * Returns the stored directories keyed by their stored path, and never null: an empty map when
     * the database is closed, or a partial map if reading fails partway. Type is 1 when File_count
     * is above 0, and 0 otherwise.
     */
    public HashMap<String, FileInfo> getDirMap() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[19] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 155);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        HashMap<String, FileInfo> map = new HashMap<>();
        if (!isDbOpen()) {
            return map;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("buckets", TABLE_DIRS.columns, (String) null, (String[]) null, (String) null, (String) null, (String) null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, so this depends on the order in TABLE_DIRS:
                    // path, time, count.
                    String path = cursor.getString(0);
                    long lastmodified_time = cursor.getLong(1);
                    int filecount = cursor.getInt(2);
                    FileInfo info = new FileInfo();
                    info.setFilePath(path);
                    info.setType(filecount > 0 ? 1 : 0);
                    info.setModTime(lastmodified_time);
                    // dir_path is the primary key, so each key appears once and put never
                    // overwrites an entry.
                    map.put(path, info);
                }
            }
        } catch (Throwable th) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Returns a cursor over all file rows, newest first, or null if the database is closed or the
     * query fails. The caller must close it.
     */
    public Cursor queryFilesCursor() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[18] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 151);
            if (proxyResult.isSupported) {
                return (Cursor) proxyResult.result;
            }
        }

        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("files", TABLE_FILES.columns, (String) null, (String[]) null, (String) null, (String) null, "modified_time DESC");
        } catch (Throwable th) {
            SLog.e("DBHelper", th.getMessage());
        }
        return cursor;
    }

    /**
     * The order of these columns matters: getDirs and getDirMap pick columns by their position in
     * this array.
     */
    public interface TABLE_DIRS {
        String[] columns = {"dir_path", "modified_time", "File_count"};
    }

    /**
     * getAllFiles, getFilesByBucket and searchFilesByKeyword take positions 0 to 3 of the cursor's
     * column names and so depend on this order.
     */
    public interface TABLE_FILES {
        String[] columns = {"_data", "_size", "bucket_id", "modified_time"};
    }
}
