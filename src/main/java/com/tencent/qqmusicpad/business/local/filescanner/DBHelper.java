/*
 * Keeps a private SQLite cache of scanned directories (the "buckets" table, keyed by dir_path) and
 * their files (the "files" table, keyed by _data and grouped by bucket_id) at a fixed path under
 * the app database directory. The constructor resolves that path and opens the database through
 * initDirDatabase and initializeDB. initializeDB also records the file's inode in shared
 * preferences, so isNeedToForceScan can later tell that the file was replaced. Every read and
 * write goes through the single database field, and once deleteDatabase nulls it, the
 * isDbOpen-guarded methods return false, empty lists or null. Batch writes each run inside one
 * transaction and swallow errors, so an exception rolls the whole batch back.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusicpad.MusicApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

class DBHelper
{
  /**
   * The only connection. It is null until initializeDB succeeds and again after deleteDatabase,
   * and isDbOpen tests just this field.
   */
  private SQLiteDatabase database;
  private Context context;
  /**
   * Absolute path of the database file, by default local_dir.db inside the app's
   * databases/localalbum directory. isDbExist, isDbEmpty, deleteDatabase and both inode checks all
   * read it.
   */
  public String dbPath;

  public DBHelper(Context context)
  {
    // Stores the application context, which saveDbInode and isNeedToForceScan later use to reach
    // shared preferences.
    this.context = context.getApplicationContext();
    // no custom database directory is configured, so the default one is used
    String customDir = null;
    if (TextUtils.isEmpty(customDir))
      this.dbPath = (context.getDatabasePath("localalbum").getAbsolutePath() + File.separator + "local_dir.db");
    else
      this.dbPath = (customDir + File.separator + "local_dir.db");
    // Opens or creates the database right away, so a constructed helper is usable unless both open
    // attempts failed, in which case database stays null.
    initDirDatabase();
  }

  /**
   * Creates the directory and an empty .nomedia marker inside it only when the directory is
   * missing, so an existing directory gets no marker. It returns true in every case. If mkdirs
   * fails, createNewFile throws an IOException, which is only logged.
   */
  public static boolean ensureDirWithNoMedia(String path)
  {
    File dir = new File(path);
    if (dir.exists())
      return true;
    dir.mkdirs();
    File noMediaFile = new File(path + "/.nomedia");
    try
    {
      noMediaFile.createNewFile();
    }
    catch (IOException e)
    {
      Logger.error("DBHelper", e);
    }
    return true;
  }

  /**
   * Doubles each single and double quote, so it's becomes it''s. Null and empty input come back
   * unchanged. Callers apply it before insert, so a quoted path is stored in its doubled form.
   */
  private String escapeSqlString(String value)
  {
    if (TextUtils.isEmpty(value))
      return value;
    return value.replace("'", "''").replace("\"", "\"\"");
  }

  /**
   * Asks ScannerUtils for a cursor over the bucket derived from the file's path and collects the
   * first column of every row. A null cursor gives an empty list.
   */
  private ArrayList<String> getBucketFilePaths(Context context, FileInfo info)
  {
    ArrayList<String> paths = new ArrayList<>();
    Cursor cursor = ScannerUtils.queryFileCursor(context, ScannerUtils.getBucketID(info.getFilePath()));
    if (cursor != null)
    {
      String[] columnNames = cursor.getColumnNames();
      // Reads the column by the cursor's first column name, so the list holds whatever column
      // queryFileCursor projects first.
      int columnIndex = cursor.getColumnIndex(columnNames[0]);
      Logger.debug("DBHelper", " cursor size " + cursor.getCount() + " info " + info);
      // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never runs.
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        String path = cursor.getString(columnIndex);
        paths.add(path);
        cursor.moveToNext();
      }
      cursor.close();
    }
    else
    {
      Logger.info("DBHelper", "cursor is null!!!");
    }
    return paths;
  }

  /**
   * When the file is missing, its parent directory is created first (with a .nomedia marker) and
   * any open handle is dropped, so initializeDB opens a fresh file in an existing directory.
   */
  private void initDirDatabase()
  {
    Log.w("DBHelper", "initDirDatabase");
    boolean exists = isDbExist(false);
    Logger.info("DBHelper", "isDbExist: " + exists);
    if (!exists)
    {
      String parent = new File(this.dbPath).getParent();
      ensureDirWithNoMedia(parent);
      if (this.database != null)
      {
        this.database.close();
        this.database = null;
      }
    }
    initializeDB();
  }

  // when deleteIfExists is set, an existing file is removed and false is returned
  private boolean isDbExist(boolean deleteIfExists)
  {
    File dbFile = new File(this.dbPath);
    Logger.debug("DBHelper", "mDatabasePath : " + this.dbPath);
    if (!dbFile.exists())
      return false;
    if (deleteIfExists)
    {
      dbFile.delete();
      return false;
    }
    return true;
  }

  /**
   * Stores the inode that ScannerWrapper reports for the database file under local_album_db_inode,
   * which isNeedToForceScan compares against later. commit writes the preference synchronously.
   */
  private void saveDbInode()
  {
    long inode = ScannerWrapper.getFileInode(this.dbPath);
    this.context.getSharedPreferences("local_album_scan", 0).edit().putLong("local_album_db_inode", inode).commit();
  }

  /**
   * Resolved once when the class loads, from the external storage root at that moment.
   */
  public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

  public void deleteDatabase()
  {
    try
    {
      // Closes the connection and clears the field, so isDbOpen returns false and later calls
      // return early instead of reaching a closed database.
      if (this.database != null)
      {
        this.database.close();
        this.database = null;
      }
      File dbFile = new File(this.dbPath);
      // The result of delete only decides which log line is written, and callers receive no
      // status.
      if (dbFile.delete())
        Log.w("DBHelper", "delete database ok!!!");
      else
        Log.e("DBHelper", "clearAll FAIL");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Removes each bucket row whose dir_path equals the item's file path, all in one transaction.
   * Returns false for null or empty input or a closed database. Otherwise it returns true, even
   * when an error rolled the batch back.
   */
  public boolean deleteBuckets(ArrayList<FileInfo> buckets)
  {
    if ((buckets == null) || (buckets.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      for (FileInfo info : buckets)
        this.database.delete("buckets", "dir_path=?", new String[] { info.getFilePath() });
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      // Ending without setTransactionSuccessful, as happens after an exception in the loop, rolls
      // back every delete in the batch.
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return true;
  }

  /**
   * For each bucket, collects the file paths ScannerUtils reports for it and deletes the files
   * rows with the same bucket_id. The returned list holds every path collected, including those
   * from a batch that was later rolled back. Null or empty input, or a closed database, gives an
   * empty list.
   */
  public ArrayList<String> deleteFilesByFileInfo(ArrayList<FileInfo> buckets)
  {
    ArrayList<String> deletedPaths = new ArrayList<>();
    if ((buckets == null) || (buckets.size() == 0))
      return deletedPaths;
    if (!isDbOpen())
      return deletedPaths;
    try
    {
      this.database.beginTransaction();
      Context appContext = MusicApplication.getContext();
      for (FileInfo info : buckets)
      {
        deletedPaths.addAll(getBucketFilePaths(appContext, info));
        // The bucket id comes from the same ScannerUtils.getBucketID derivation used for the path
        // lookup, so both steps address the same bucket.
        this.database.delete("files", "bucket_id=?", new String[] { ScannerUtils.getBucketID(info.getFilePath()) });
      }
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return deletedPaths;
  }

  /**
   * Deletes the files rows whose _data equals each given path, in one transaction. Returns false
   * only for null or empty input or a closed database.
   */
  public boolean deleteFilesByPath(ArrayList<String> paths)
  {
    if ((paths == null) || (paths.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      for (String path : paths)
        this.database.delete("files", "_data=?", new String[] { path });
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return true;
  }

  public int getBucketCount()
  {
    Cursor cursor = null;
    try
    {
      cursor = this.database.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, null, null, null, null, null);
      cursor.getCount();
      cursor.getColumnName(0);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return 0;
  }

  /**
   * Returns the number of bucket rows with a non-null dir_path, or -1 when the statement fails. It
   * does not check isDbOpen, so with a null database the NullPointerException is caught and -1 is
   * returned.
   */
  public long getBucketRowCount()
  {
    long count = -1L;
    SQLiteStatement statement = null;
    try
    {
      statement = this.database.compileStatement("select count(dir_path) from buckets");
      if (statement != null)
      {
        count = statement.simpleQueryForLong();
        Log.w("DBHelper", "simpleQueryForLong: " + count);
      }
    }
    catch (Exception e)
    {
      Logger.error("DBHelper", e);
    }
    finally
    {
      if (statement != null)
        statement.close();
    }
    return count;
  }

  /**
   * Returns true at once when a connection already exists. Otherwise it opens or creates the file,
   * trying twice, and returns false with the field still null if both attempts fail. Schema errors
   * after a successful open are only logged, and the method still returns true.
   */
  protected boolean initializeDB()
  {
    Log.w("DBHelper", "initializeDB");
    if (this.database == null)
    {
      try
      {
        this.database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
      }
      catch (SQLiteException firstError)
      {
        // one retry before giving up
        try
        {
          this.database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
        }
        catch (SQLiteException e)
        {
          Logger.info("DBHelper", "initializeDB openOrCreateDatabase ERROR :" + this.dbPath);
          e.printStackTrace();
        }
      }
      if (this.database == null)
        return false;
      try
      {
        int version = this.database.getVersion();
        // A user_version of 0 marks a new file and 6 is the current layout. Any other value drops
        // both tables so they are rebuilt; for example, version 5 loses every cached row.
        if ((version != 0) && (version != 6))
        {
          this.database.execSQL("DROP TABLE IF EXISTS buckets");
          this.database.execSQL("DROP TABLE IF EXISTS files");
        }
        this.database.setVersion(6);
        // IF NOT EXISTS keeps the existing rows when the stored version was already 6.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS buckets (dir_path TEXT PRIMARY KEY,modified_time INTEGER,File_count INTEGER);");
        this.database.execSQL("CREATE TABLE IF NOT EXISTS files (_data TEXT PRIMARY KEY,bucket_id TEXT,_size INTEGER,modified_time INTEGER);");
      }
      catch (Throwable t)
      {
        Logger.info("DBHelper", "initializeDB  ERROR :" + this.dbPath);
        Logger.error("DBHelper", t);
      }
      // Runs after every successful open, so the saved inode tracks the file this helper actually
      // opened.
      saveDbInode();
    }
    return true;
  }

  /**
   * Inserts one files row per FileInfo, all tagged with the given bucketId, in one transaction.
   * Returns false only for null or empty input or a closed database.
   */
  public boolean insertFilesForBucket(ArrayList<FileInfo> files, String bucketId)
  {
    Logger.debug("DBHelper", "insertNewDirFiles");
    if ((files == null) || (files.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      ContentValues values = new ContentValues();
      for (FileInfo info : files)
      {
        // A single ContentValues object is reused for every row, so clearing it keeps values from
        // the previous file out of the next row.
        values.clear();
        values.put("_size", Long.valueOf(info.getFileSize()));
        values.put("_data", escapeSqlString(info.getFilePath()));
        values.put("bucket_id", bucketId);
        values.put("modified_time", Long.valueOf(info.getLastModTime()));
        this.database.insert("files", null, values);
      }
      this.database.setTransactionSuccessful();
    }
    catch (SQLiteConstraintException e)
    {
      Logger.info("DBHelper", "SQLiteConstraintException");
    }
    catch (Throwable t)
    {
      Logger.info("DBHelper", "insertNewDirFiles ERROR");
      Logger.error("DBHelper", t);
    }
    finally
    {
      // endTransaction sits in finally, so the transaction is closed on every path and commits
      // only when setTransactionSuccessful was reached.
      try
      {
        this.database.endTransaction();
      }
      catch (Throwable t)
      {
        Logger.error("DBHelper", t);
      }
    }
    return true;
  }

  /**
   * Works like insertFilesForBucket but iterates the map's values. The keys are ignored, and the
   * map's iteration order decides the insertion order.
   */
  public boolean insertFilesFromMap(HashMap<String, FileInfo> files, String bucketId)
  {
    if ((files == null) || (files.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      ContentValues values = new ContentValues();
      for (Map.Entry<String, FileInfo> entry : files.entrySet())
      {
        FileInfo info = entry.getValue();
        values.clear();
        values.put("_size", Long.valueOf(info.getFileSize()));
        values.put("_data", escapeSqlString(info.getFilePath()));
        values.put("bucket_id", bucketId);
        values.put("modified_time", Long.valueOf(info.getLastModTime()));
        this.database.insert("files", null, values);
      }
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return true;
  }

  /**
   * Inserts one buckets row per FileInfo with its escaped path, modification time and file count.
   * dir_path is the primary key, so for a path already stored, insert returns -1 and that row is
   * not added.
   */
  public boolean insertBuckets(ArrayList<FileInfo> buckets)
  {
    if ((buckets == null) || (buckets.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      ContentValues values = new ContentValues();
      for (FileInfo info : buckets)
      {
        values.clear();
        values.put("dir_path", escapeSqlString(info.getFilePath()));
        values.put("modified_time", Long.valueOf(info.getLastModTime()));
        values.put("File_count", Integer.valueOf(info.getFileCount()));
        this.database.insert("buckets", null, values);
      }
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return true;
  }

  // a force scan is needed when the database file was replaced since its inode was saved
  public boolean isNeedToForceScan()
  {
    boolean needForceScan = false;
    Logger.info("DBHelper", "isNeedToForceScan: isDbFileExist " + isDbExist(false));
    if (isDbExist(false))
    {
      long currentInode = ScannerWrapper.getFileInode(this.dbPath);
      long savedInode = this.context.getSharedPreferences("local_album_scan", 0).getLong("local_album_db_inode", -1L);
      if (currentInode != savedInode)
      {
        needForceScan = true;
        Logger.debug("DBHelper", "need to force scan");
      }
    }
    return needForceScan;
  }

  /**
   * Maps each stored dir_path to a FileInfo whose type is 1 when File_count is above 0 and 0
   * otherwise, so a bucket with count 3 gets type 1. The count itself is not copied. An error
   * stops the read and returns the entries gathered so far.
   */
  protected HashMap<String, FileInfo> getBucketMap()
  {
    HashMap<String, FileInfo> buckets = new HashMap<>();
    if (!isDbOpen())
      return buckets;
    Cursor cursor = null;
    try
    {
      cursor = this.database.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, null, null, null, null, null);
      if (cursor != null)
        while (cursor.moveToNext())
        {
          // Positions 0, 1 and 2 follow the order of TABLE_DIRS.BUCKET_COLUMNS.
          String path = cursor.getString(0);
          long modifiedTime = cursor.getLong(1);
          int fileCount = cursor.getInt(2);
          FileInfo info = new FileInfo();
          info.setFilePath(path);
          info.setType(fileCount > 0 ? 1 : 0);
          info.setModTime(modifiedTime);
          buckets.put(path, info);
        }
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return buckets;
  }

  /**
   * Works like getBucketMap, but SQL filters to File_count > 0, so every result has type 1 and
   * also carries its count. The list keeps the order in which the query returns rows.
   */
  public ArrayList<FileInfo> getNonEmptyBuckets()
  {
    ArrayList<FileInfo> buckets = new ArrayList<>();
    if (!isDbOpen())
      return buckets;
    Cursor cursor = null;
    try
    {
      cursor = this.database.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, "File_count > 0 ", null, null, null, null);
      if (cursor != null)
        while (cursor.moveToNext())
        {
          String path = cursor.getString(0);
          long modifiedTime = cursor.getLong(1);
          int fileCount = cursor.getInt(2);
          FileInfo info = new FileInfo();
          info.setFilePath(path);
          info.setType(1);
          info.setModTime(modifiedTime);
          info.setFileCount(fileCount);
          buckets.add(info);
        }
    }
    catch (Throwable ignored)
    {
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return buckets;
  }

  /**
   * Returns an open cursor over all buckets, newest modified_time first, which the caller must
   * close. Returns null when the database is closed or the query throws.
   */
  public Cursor queryBuckets()
  {
    Cursor cursor = null;
    if (!isDbOpen())
      return null;
    try
    {
      cursor = this.database.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, null, null, null, null, "modified_time DESC");
    }
    catch (Throwable t)
    {
      Logger.error("DBHelper", t);
    }
    return cursor;
  }

  /**
   * Returns all files rows newest first, projected to _data alone, so column 0 is the path. The
   * caller closes the cursor, and the result is null when the database is closed or the query
   * fails.
   */
  public Cursor queryAllFiles()
  {
    Cursor cursor = null;
    if (!isDbOpen())
      return null;
    try
    {
      cursor = this.database.query("files", TABLE_FileS.PROJECTION_File, null, null, null, null, "modified_time DESC");
    }
    catch (Throwable t)
    {
      Logger.error("DBHelper", t);
    }
    return cursor;
  }

  /**
   * Returns one bucket's files newest first, with bucketId bound as a query argument. The result
   * is null when the database is closed or when the query throws, and that error is not logged
   * here.
   */
  public Cursor queryFilesInBucket(String bucketId)
  {
    Cursor cursor = null;
    if (!isDbOpen())
      return null;
    try
    {
      cursor = this.database.query("files", TABLE_FileS.PROJECTION_File, "bucket_id = ?", new String[] { bucketId }, null, null, "modified_time DESC");
    }
    catch (Throwable ignored)
    {
    }
    return cursor;
  }

  /**
   * Builds the selection and order text from the two ints. For example, limit 50 and minSize 1024
   * give "_size >= 1024" and "modified_time DESC limit 50", which selects the 50 newest files with
   * _size of at least 1024. The caller closes the cursor.
   */
  public Cursor queryFilesLimited(int limit, int minSize)
  {
    Cursor cursor = null;
    if (!isDbOpen())
      return null;
    String selection = "_size" + " >= " + minSize;
    try
    {
      cursor = this.database.query("files", TABLE_FileS.PROJECTION_File, selection, null, null, null, "modified_time DESC limit " + limit);
    }
    catch (Throwable t)
    {
      Logger.error("DBHelper", t);
    }
    return cursor;
  }

  /**
   * Rewrites modified_time and File_count for each bucket row matched by its unescaped path, in
   * one transaction. A path with no row is left alone, and nothing is inserted.
   */
  public boolean updateBuckets(ArrayList<FileInfo> buckets)
  {
    if ((buckets == null) || (buckets.size() == 0))
      return false;
    if (!isDbOpen())
      return false;
    try
    {
      this.database.beginTransaction();
      ContentValues values = new ContentValues();
      for (FileInfo info : buckets)
      {
        values.clear();
        values.put("dir_path", info.getFilePath());
        values.put("modified_time", Long.valueOf(info.getLastModTime()));
        values.put("File_count", Integer.valueOf(info.getFileCount()));
        this.database.update("buckets", values, "dir_path=?", new String[] { info.getFilePath() });
      }
      this.database.setTransactionSuccessful();
    }
    catch (Throwable ignored)
    {
    }
    try
    {
      this.database.endTransaction();
    }
    catch (Throwable ignored)
    {
    }
    return true;
  }

  private boolean isDbOpen()
  {
    return this.database != null;
  }

  /**
   * True when the file is missing, when it has no bucket rows, or when counting fails and returns
   * -1.
   */
  public boolean isDbEmpty()
  {
    File dbFile = new File(this.dbPath);
    return !dbFile.exists() || getBucketRowCount() <= 0L;
  }

  /**
   * Names and positions for the buckets table. Indices 0 to 2 match the order of BUCKET_COLUMNS.
   */
  public static abstract interface TABLE_DIRS
  {
    public static final String[] BUCKET_COLUMNS = { "dir_path", "modified_time", "File_count" };
    public static final String BUCKET_TABLE = "buckets";
    public static final String COLUMN_DIR_MODIFIED_TIME = "modified_time";
    public static final int COLUMN_DIR_MODIFIED_TIME_INDEX = 1;
    public static final String COLUMN_DIR_PATH = "dir_path";
    public static final int COLUMN_DIR_PATH_INDEX = 0;
    public static final String COLUMN_File_COUNT = "File_count";
    public static final int COLUMN_File_COUNT_INDEX = 2;
    public static final int COLUMN_THUMB_PATH_INDEX = 3;
    public static final String DIR_ORDER_BY = "modified_time DESC";
  }

  /**
   * Names for the files table. PROJECTION_File holds only _data, so the cursors from
   * queryAllFiles, queryFilesInBucket and queryFilesLimited have the path at column 0.
   */
  public static abstract interface TABLE_FileS
  {
    public static final String COLUMN_BUKCET_ID = "bucket_id";
    public static final int COLUMN_BUKCET_ID_INDEX = 1;
    public static final String COLUMN_DATA = "_data";
    public static final int COLUMN_File_PATH_INDEX = 0;
    public static final String COLUMN_MODIFIED_TIME = "modified_time";
    public static final int COLUMN_MODIFIED_TIME_INDEX = 2;
    public static final String COLUMN_SIZE = "_size";
    public static final int COLUMN_SIZE_INDEX = 3;
    public static final String FILE_TABLE = "files";
    public static final String File_ORDER_BY = "modified_time DESC";
    public static final String[] PROJECTION_File = { "_data" };
  }
}
