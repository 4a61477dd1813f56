/*
 * Keeps a SQLite table of scanned directories, one row per path, with the folder's last-modified
 * time stored in the id column. InitDB seeds it from ScanPathProvider's roots, or from external
 * storage when none are given, adding each root and its first level of visible subdirectories.
 * Later calls look rows up by exact path, refresh stamps, add new folders and prune paths gone
 * from disk. Each method fetches the database through getSqliteDB and swallows exceptions, so
 * failure shows only as false, null or no change.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.tencent.qqmusic.data.db.BaseDbTable;

import java.io.File;
import java.util.ArrayList;

import sqlite.SqliteDatabase;
import sqlite.SqlQueryBuilder;

import storage.ScanPathProvider;

public class MediaScannerTable extends BaseDbTable {
	public static final String TABLE_NAME = "MediaScannerTable";
	private static final String KEY_ID = "id";
	private static final String KEY_PATH = "path";
	public static final String TABLE_CREATE = "create table if not exists " + TABLE_NAME + " (" + KEY_ID + " long not null, " + KEY_PATH + " TEXT " + ");";
	private static final String TAG = "MediaScannerTable";

	/**
	 * Holder for one row. The lastModefied accessors read and write the id column value, and -1
	 * means no stamp is set.
	 */
	public class ScannerDirInfo {
		private String path = null;
		private long id = -1;

		public void setPath(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		public void setLastModefied(long id) {
			this.id = id;
		}

		public long getLastModefied() {
			return id;
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public MediaScannerTable(Context context) {
		super(context);
	}

	private boolean upDateScannerDirDBInfo(final String path, final long lastModefied) {
		SqliteDatabase db = getSqliteDB();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, lastModefied);
		try {
			// Every row whose path equals the given path exactly is updated. Returns true only when
			// at least one row changed; any exception yields false.
			return db != null && db.update(TABLE_NAME, 5, values, KEY_PATH + " = ?", new String[] { path }) > 0;
		} catch (Exception e) {
		}
		return false;
	}

	private boolean deleteDirInfoDB(final String strSqliteOperate) {
		SqliteDatabase db = getSqliteDB();
		try {
			// Deletes every row whose path equals the given path exactly; returns false on a null
			// database, no match or any exception.
			return db != null && db.delete(TABLE_NAME, KEY_PATH + " = ?", new String[] { strSqliteOperate }) > 0;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Accepts paths of at most three segments below the root. '/sdcard/test/test1/' splits into
	 * '', 'sdcard', 'test', 'test1' (the trailing empty part is dropped), giving length 4 and
	 * true; one more level gives 5 and false.
	 */
	private boolean canScanDir(String path) {
		String[] res = path.split("/");
		if (res == null || res.length >= 5) {// /sdcard/test/test1/
			return false;
		}
		return true;
	}

	/**
	 * Keeps only visible directories whose absolute path has no '/com.' part, so
	 * '/sdcard/com.example' and every folder under it are skipped.
	 */
	private boolean canCsanDir(File f) {
		if (!f.isDirectory() || f.isHidden()) {
			return false;
		}
		if (f.getAbsolutePath().indexOf("/com.") >= 0) {
			return false;
		}
		return true;
	}

	public boolean deleteScannerDirInfo(ScannerDirInfo obj) {
		return deleteDirInfoDB(obj.getPath());
	}

	/**
	 * Adds one row per child that passes canCsanDir, each stamped with its own lastModified. It
	 * does not recurse, and a null array from listFiles adds nothing.
	 */
	private void insert(SqliteDatabase db, File[] fList) {
		if (fList == null)
			return;
		if (fList != null && fList.length > 0) {
			for (File f : fList) {
				if (!canCsanDir(f))
					continue;
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, f.getAbsolutePath());
				values.put(KEY_ID, f.lastModified());
				db.insert(TABLE_NAME, 5, values);
			}
		}
	}

	/**
	 * Writes the root row and its qualifying children inside one transaction. endTransaction runs
	 * after the catch, so it is reached even when an insert throws an Exception; in that case
	 * setTransactionSuccessful is skipped.
	 */
	private void insert(SqliteDatabase db, File f) {
		File[] fList = f.listFiles();
		if (db != null) {
			try {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, f.getAbsolutePath());
				values.put(KEY_ID, f.lastModified());
				db.insert(TABLE_NAME, 5, values);
				insert(db, fList);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			}
			db.endTransaction();
		}
	}

	/**
	 * Appends rows without clearing or de-duplicating, so calling it twice stores each path twice.
	 * Call clearTable first if a fresh seed is wanted.
	 */
	public void InitDB() {
		System.currentTimeMillis();
		SqliteDatabase db = getSqliteDB();
		ArrayList<String> pathList = ScanPathProvider.getPaths();
		if (pathList == null || pathList.size() == 0) {
			File f3 = new File(Environment.getExternalStorageDirectory().getPath());
			insert(db, f3);
		} else {
			for (int i = 0; i < pathList.size(); i++) {
				File f = new File(pathList.get(i));
				insert(db, f);
			}
		}

	}

	/**
	 * Deletes the row of every stored path that no longer exists on disk, issuing one delete per
	 * path while the cursor is still open.
	 */
	public void removeDeletedScanPath() {
		SqliteDatabase db = getSqliteDB();
		Cursor cursor = null;
		try {
			if (db != null) {
				cursor = db.rawQuery(SqlQueryBuilder.from(TABLE_NAME).select(new String[] { KEY_ID, KEY_PATH }).build());
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String path = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
						File f = new File(path);
						if (!f.exists()) {
							deleteDirInfoDB(path);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

	}

	public void insertDir(File f) {
		if (f == null)
			return;
		SqliteDatabase db = getSqliteDB();
		if (db != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, f.getAbsolutePath());
				values.put(KEY_ID, f.lastModified());
				db.insert(TABLE_NAME, 5, values);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when the database is missing, no row matches or the query fails. The path in
	 * the result is the argument, not a value read back from the row.
	 */
	public ScannerDirInfo getExistDir(String path) {
		SqliteDatabase db = getSqliteDB();
		Cursor cursor = null;
		ScannerDirInfo result = null;
		try {
			if (db != null) {
				cursor = db.rawQuery(SqlQueryBuilder.from(TABLE_NAME).select(new String[] { KEY_ID, KEY_PATH })
						.where(KEY_PATH + " = ?", new String[] { path }).build());
				if (cursor != null && cursor.moveToFirst()) {
					// the last matching row wins
					do {
						ScannerDirInfo info = new ScannerDirInfo();
						result = info;
						info.setPath(path);
						info.setLastModefied(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	public boolean upDateScannerDirInfo(ScannerDirInfo obj) {
		return upDateScannerDirDBInfo(obj.getPath(), obj.getLastModefied());
	}

	/**
	 * Updates the stamp of an existing path. An unknown path instead gets a new row through
	 * insertNewDir with -1, not lastModefied.
	 */
	public void upDateScannerDirInfo(String path, long lastModefied) {
		SqliteDatabase db = getSqliteDB();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, lastModefied);
		try {
			if (getExistDir(path) != null) {
				if (db != null)
					db.update(TABLE_NAME, 5, values, KEY_PATH + " = ?", new String[] { path });
			} else {
				File f = new File(path);
				insertNewDir(f);
			}
		} catch (Exception e) {
		}
	}

	public void insertNewDir(File f) {
		if (f == null)
			return;
		SqliteDatabase db = getSqliteDB();
		if (db != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, f.getAbsolutePath());
				values.put(KEY_ID, -1);
				db.insert(TABLE_NAME, 5, values);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes all rows in one transaction. endTransaction sits in finally, so the transaction is
	 * always closed.
	 */
	public void clearTable() {
		SqliteDatabase db = getSqliteDB();
		if (db != null) {
			try {
				db.beginTransaction();
				final String clearSql = "delete from " + TABLE_NAME;
				db.execSQL(clearSql);
				db.setTransactionSuccessful();
			} catch (Exception e) {

			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * These three let a caller group several table calls in one transaction. They call
	 * getSqliteDB() without a null check, and each beginTransaction needs a matching
	 * endTransaction.
	 */
	public void endTransaction() {
		getSqliteDB().endTransaction();
	}

	public void beginTransaction() {
		getSqliteDB().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getSqliteDB().setTransactionSuccessful();
	}

}
