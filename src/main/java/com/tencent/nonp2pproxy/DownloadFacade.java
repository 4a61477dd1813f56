/*
 * Java-side bridge to a native download and play proxy, kept as one lazily created singleton. Most
 * interface methods are native. init() creates the Handler that carries callbacks. Native code
 * reports events through the static pushCallerMessage. That call posts to the Handler, which
 * passes each message to dispatchCallerMessage. There a numeric code picks the registered
 * listener. Native code also pulls the player's buffer length and position through two static
 * hooks. These read the play listener. init() must run before native code pushes any message,
 * because the Handler field stays null until then.
 */
package com.tencent.nonp2pproxy;

import android.content.Context;
import android.os.Handler;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.IDownloadListener;
import com.tencent.httpproxy.IDownloadRecord;
import com.tencent.httpproxy.IGetvinfoResult;
import com.tencent.httpproxy.ILoadRecordsListener;
import com.tencent.httpproxy.IPlayListener;
import com.tencent.httpproxy.IPrepareListener;
import com.tencent.httpproxy.IQualityReport;
import com.tencent.httpproxy.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.ITimecostReport;

import pi.IArray;
import pi.ITable;
import pi.Log;
import pi.Var;

public class DownloadFacade implements IDownloadFacade {
	/**
	 * Message codes native code sends as `what`: 3 to 5 for directory and record loading, 200s for
	 * playback, 300s for offline downloads, 400s for preparing. dispatchCallerMessage ignores any
	 * code it has no case for.
	 */
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
	private static final int MSG_LOAD_RECORDS = 5;

	private static final int MSG_PLAY_ERROR = 200;
	private static final int MSG_PLAY_INFO_ERROR = 203;
	private static final int MSG_PLAY_INFO_DATA = 204;

	private static final int MSG_OFFLINE_ADDED = 300;
	private static final int MSG_OFFLINE_ERROR = 301;
	private static final int MSG_OFFLINE_FINISH = 302;
	private static final int MSG_OFFLINE_PROGRESS = 303;
	private static final int MSG_OFFLINE_FAILEDTOADD = 304;

	private static final int MSG_OFFLINE_REMOVED = 305;
	private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;

	private static final int MSG_OFFLINE_STOPED = 307;
	private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;

	private static final int MSG_OFFLINE_STARTED = 309;
	private static final int MSG_OFFLINE_FAILED_TO_START = 310;

	private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private static final int MSG_OFFLINE_BATCHED_START = 312;
	private static final int MSG_OFFLINE_BATCHED_STOP = 313;

	private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;

	private static final int MSG_OFFLINE_STATE_CHANGED = 399;

	private static final int MSG_PREPARE_OK = 400;
	private static final int MSG_PREPARE_ERROR = 401;

	/**
	 * Created on first instance() call and never cleared.
	 */
	private static DownloadFacade mInstance;

