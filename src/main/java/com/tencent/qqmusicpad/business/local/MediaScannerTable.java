/*
 * Keeps a SQLite table of scanned folder paths, each row pairing an absolute path with a timestamp
 * held in the id column (the folder's last-modified time, or -1). InitDB fills it from each
 * storage root plus that root's direct visible subfolders; later calls insert, update, look up or
 * delete rows by exact path. The table has no uniqueness rule, so the insert methods can leave
 * several rows for one path, and lookups, updates and deletes act on all of them. Most methods do
 * nothing when getSqliteDB returns null, and they log exceptions instead of throwing them.
 */
package com.tencent.qqmusicpad.business.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.StorageUtil;
import com.tencent.qqmusicpad.common.db.BaseSqliteTable;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户扫描过的文件路径数据表
 */
public class MediaScannerTable extends BaseSqliteTable {
	private static final String TAG = "MediaScannerTable";
	public static final String TABLE_NAME = "MediaScannerTable";
	/**
	 * id is declared long but receives millisecond timestamps; nothing makes path unique.
	 */
	public static final String TABLE_CREATE = "create table if not exists MediaScannerTable (" + "id long not null, " + "path TEXT );";
	private static final String KEY_ID = "id";
	private static final String KEY_PATH = "path";

	public MediaScannerTable(Context context) {
		super(context);
	}

	/**
	 * 清空表
	 */
	public void clearTable() {
		// Deletes every row inside a transaction; if execSQL throws, the transaction ends without
		// being marked successful, so it rolls back and the table stays as it was.
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		if (mSqliteDB != null) {
			try {
				mSqliteDB.beginTransaction();
				mSqliteDB.execSQL("delete from " + TABLE_NAME);
				mSqliteDB.setTransactionSuccessful();
			} catch (Exception e) {
				MLog.e(TAG, e);
			} finally {
				mSqliteDB.endTransaction();
			}
		}
	}

	/**
	 * Falls back to the external storage directory when StorageUtil returns no cards. Each root
	 * gets its own transaction covering the root row and its first-level subfolders, so deeper
	 * folders are not recorded here.
	 */
	public void InitDB() {
		long start = System.currentTimeMillis();
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		ArrayList<String> mSdcards = StorageUtil.getSdcards();
		if (mSdcards == null || mSdcards.size() == 0) {
			File mSdCard = new File(Environment.getExternalStorageDirectory().getPath());
			insert(mSqliteDB, mSdCard);
		} else {
			for (int i = 0; i < mSdcards.size(); i++) {
				File mSdCard = new File(mSdcards.get(i));
				insert(mSqliteDB, mSdCard);
				MLog.i(TAG, "mSdcards.get(" + i + ")：" + mSdcards.get(i));
			}
		}
		MLog.d(TAG, "INIT DB Time:" + (System.currentTimeMillis() - start));
	}

