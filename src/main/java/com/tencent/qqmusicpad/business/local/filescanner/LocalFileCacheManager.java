/*
 * Keeps a database cache of directories and the files found in them, filled and refreshed by scans
 * that run one at a time on a dedicated worker thread. The public start methods check the scan
 * status and post a task message, and performTask runs it on the worker between taskBegin and
 * taskEnd, which init and reset the scanner wrapper and fire begin and end callbacks, on the main
 * thread by default. A full scan walks root paths, stores each directory's files under its bucket
 * id and then stores the buckets. An update compares each cached directory's modification time
 * with the disk to find changed and removed directories, rescans those and records which file
 * paths were dropped. Registered listeners are cleared after every end callback, while the common
 * listener stays set.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.qqmusicpad.business.local.mediascan.ProfileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;

public class LocalFileCacheManager<T>    {
	public final static  String TAG = "LocalFileCacheManager";
	public final static boolean DEBUG = true;
	private FileScanner.EntityGenerator<T> generator;
	/**
	 * Directory path to its FileInfo; loaded from the database on the first update, grown by
	 * preHandleNewDirs and pruned when a directory is found missing.
	 */
	private HashMap<String, FileInfo> mAllDirMap = new HashMap<String, FileInfo>();
	/**
	 * Directories to reprocess in the current pass; filled by getAllChangedDirs or updateFileDir
	 * and emptied at the end of updateFileDirs.
	 */
	private ArrayList<FileInfo> mAllChangedMap = new ArrayList<FileInfo>();
	/**
	 * Directories found missing in the current pass; their buckets are deleted, and emptied
	 * directories are appended afterwards so their files go too.
	 */
	private ArrayList<FileInfo> mDeleteDirs = new ArrayList<FileInfo>();
	private HandlerThread mWorkThread;
	private Handler mWorkHandler;
	/**
	 * When true, begin and end callbacks are posted to the main looper; when false they run on the
	 * worker thread inside the task.
	 */
	private boolean callBackInMainThread = true;
	private DBHelper mDBHelper;
	private Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own monitor for add, iterate and clear.
	 */
	private final ArrayList<ScannerListener> mScanListeners = new ArrayList<ScannerListener>();

	private ScannerListener commonListener;
	
	private static final int SCAN_STATUS_IDLE = 0;
	private static final int SCAN_STATUS_ING = 1;

	
	/**
	 * Set by beginScan and finishScan; the start methods and isNeedToScanAll read it.
	 */
	private int mScanStatus = SCAN_STATUS_IDLE; 
	

	/**
	 * onScanBegin gets true only for a full scan; onScanEnd gets true for a full scan and, for
	 * update tasks, whether any change was processed.
	 */
	public  interface ScannerListener {
		public abstract void onScanBegin(boolean is_scanAll);
		public abstract void onScanEnd(boolean is_scanAll);
	}

	/**
	 * TASK_UPDATE_DIR and TASK_SCAN_DIR run the same single-directory update.
	 */
	private static final int TASK_SCAN_ALLDIR = 0;
	private static final int TASK_UPDATE_ALLDIR = 1;
	private static final int TASK_UPDATE_DIR = 2;
	private static final int TASK_SCAN_DIR = 3;

	private static volatile LocalFileCacheManager mLocalFileCacheManager;

	/**
	 * Double-checked lazy singleton. The field is volatile, so the unsynchronized first read sees
	 * a fully constructed instance. The context passed on later calls is ignored.
	 */
	public static LocalFileCacheManager getInstance(Context context){

		if(mLocalFileCacheManager != null){
			return mLocalFileCacheManager;
		}
		synchronized (LocalFileCacheManager.class) {
			if(mLocalFileCacheManager != null){
				return mLocalFileCacheManager;
			}
			mLocalFileCacheManager = new LocalFileCacheManager(context);
		}
		return mLocalFileCacheManager;

	}

	/**
	 * The handler forwards every message to performTask, so tasks run one after another on the
	 * ScanWorker thread in the order they were sent.
	 */
	public LocalFileCacheManager(Context context) {
		this.mContext = context;
		mDBHelper = new DBHelper(mContext);
		mWorkThread = new HandlerThread("ScanWorker");
		mWorkThread.start();
		mWorkHandler = new Handler(mWorkThread.getLooper()){
			public void handleMessage(Message msg) {
				performTask(msg.what, msg.obj);
			}
		};
	}

	public void addScanListener(ScannerListener scanListener) {
		if (scanListener == null) {
			return;
		}
		synchronized(mScanListeners){
			mScanListeners.add(scanListener);
		}
	}

	private void beginScan(boolean is_ScanAll){
		mScanStatus = SCAN_STATUS_ING; 
		notifyFileScanBegin(is_ScanAll);
	}
	
	/**
	 * Deletes the database file and opens a fresh helper, so later queries see an empty store.
	 */
	public void clearAll() {
		mDBHelper.deleteDatabase();
		mDBHelper = new DBHelper(mContext);
	}
	
	private List<ScannerListener> collectScanListener(){
		return mScanListeners;
	}

	
	public  void deleteFilesInDB(List<String> set){
		// The cast means callers must pass an ArrayList; any other List type throws
		// ClassCastException.
		mDBHelper.deleteFilesByPath((ArrayList<String>)set);
	}
	/**
	 * End callbacks run before the list is cleared, so a listener added for one scan is not told
	 * about the next.
	 */
	private void finishScan(boolean is_ScanAll) {
		Log.e(TAG, "finishScan!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		mScanStatus = SCAN_STATUS_IDLE;
		notifyScanEnd(is_ScanAll);
		synchronized (mScanListeners) {
			mScanListeners.clear();
		}

	}
	/**
	 * ScannerWrapper reports -1 for a path that no longer exists. Example: a cached directory
	 * stored at time 1000 and now at 1500 is marked changed; one reporting -1 leaves the map and
	 * goes to both delete lists.
	 */
	private void getAllChangedDirs(){
		Logger.info(TAG, "getAllChangedDirs");
		// load the known dirs from the db on first use
		if (mAllDirMap.isEmpty()) {
			mAllDirMap = mDBHelper.getBucketMap();
		}

		mAllChangedMap.clear();
		mDeleteDirs.clear();
		
		// deletedDirs is emptied per pass, so getDeletedDirs reflects only the latest update plus
		// any later single-directory updates.
		deletedDirs.clear();
		for(Iterator<Map.Entry<String, FileInfo>> iter = mAllDirMap.entrySet().iterator(); 
			iter.hasNext(); ){
			 Map.Entry<String, FileInfo> entry = iter.next();
			FileInfo fileInfo = entry.getValue();
			//dir is deleted
			long modTime = -1;
			modTime = ScannerWrapper.getFileLastModifiedTime(fileInfo.getFilePath());
			if(modTime == -1){
				mDeleteDirs.add(fileInfo);
				//add to global deleted dirs.
				deletedDirs.add(fileInfo);
				iter.remove();
				continue;
			}
			// Any difference counts as a change, including an older time. The new time is stored
			// right away; updateFiles clears it again if the update fails, so it is reprocessed.
			if(modTime != fileInfo.getLastModTime()){
				fileInfo.setModTime(modTime);
				Logger.error(TAG, "dir change!!! " + fileInfo);
				mAllChangedMap.add(fileInfo);
			}

		}
	}
	/**
	 * Returns a new list of paths each call, built from directories removed or emptied since the
	 * last full update started.
	 */
	public List<String> getDeletedDirs(){
		List<String> dirs = new ArrayList<String>();
		for(FileInfo fileInfo: deletedDirs){
			dirs.add(fileInfo.getFilePath());
		}
		return dirs;
	}
	
	private ArrayList<String> deletedFiles = new ArrayList<String>();
	/**
	 * Returns the live list. Each full update replaces it with a new one on the worker thread
	 * instead of clearing it, so a list already handed out keeps its old contents.
	 */
	public ArrayList<String> getDeletedFiles(){
		return deletedFiles;
	}
	public int getDirTotalFromDB() {
		int count = mDBHelper.getBucketCount();
		return count;
	}
	
	public ArrayList<FileInfo> getFileDirsFromDb() {

		ArrayList<FileInfo> list = new ArrayList<FileInfo>();

		list = mDBHelper.getNonEmptyBuckets();

		return list;

	}
	public List<ScannerListener> getListenners(){
		return collectScanListener();
	}

	

	public long getTotalDirCount(){
		return mDBHelper.getBucketRowCount();
	}
	
	public boolean isDBExist(){
		// Checks only that the file at the helper's database path exists.
		File file = new File(mDBHelper.dbPath);
		if(file.exists()){
			return true;
		}
		return false;
	}
	
	public boolean isNeedToForceScan(){
		return mDBHelper.isNeedToForceScan();
	}
	/**
	 * Reports false while a scan is marked running, otherwise whether the helper finds the
	 * database empty.
	 */
	public boolean isNeedToScanAll(){
		if(mScanStatus  == SCAN_STATUS_ING){
			return false;
		}
		return mDBHelper.isDbEmpty();
	}
	
	/**
	 * With no filter installed, or a null list, returns the same list instance; otherwise a new
	 * list of directories whose path passes isDirValid.
	 */
	private ArrayList<FileInfo> filterDirs(ArrayList<FileInfo> dirInfos) {
		if(FilterUtil.getFileFilter() == null || dirInfos == null){
			return dirInfos; 
		}
		ArrayList<FileInfo> filtered_list = new ArrayList<FileInfo>();
		for(FileInfo fileInfo: dirInfos){
			String path = fileInfo.getFilePath();
			if(FilterUtil.isDirValid(path)){
				filtered_list.add(fileInfo);
			}
		}
		
		return filtered_list;
	}
	
	/**
	 * Same rule as filterDirs but tested with isFileValid on each file path.
	 */
	private ArrayList<FileInfo> filterFiles(ArrayList<FileInfo> fileInfos) {
		if(FilterUtil.getFileFilter() == null ||fileInfos == null){
			return fileInfos; 
		}
		ArrayList<FileInfo> filtered_list = new ArrayList<FileInfo>();
		for(FileInfo fileInfo: fileInfos){
			String path = fileInfo.getFilePath();
			if(FilterUtil.isFileValid(path)){
				filtered_list.add(fileInfo);
			}
		}
		
		return filtered_list;
	}
	
	/**
	 * The common listener is called first and outside the lock; registered listeners are called
	 * while the lock is held.
	 */
	private void notifyFileScanBegin(boolean isScanAll) {
		if (commonListener != null) {
			commonListener.onScanBegin(isScanAll);
		}
		synchronized (mScanListeners) {
			List<ScannerListener> listeners = collectScanListener(); 

			if (listeners != null) {
				Iterator<ScannerListener> it = listeners.iterator();
				while (it.hasNext()) {
					ScannerListener scanListener = it.next();
					if (scanListener != null) {
						scanListener.onScanBegin(isScanAll);
					}
				}
			}
		}
	}
	public void notifyScanEnd(boolean is_ScanAll){
		Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@notifyScanEnd");
		if (commonListener != null) {
			commonListener.onScanEnd(is_ScanAll);
		}
		synchronized (mScanListeners) {
			List<ScannerListener> listeners = collectScanListener(); 
			if (listeners != null) {
				Iterator<ScannerListener> it = listeners.iterator();
				while (it.hasNext()) {
					ScannerListener scanListener = it.next();
					if (scanListener != null) {
						scanListener.onScanEnd(is_ScanAll);
					}
				}
			}else{
				Log.e(TAG, " listener is null broad cast ");
				sendFinishBroadCast();
			}
		}
	}

	
	
	/**
	 * Runs on the worker thread only; begin always fires before the work and end after it, even
	 * when the work found nothing.
	 */
	private void performTask(int what, Object obj){
		switch (what) {
		case TASK_SCAN_ALLDIR:
			taskBegin(true);
			ArrayList<String> dirs = (ArrayList<String>) obj;
			scanDirAndSaveToDb(dirs);
			taskEnd(true);
			break;
		case TASK_UPDATE_ALLDIR:
			taskBegin(false);
			ArrayList<String> dirs2 = (ArrayList<String>) obj;
			// Single-directory tasks do not replace this list, so their deletions are appended to
			// the list from the last full update.
			deletedFiles = new ArrayList<String>();
			boolean ret = updateFiles();
			taskEnd(ret);
			break;
		case TASK_UPDATE_DIR:
			taskBegin(false);
			String dir = (String)obj;
			taskEnd(updateFileDir(dir));
			break;
		case TASK_SCAN_DIR:
			taskBegin(false);
			String dir2 = (String)obj;
			taskEnd(updateFileDir(dir2));
			break;
		default:
			break;
		}
	}
	
	/**
	 * For each directory that passes the filter, files are scanned only when its type is 1, stored
	 * under its bucket id and counted on the FileInfo, so insertBuckets later writes the count.
	 */
	private void preHandleNewDirs(ArrayList<FileInfo> dirNames){
		Logger.info(TAG,"preHandleNewDirs");
		if (dirNames == null) {
			Log.d(TAG,"preHandleNewDirs dirs is null skip....");
			return;
		}
		ProfileManager.getInstance().getProfiler("preHandleNewDirs " + dirNames.size()).start();
		String currentPath = "";
		try{
			dirNames = filterDirs(dirNames);
			Iterator<FileInfo> it= dirNames.iterator();
			// Progress counters only grow here; calls over 10 and then 5 directories give a total
			// of 15 until reset is called.
			toScanDirTotalCount += dirNames.size();
			while(it.hasNext()){
				scanedDirCount ++;
				FileInfo bFile = it.next();
				currentPath = bFile.getFilePath();
				try{
				// type 1: the dir contains files
				if(bFile.getType() == 1){
					ArrayList<FileInfo> files = ScannerWrapper.scanFiles(currentPath);
					files = filterFiles(files);
					if(files == null || files.isEmpty()){
						if (Config.DEBUG) {
							Logger.error(TAG, "files is null or empty !!! dir:  " + bFile.getFilePath());
						}
						
					}else{
						bFile.setFileCount(files.size());
						file_total_count += files.size();
						mDBHelper.insertFilesForBucket(files,ScannerUtils.getBucketID(bFile.getFilePath()));
						if(Config.DEBUG){
							Log.d(TAG, "dir: "+ bFile + "  scan files size : " + files.size());
						}
					}			
				}else{
					if(Config.DEBUG){
						Logger.info(TAG, "dir has no files: " + bFile.getFilePath());
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Placed after the inner catch so a directory is cached even when scanning its
				// files threw.
				mAllDirMap.put(bFile.getFilePath(), bFile);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.d(TAG,"preHandleNewDirs scanedDirCount: " + scanedDirCount + " file_total_count: " + file_total_count);
		ProfileManager.getInstance().getProfiler("preHandleNewDirs " + dirNames.size()).end();
	}
	/**
	 * A root whose directory scan throws or returns null is skipped and the next root is tried.
	 */
	private void scanDirAndSaveToDb(ArrayList<String> rootPaths){
		
		Logger.info(TAG, "scanDirAndSaveToDb dirs " + rootPaths);
		
		for(String dir: rootPaths){
			Log.d(TAG, "dir:--- " + dir);
			ArrayList<FileInfo> newDirs = null;
			
			try{
				newDirs = ScannerWrapper.scanDirs(dir,true);
				
				ProfileManager.getInstance().getProfiler("scanner_speed_test").end("Scan Directories Finish.");
			}catch(Exception e){
				Logger.error(TAG,"scanDirAndSaveToDb error " + e.getMessage());
				Logger.exception(TAG,e);
			}
				
			if(newDirs == null){
				continue;
			}
			Logger.info(TAG, "Scan dir----->" + dir + " size:" + newDirs.size());
			// Files are stored before the buckets because preHandleNewDirs sets each directory's
			// file count that insertBuckets then saves.
			preHandleNewDirs(newDirs);
			ProfileManager.getInstance().getProfiler("scanner_speed_test").end("Scan Files And Insert Files Into DB Finish.");
			mDBHelper.insertBuckets(newDirs);
			ProfileManager.getInstance().getProfiler("scanner_speed_test").end("Insert Directories Into DB Finish.");
		}
	}
	
	private void sendFinishBroadCast(){
		Intent intent = new Intent();
		intent.setAction("FILE_SCAN_FINISH");
	}

	private void taskBegin(final boolean is_ScanAll){
		// The wrapper is initialized before any listener runs, and taskEnd resets it, so the two
		// calls must stay paired.
		ScannerWrapper.init();

		if(callBackInMainThread){
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					beginScan(is_ScanAll);
				}
			});
		} else {
			beginScan(is_ScanAll);
		}

	}
	

	private void taskEnd(final boolean is_ScanAll){
		// Reset happens on the worker before any end callback, matching the init in taskBegin.
		ScannerWrapper.reset();
		
		if(callBackInMainThread){
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					finishScan(is_ScanAll);
				}
			});
		} else {
			finishScan(is_ScanAll);
		}

	}

	/**
	 * An uncached directory becomes a bare FileInfo with only its path and is processed at once. A
	 * cached one is skipped, returning false, when it is missing or its time is unchanged.
	 */
	private boolean updateFileDir(String dir){
		Logger.info(TAG, "updateFileDir");
		try{
			long time  = -1;
			FileInfo fileInfo = mAllDirMap.get(dir);
			if(fileInfo == null){
				fileInfo = new FileInfo();
				fileInfo.setFilePath(dir);
			}else{
				//if the file is deleted, the file's time is -1
				time = ScannerWrapper.getFileLastModifiedTime(dir);
				if(time == -1){
					return false;
				}
				if(time == fileInfo.getLastModTime()){
					return false;
				}
				fileInfo.setModTime(time);
			}
			// The shared lists are emptied so updateFileDirs handles only this one directory.
			mAllChangedMap.clear();
			mDeleteDirs.clear();
			mAllChangedMap.add(fileInfo);
			boolean ret = updateFileDirs();
			return ret;
		}catch(Exception e){
			Logger.error(TAG, "updateFileDir ERROR");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns false only when there is nothing to process; otherwise does the whole pass and
	 * returns true, even if no file changed.
	 */
	private boolean updateFileDirs(){
		Logger.info(TAG, "updateFileDirs");
		if(mAllChangedMap.isEmpty() 
				&& mDeleteDirs.isEmpty()){
			Logger.info(TAG, "updateFileDirs mAllChangedMap is empty!");
			return false;
		}
		//new dirs
		ArrayList<FileInfo> newScannedDirs = new ArrayList<FileInfo>();
		//changed dirs that no longer contain files
		ArrayList<FileInfo> convert_to_no_file = new ArrayList<FileInfo>();
		ArrayList<String> convert_files_to_delete = new ArrayList<String>();
		for(FileInfo fileInfo : mAllChangedMap){
			String dirPath = fileInfo.getFilePath();
			// Immediate subdirectories not yet cached are scanned in turn, and whatever that scan
			// returns is queued as new directories.
			ArrayList<FileInfo> dirs = ScannerWrapper.scanDirs(dirPath,false);
			//scan sub dir
			if(dirs != null && dirs.size() > 0){
				Iterator<FileInfo> it= dirs.iterator();
				while(it.hasNext()){
					FileInfo bFile = it.next();
					String subDir = bFile.getFilePath();
					//already known
					if(mAllDirMap.containsKey(subDir)){
						continue;
					}else{
						ArrayList<FileInfo> dirs2 = ScannerWrapper.scanDirs(subDir,false);
						if(dirs2 != null && dirs2.size() > 0){
							newScannedDirs.addAll(dirs2);
						}
					}
				}
			}
			int lastType = fileInfo.getType();
			//check if the file type is equal to last scan
			ArrayList<FileInfo> files = ScannerWrapper.scanFiles(dirPath);
			files = filterFiles(files);
			// type 0: no files, type 1: the dir contains files
			int currentType = 0;
			if(files == null || files.size() == 0){
				currentType = 0;
			}else{
				currentType = 1;
			}
			fileInfo.setType(currentType);
			if(currentType == 1){
				fileInfo.setFileCount(files.size());
			}else{
				fileInfo.setFileCount(0);
			}
			boolean diff = false;
			if(currentType != lastType){
				diff = true;
			}
			
			//new dir
			if(diff && currentType == 1){
				Logger.error(TAG, "-----new dir------------------------------------------");
				mDBHelper.insertFilesForBucket(files,ScannerUtils.getBucketID(dirPath));
			}
			//dir no longer has files
			if(diff && currentType == 0){
				convert_to_no_file.add(fileInfo);
			}
			//files in the dir may have changed
			if(!diff && currentType == 1){
				
				HashMap<String,FileInfo> hashMap = new HashMap<String, FileInfo>();
				for (FileInfo bFile : files) {
					hashMap.put(bFile.getFilePath(), bFile);
				}			
				Cursor cursor = queryFileCursor(ScannerUtils.getBucketID(dirPath));
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							// Column 0 of the bucket query is read as the file path.
							String path = cursor.getString(0);
							long modtime = ScannerWrapper.getFileLastModifiedTime(path);
							if(modtime == -1){
								convert_files_to_delete.add(path);
							}else{
								if(hashMap.containsKey(path)){
									//file is no change
									hashMap.remove(path);
								}
							}
							//all the file is left is new file
						}
					}finally{
						cursor.close();
					}
				}
				//update new files
				mDBHelper.insertFilesFromMap(hashMap,ScannerUtils.getBucketID(fileInfo.getFilePath()));
			}
			
		}//end for list.
		//deal with delete files.
			
		mDBHelper.deleteBuckets(mDeleteDirs);
		mDeleteDirs.addAll(convert_to_no_file);
		deletedDirs.addAll(convert_to_no_file);
		if(mDeleteDirs.size() > 0){
			//delete al the files in the dir.
			ArrayList<String> delFiles = mDBHelper.deleteFilesByFileInfo(mDeleteDirs);
			deletedFiles.addAll(delFiles);

		}
		
		if(convert_files_to_delete.size() > 0){
			mDBHelper.deleteFilesByPath(convert_files_to_delete);
			deletedFiles.addAll(convert_files_to_delete);
		}
		
		// Bucket rows are updated with the new types, counts and times; new directories get their
		// files stored before their buckets are inserted.
		mDBHelper.updateBuckets(mAllChangedMap);
		preHandleNewDirs(newScannedDirs);
		mDBHelper.insertBuckets(newScannedDirs);
		
		mAllChangedMap.clear();
		mDeleteDirs.clear();
		
		
		return true;
	}
	/**
	 * Returns false when nothing changed or an exception was caught.
	 */
	private boolean updateFiles() {
		Log.d(TAG,"updateFiles");
		boolean validChanged = false;
		try{
			getAllChangedDirs();
			validChanged = updateFileDirs();
		}catch(Exception e){
			e.printStackTrace();
			for(FileInfo fileInfo : mAllChangedMap){
				fileInfo.setModTime(-1);
			}
		}	

		return validChanged;
	}

	/**
	 * Zeroes the progress counters, which otherwise accumulate across every scan.
	 */
	public void reset(){
		scanedDirCount = 0;
		toScanDirTotalCount = 0;
		file_total_count = 0;
	}
	
	
	public void setCallBackInMainThread(boolean callBackInMainThread) {
		this.callBackInMainThread = callBackInMainThread;
	}

	private int scanedDirCount = 0;
	private int toScanDirTotalCount = 0;
	private ArrayList<FileInfo> deletedDirs = new ArrayList<FileInfo>();
	
	private int file_total_count = 0;
	
	/**
	 * Refused while a scan is marked running; the list is handed to the worker by reference, so it
	 * should not be changed after the call.
	 */
	public void startAllScan(ArrayList<String> dirs) {
		Logger.info(TAG, "startAllScan");
		if(mScanStatus == SCAN_STATUS_ING){
			Logger.warn(TAG, "startScan isScanning");
			return;
		}
		Message msg = mWorkHandler.obtainMessage();
		msg.what = TASK_SCAN_ALLDIR;
		msg.obj = dirs;
		mWorkHandler.sendMessage(msg);
	}
	
	/**
	 * Queues the same single-directory update that TASK_UPDATE_DIR runs.
	 */
	public void startScanByDir(String dir) {
		Logger.info(TAG, "startAllScan");
		if(mScanStatus == SCAN_STATUS_ING){
			Logger.warn(TAG, "startScan isScanning");
			return;
		}
		Message msg = mWorkHandler.obtainMessage();
		msg.what = TASK_SCAN_DIR;
		msg.obj = dir;
		mWorkHandler.sendMessage(msg);
	}
	
	/**
	 * Queues the same full-scan task as startAllScan.
	 */
	public void startScanDirs(ArrayList<String> dirs) {
		Logger.info(TAG, "startScanDirs");
		if(mScanStatus == SCAN_STATUS_ING){
			Logger.warn(TAG, "startScanDirs isScanning");
			return;
		}
		Message msg = mWorkHandler.obtainMessage();
		msg.what = TASK_SCAN_ALLDIR;
		msg.obj = dirs;
		mWorkHandler.sendMessage(msg);
	}

	/**
	 * The deleted-files list is replaced on the worker thread when the queued update starts.
	 */
	public void startUpdate(ArrayList<String> dirs){

		if(mScanStatus == SCAN_STATUS_ING){
			Logger.warn(TAG, "startScan isScanning");
			return;
		}
		Message msg = mWorkHandler.obtainMessage();
		msg.what = TASK_UPDATE_ALLDIR;
		msg.obj = dirs;
		mWorkHandler.sendMessage(msg);

	}

	//------------------------------data manager ---------------------------------------------------
	public Cursor queryAllDirs() {
		return mDBHelper.queryBuckets();
	}
	public Cursor queryAllFiles(){
		return mDBHelper.queryAllFiles();
	}

	/**
	 * updateFileDirs reads this cursor and closes it; other callers must close the cursor they
	 * get.
	 */
	public Cursor queryFileCursor(String bucketId) {
		return mDBHelper.queryFilesInBucket(bucketId);
	}

	public Cursor queryLastestFileCursor(int offset, int limit) {
		return mDBHelper.queryFilesLimited(offset, limit);
	}
	/**
	 * Integer percentage of counted directories: 7 scanned of 20 gives 35; 0 while the total is 0.
	 */
	public  int getScanedDirPercent(){
		int per = 0;
		if(toScanDirTotalCount > 0){
			per = scanedDirCount * 100 / toScanDirTotalCount;
		}
		return per;
	}
	public int getScanedDirCount(){
		return scanedDirCount;
	}
	
	/**
	 * Called before the registered listeners on begin and end, and never cleared by finishScan.
	 */
	public void setCommonListener(ScannerListener commonListener){
		this.commonListener = commonListener;
	}
	
}