	/**
	 * Synchronized on the class so that two threads making the first call at once still share one
	 * object.
	 */
	public static synchronized DownloadFacade instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacade();
		}
		return mInstance;
	}

	/**
	 * Private, so instance() is the only way to get an object.
	 */
	private DownloadFacade() {

	}

	/**
	 * Null until init() runs, so pushMessage before then throws NullPointerException.
	 */
	private Handler mMsgHandler;

	@Override
	public int init(String cachePath, String dataPath, String notifyPath) {
		// A Handler built with no arguments binds to the calling thread's Looper. So init() must
		// be called on a thread that has one, and every listener callback later runs on that
		// thread. It is created before initNative so that messages sent during native start-up can
		// be posted.
		mMsgHandler = new Handler();
		int errCode = initNative(cachePath, dataPath, notifyPath);
		// Sends EVENT_NETWORK_ON (2) and EVENT_OFFLINE_ALLOWED (4), so native code starts out
		// assuming a live network and allowed offline caching. Callers push other events to change
		// this. These are sent even when initNative returned an error.
		pushEvent(2);
		pushEvent(4);
		return errCode;
	}

	public native int initNative(String cachePath, String dataPath, String notifyPath);

	/**
	 * The context is ignored; nothing here needs one.
	 */
	@Override
	public void setContext(Context ctx) {

	}

	private IPlayListener mPlayListener;

	private IPrepareListener mPrepareListener;

	private IDownloadListener mDownloadListener;

	/**
	 * Listener setters lock the same monitor as dispatchCallerMessage, so a listener cannot be
	 * swapped during a dispatch. Passing null makes later messages of that kind be dropped.
	 */
	public synchronized void setPlayListener(IPlayListener listener) {
		mPlayListener = listener;
	}

	public synchronized void setPrepareListener(IPrepareListener listener) {
		mPrepareListener = listener;
	}

	public synchronized void setDownloadListener(IDownloadListener listener) {
		mDownloadListener = listener;
	}

	private ISwitchVideoDirectoryListener mSwitchDirListener;

	private ISwitchRecordDirectoryListener mSwitchRecListener;

	private ILoadRecordsListener mLoadRecordsListener;

	@Override
	public synchronized void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener l) {
		mSwitchDirListener = l;
	}

	@Override
	public synchronized void setSwitchRecordDirectoryListener(
			ISwitchRecordDirectoryListener l) {
		mSwitchRecListener = l;
	}

	@Override
	public synchronized void setLoadRecordsListener(ILoadRecordsListener l) {
		mLoadRecordsListener = l;
	}

	/**
	 * Posts instead of calling directly, so the native thread returns at once. Callbacks run later
	 * on the Handler's thread in the order they were posted.
	 */
	private void pushMessage(final int what, final Var arg1, final Var arg2) {
		mMsgHandler.post(new Runnable() {
			@Override
			public void run() {
				dispatchCallerMessage(what, arg1, arg2);
			}
		});
	}

	/**
	 * Runs under the instance lock. For play messages arg1 holds an int play ID. For offline
	 * messages it holds a string record ID. arg2 carries extra data. The default passed to each
	 * getter is what the listener gets when the Var lacks that value.
	 */
	private synchronized void dispatchCallerMessage(final int what,
			final Var arg1, final Var arg2) {
		switch (what) {
		case MSG_PLAY_ERROR:
			Log.print("DownloadFacade.java", 572, 30,
					"Dispatch callback: play error, vid:%d.", arg1.getI32(-1));
			if (mPlayListener != null) {
				// The listener gets -1 when arg1 holds no int.
				mPlayListener.onPlayError(arg1.getI32(-1));
			}
			break;
		case MSG_PLAY_INFO_ERROR:
			Log.print("DownloadFacade.java", 580, 30,
					"Dispatch callback: play info error, id:%d", arg1.getI32(-1));
			if (mPlayListener != null) {
				// When arg2 carries no code, the listener gets ERROR_UNKNOWN (30000). For example,
				// arg1 = 7 with an empty arg2 calls onPlayInfoError(7, 30000).
				mPlayListener.onPlayInfoError(arg1.getI32(-1), arg2
						.getI32(ERROR_UNKNOWN));
			}
			break;
		case MSG_PLAY_INFO_DATA:
			Log.print("DownloadFacade.java", 563, 30,
					"Dispatch callback: play info data, id:%d.",
					arg1.getI32(-1));
			if (mPlayListener != null) {
				// arg2 holds an object reference that fromRefObject wraps. The wrapper is built
				// only when a play listener is registered.
				GetvinfoResult playInfo = GetvinfoResult.fromRefObject(arg2
						.getObject(null));
				mPlayListener.onPlayInfoData(arg1.getI32(-1), playInfo);
			}
			break;
		case MSG_OFFLINE_ADDED:
			Log.print("DownloadFacade.java", 611, 30,
					"Dispatch callback: offline added, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadAdded(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_ERROR:
			Log.print("DownloadFacade.java", 588, 30,
					"Dispatch callback: offline error, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FINISH:
			Log.print("DownloadFacade.java", 597, 30,
					"Dispatch callback: offline finish, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFinish(arg1.getString(null));
			}
			break;
		// The only offline case that dispatches without logging first.
		case MSG_OFFLINE_PROGRESS:
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadProgress(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILEDTOADD:
			Log.print("DownloadFacade.java", 619, 30,
					"Dispatch callback: offline failed to add, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToAdd(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_REMOVED:
			Log.print("DownloadFacade.java", 627, 30,
					"Dispatch callback: offline removed, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadRemoved(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_REMOVE:
			Log.print("DownloadFacade.java", 660, 30,
					"Dispatch callback: offline failed to remove, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToRemove(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_STOPED:
			Log.print("DownloadFacade.java", 668, 30,
					"Dispatch callback: offline stoped, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStoped(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_STOP:
			Log.print("DownloadFacade.java", 676, 30,
					"Dispatch callback: offline failed to stop, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToStop(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_STARTED:
			Log.print("DownloadFacade.java", 684, 30,
					"Dispatch callback: offline started, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStarted(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_START:
			Log.print("DownloadFacade.java", 692, 30,
					"Dispatch callback: offline failed to start, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener
						.onDownloadFailedToStart(arg1.getString(null));
			}
			break;
		case MSG_OFFLINE_BATCHED_REMOVE:
			Log.print("DownloadFacade.java", 523, 30,
					"Dispatch callback: offline batched remove");
			// Both arrays are handed over unchanged; either falls back to null if its Var holds no
			// array.
			if (mDownloadListener != null)
				mDownloadListener.onDownloadBatchedRemoved(
						arg1.getArray(null),
						arg2.getArray(null));
			break;
		case MSG_OFFLINE_BATCHED_START:
			Log.print("DownloadFacade.java", 644, 30,
					"Dispatch callback: offline batched start.");
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadBatchedStarted(
						arg1.getArray(null),
						arg2.getArray(null));
			}
			break;
		case MSG_OFFLINE_BATCHED_STOP:
			Log.print("DownloadFacade.java", 652, 30,
					"Dispatch callback: offline batched stop.");
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadBatchedStopped(
						arg1.getArray(null),
						arg2.getArray(null));
			}
			break;
		// Goes to the record-directory listener, not the download listener, even though it shares
		// the 300s range.
		case MSG_RECORD_DIRECTORY_SWITCHED:
			Log.print("DownloadFacade.java", 801, 30,
					"Dispatch callback: record directory switched.");
			if (mSwitchRecListener != null) {
				mSwitchRecListener.onSwitchRecordDirectory(
						arg1.getArray(null),
						arg2.getArray(null));
			}
			break;
		case MSG_OFFLINE_STATE_CHANGED:
			Log.print("DownloadFacade.java", 700, 30,
					"Dispatch callback: offline state change, id:%s", arg1
							.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStateChanged(arg1.getString(null));
			}
			break;
		// arg1 carries a string for both directory-switch outcomes, or null if none was set.
		case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:
			Log.print("DownloadFacade.java", 708, 30,
					"Dispatch callback: failed to switch video directory");
			if (mSwitchDirListener != null) {
				mSwitchDirListener.onSwitchVideoDirectoryFailed(arg1
						.getString(null));
			}
			break;
		case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:
			Log
					.print("DownloadFacade.java", 716, 30,
							"Dispatch callback: successs to switch video directory");
			if (mSwitchDirListener != null) {
				mSwitchDirListener.onSwitchVideoDirectorySuccessed(arg1
						.getString(null));
			}
			break;
		// Ignores arg1 and arg2; the listener takes no arguments.
		case MSG_LOAD_RECORDS:
			Log.print("DownloadFacade.java", 808, 30,
					"Dispatch callback: load records.");
			if (mLoadRecordsListener != null) {
				mLoadRecordsListener.onRecordsLoaded();
			}
			break;
		}
	}

	@Override
	public boolean currentProxySupportOfflineDownload() {
		return true;
	}

	@Override
	public String getVideoPath() {
		// Combines two native lookups: the current storage label, then that label's directory.
		String label = getCurrentVideoStorage();
		return getVideoStorageDirectory(label);
	}

	/**
	 * Gives 0 when no play listener is registered. Unlike dispatch, it reads the field without
	 * taking the lock.
	 */
	private long getBufferLength() {
		return mPlayListener != null ? mPlayListener.getPlayerBufferLength()
				: 0;
	}

	/**
	 * Gives -1 when no play listener is registered.
	 */
	private long getPlayPosition() {
		return mPlayListener != null ? mPlayListener.getCurrentPosition() : -1;
	}

	// Called from native code.
	private static void pushCallerMessage(int what, Var param1, Var param2) {
		// Static and routed through instance(), so native code needs no object reference to report
		// events.
		instance().pushMessage(what, param1, param2);
	}

	// Called from native code.
	private static long getPlayerBufferLength() {
		// Native code calls this synchronously on its own thread and gets the value at once,
		// unlike messages, which are posted.
		return instance().getBufferLength();
	}

	// Called from native code.
	private static long getCurrentPlayPosition() {
		return instance().getPlayPosition();
	}

	@Override
	public boolean hasDownloadRecords() {
		// Treats both a null result and an empty array as having no records.
		IDownloadRecord[] records = getDownloadRecords();
		return records != null && records.length > 0;
	}

	@Override
	public boolean hasDownloadRecord(String recordID) {
		// Gives false when the native lookup returns null for an unknown ID.
		return getDownloadRecord(recordID) != null;
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		// The record is only created here; native code sees it after it is passed to
		// addDownloadRecord.
		return DownloadRecord.create();
	}

	@Override
	public native void deinit();

	@Override
	public int startPlayEx_V4(int downloadType, String cid, String vid, String format, boolean isCharge, boolean isDrm) {
		// cid and the last flag are dropped, and the fifth argument becomes startPlayEx's fourth.
		// For example, startPlayEx_V4(HLS, c, v, f, true, false) becomes startPlayEx(HLS, v, f,
		// true).
		return startPlayEx(downloadType, vid, format, isCharge);
	}

	@Override
	public int startPlayEx_V3(int downloadType, String vid, String format,
			boolean isCharge, boolean isDrm) {
		// Same mapping as startPlayEx_V4, without a cid: the last flag is dropped.
		return startPlayEx(downloadType, vid, format, isCharge);
	}

	/**
	 * From here to the end, each method is implemented in native code, and Java adds no checks or
	 * conversions.
	 */
	@Override
	public native int startPlayEx(int downloadType, String vid, String format,
			boolean isExtract);

	@Override
	public native int startPlay(int downloadType, String vid, String format);

	@Override
	public native boolean hasPlayId(int playId);

	@Override
	public native void prepareMP4(int vid);

	@Override
	public native void prepareClipMP4(int vid, int ft);

	@Override
	public native void prepareHLS(int vid);

	@Override
	public native void stopPlay(int playId);

	@Override
	public native void setPlayCapacity(int mbytes);

	@Override
	public native IQualityReport getQualityReport(int playId);

	@Override
	public native ITimecostReport getTimecostReport(int playId);

	@Override
	public native long getTotalOffset(int errortype);

	@Override
	public native long getCurrentOffset(int errortype);

	@Override
	public native int getErrorCode(int playId);

	@Override
	public native IGetvinfoResult getVideoInfo(int playId);

	@Override
	public native boolean addFakeVideoInfo(String vid, String format,
			long fileSize);

	@Override
	public native void setUserData(ITable userData);

	@Override
	public native void mergeUserData(ITable userData);

	@Override
	public native void setCookie(String cookie);

	@Override
	public native String getVersion();

	@Override
	public native String getReportID(int type);

	@Override
	public native boolean convertVideoCacheMP4v1(String srcPath, String dstPath,
			String protectorKey);

	@Override
	public native String buildPlayURLMP4(int playId, boolean isLocalServer);

	@Override
	public native String buildPlayURLHLS(int playId);

	@Override
	public native String buildCaptureImageURLMP4(int playId, boolean isLocalServer);

	@Override
	public native void clearCache();

	@Override
	public native void loadOfflineDownloads(boolean isUpdate);

	@Override
	public native void switchVideoStorage(String directory);

	@Override
	public native void setVideoStorage(String storageID, String rootPath);

	@Override
	public native void removeVideoStorage(String storageID);

	@Override
	public native void setVideoStorageState(String label, int state);

	@Override
	public native String getVideoStorageDirectory(String labelID);

	@Override
	public native String getCurrentVideoStorage();

	@Override
	public native int getVideoStorageState(String labelID);

	@Override
	public native ITable getVideoStorages();

	@Override
	public native void switchRecordStorage(IArray records);

	@Override
	public native IDownloadRecord[] getDownloadRecords();

	@Override
	public native IDownloadRecord getDownloadRecord(String vid);

	@Override
	public native boolean addDownloadRecord(IDownloadRecord record);

	@Override
	public native boolean startDownload(String vid);

	/**
	 * isRemoveVfs receives the interface's delete flag.
	 */
	@Override
	public native boolean stopDownload(String vid, boolean isRemoveVfs);

	@Override
	public native boolean updateDownloadPosition(String vid, int position);

	@Override
	public native boolean removeDownloadRecord(String vid);

	@Override
	public native boolean updateDownloadRecord(IDownloadRecord record);

	@Override
	public native boolean startDownloads(IArray records);

	@Override
	public native boolean stopDownloads(IArray records,
			boolean isRemoveVfs);

	@Override
	public native boolean removeDownloadRecords(IArray records);

	/**
	 * Takes the EVENT_ codes from IDownloadFacade; init() sends two of them itself.
	 */
	@Override
	public native void pushEvent(int event);

	@Override
	public native boolean isLocalVideo(int videoId);

	@Override
	public native int setNextVid(int videoType, int videoId, String cid,
			String vid, boolean extra);
}