	/**
	 * Adds the root row and then its qualifying children in one transaction; an exception skips
	 * setTransactionSuccessful, so endTransaction rolls back that root's rows, the root itself
	 * included. listFiles can return null for an unreadable root, which the array overload treats
	 * as no children.
	 */
	private void insert(SQLiteDatabase mSqliteDB, File file) {
		File[] folders = file.listFiles();
		if (mSqliteDB != null) {
			try {
				mSqliteDB.beginTransaction();
				ContentValues cvUpdate = new ContentValues();
				cvUpdate.put(KEY_PATH, file.getAbsolutePath());
				cvUpdate.put(KEY_ID, file.lastModified());
				mSqliteDB.insert(TABLE_NAME, null, cvUpdate);
				insert(mSqliteDB, folders);
				mSqliteDB.setTransactionSuccessful();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			mSqliteDB.endTransaction();
		}
	}

	/**
	 * Writes only direct children, with no recursion, and relies on the caller having checked the
	 * database and opened the transaction.
	 */
	private void insert(SQLiteDatabase mSqliteDB, File[] folders) {
		if (folders == null) {
			return;
		}
		if (folders.length > 0) {
			for (File file : folders) {
				if (canCsanDir(file)) {// 去掉隐藏文件夹
					ContentValues cvUpdate = new ContentValues();
					cvUpdate.put(KEY_PATH, file.getAbsolutePath());
					cvUpdate.put(KEY_ID, file.lastModified());
					mSqliteDB.insert(TABLE_NAME, null, cvUpdate);
				}
			}
		}
	}

	/**
	 * Accepts visible directories whose absolute path has no "/com." in it; for example
	 * /sdcard/Music passes, but /sdcard/com.app and a hidden /sdcard/.cache do not.
	 */
	private boolean canCsanDir(File folder) {
		if(folder.isDirectory() && !folder.isHidden() && folder.getAbsolutePath().indexOf("/com.") < 0){
			return true;
		}
		return false;
	}
	
	private boolean canScanDir(String path){
		String[] s =path.split("/");
		if(s!=null){
			if(s.length < 5){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	/**
	 * Stores -1 instead of the folder's lastModified, and like insertDir it adds a row even if the
	 * path is already present.
	 */
	public void insertNewDir(File file) {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		if (mSqliteDB != null) {
			try {
				ContentValues cvUpdate = new ContentValues();
				cvUpdate.put(KEY_PATH, file.getAbsolutePath());
				cvUpdate.put(KEY_ID, -1);
				mSqliteDB.insert(TABLE_NAME, null, cvUpdate);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
	}

	/**
	 * Same as insertNewDir, but stores the folder's current lastModified.
	 */
	public void insertDir(File file) {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		if (mSqliteDB != null) {
			try {
				ContentValues cvUpdate = new ContentValues();
				cvUpdate.put(KEY_PATH, file.getAbsolutePath());
				cvUpdate.put(KEY_ID, file.lastModified());
				mSqliteDB.insert(TABLE_NAME, null, cvUpdate);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
	}

	/**
	 * Returns false when no row matched, the database is missing or delete throws.
	 */
	private boolean deleteDirInfoDB(String path) {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		MLog.d(TAG, "deleteScannerDirInfo :" + path);
		boolean isSuc = false;
		if (mSqliteDB != null) {
			try {
				// Exact match on path; duplicate rows for the same path are all removed.
				String where = KEY_PATH + " = ?";
				isSuc = (mSqliteDB.delete(TABLE_NAME, where, new String[] {path}) > 0);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		return isSuc;
	}

	public boolean deleteScannerDirInfo(ScannerDirInfo dirInfo) {
		return deleteDirInfoDB(dirInfo.getPath());
	}

	/**
	 * Rewrites the timestamp of every row with this path and returns true only if at least one row
	 * changed, so a path not yet in the table gives false and is not inserted.
	 */
	private boolean upDateScannerDirDBInfo(String path, long lastModefied) {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();

		ContentValues cvUpdate = new ContentValues();

		cvUpdate.put(KEY_ID, lastModefied);
		boolean isSuc = false;
		if (mSqliteDB != null) {
			try {
				String where = KEY_PATH + " = ?";
				isSuc = (mSqliteDB.update(TABLE_NAME, cvUpdate, where, new String[] {path}) > 0);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		return isSuc;
	}

	public boolean upDateScannerDirInfo(ScannerDirInfo dirInfo) {
		return upDateScannerDirDBInfo(dirInfo.getPath(), dirInfo.getLastModefied());

	}

	/**
	 * Unlike the ScannerDirInfo overload, this one adds a row when the path is unknown; that row
	 * comes from insertNewDir, so its id is -1 rather than lastModefied. The result is not
	 * reported.
	 */
	public void upDateScannerDirInfo(String path, long lastModefied) {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		MLog.d(TAG, "upDateScannerDirInfo :" + path + " \r\n getLastModefied" + lastModefied);
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_ID, lastModefied);
		try {
			if (getExistDir(path) != null) {
				if (mSqliteDB != null) {
					String where = KEY_PATH + " = ?";
					mSqliteDB.update(TABLE_NAME, cvUpdate, where, new String[] {path});
				}
			} else {
				insertNewDir(new File(path));
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * 获取数据库中存在的文件夹信息
	 * 
	 * @param path
	 *            文件夹绝对路径
	 */
	public ScannerDirInfo getExistDir(String path) {
		// Builds a new ScannerDirInfo for each matching row, so with duplicate rows the last one
		// the query returns wins; null means no row, no database or a query error.
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		Cursor c = null;
		ScannerDirInfo dirInfo = null;
		if (mSqliteDB != null) {
			try {
				String selection = KEY_PATH + " = ?";
				c = mSqliteDB.query(TABLE_NAME, new String[] {KEY_ID, KEY_PATH}, selection, new String[] {path}, null, null, null);
				if (c != null && c.moveToFirst()) {
					do {
						dirInfo = new ScannerDirInfo();
						dirInfo.setPath(path);
						dirInfo.setLastModefied(c.getLong(c.getColumnIndexOrThrow(KEY_ID)));
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return dirInfo;
	}

	/**
	 * 判断数据库中所有扫描过的文件夹 如果在实际设备中不存在则删除
	 */
	public void removeDeletedScanPath() {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		Cursor c = null;
		if (mSqliteDB != null) {
			try {
				c = mSqliteDB.query(TABLE_NAME, new String[] {KEY_ID, KEY_PATH}, null, null, null, null, null);
				if (c != null && c.moveToFirst()) {
					do {
						String path = c.getString(c.getColumnIndexOrThrow(KEY_PATH));
						// One missing path deletes all rows for that path at once.
						if (!new File(path).exists()) {
							deleteDirInfoDB(path);
						}
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * These three let a caller wrap several inserts in one transaction, called in begin,
	 * mark-successful, end order; ending without marking rolls back. Unlike most methods here they
	 * do not check for a null database.
	 */
	public void beginTransaction() {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		mSqliteDB.beginTransaction();
	}

	public void setTransactionSuccessful() {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		mSqliteDB.setTransactionSuccessful();

	}

	public void endTransaction() {
		SQLiteDatabase mSqliteDB = this.getSqliteDB();
		mSqliteDB.endTransaction();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Holder for one row: the id field carries the folder timestamp behind the LastModefied
	 * accessors, and -1 with a null path means nothing has been set.
	 */
	public class ScannerDirInfo {
		private String path = null;
		private long id = -1;

		public void setLastModefied(long id) {
			this.id = id;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public long getLastModefied() {
			return id;
		}

		public String getPath() {
			return path;
		}

	}
}
