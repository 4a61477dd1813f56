/*
 * A singleton download facade that only resolves play URLs. startPlayEx_V3 allocates a play id,
 * stores the start arguments and requests the media URL through VideoServices. The request's
 * callback records the VideoInfo or the detail error code under that id, then posts a message to
 * EventHandler. EventHandler forwards the outcome to the registered IPlayListener on the handler's
 * looper thread, and may re-issue one failed request first. buildPlayURLMP4, buildPlayURLHLS,
 * getErrorCode and getTimecostReport read the stored per-id state. Most other interface methods
 * return a fixed value or do nothing.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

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

public class DownloadFacadeOnlyGetUrl implements IDownloadFacade {

	// -------------------------------
	// Constants
	// -------------------------------
	private static final String TAG = "MediaPlayerMgr";
	
	// Message
	private static final int INTERNAL_MSG_FAIL = 1;
	/**
	 * Message codes for EventHandler: arg1 carries the play id, and a failure also carries the sdk
	 * error code in arg2.
	 */
	private static final int INTERRAL_MSG_SUCCEED = 2;
	
	private static final String FILE_NAME = "DownloadFacadeOnlyGetUrl.java";
	
	// --------------------------------
	// Member Variables
	// --------------------------------
	private static DownloadFacadeOnlyGetUrl mInstance;
	/**
	 * Bound to the looper of the thread that first calls instance(), falling back to the main
	 * looper. If it is null, callbacks only log and the listener is never told.
	 */
	private EventHandler mEventHandler;

	private IPlayListener mPlayListener;
	private SparseArray<MediaUrlCallback> mCallBackMap;
	private SparseIntArray mErrorCodeMap;
	private SparseArray<VideoInfo> mVideoInfoMap;
	/**
	 * Saved per id so a retry can repeat the request. The element order (vid, dlType, ext,
	 * isCharge, isDrm) must match the casts in handleMessage.
	 */
	private SparseArray<Object[]> mStartArgsMap = new SparseArray<Object[]>();
	private Context mContext;
	private String mCookie;
	
	/**
	 * A static counter shared by every play. It is incremented before use, so the first id handed
	 * out is 1.
	 */
	private static int mPlayerIDBase = 0;

	/**
	 * Allows a single retry at a time across all ids. It is cleared again by the next success, or
	 * by a failure that is reported rather than retried.
	 */
	private boolean isRetry = false;
	// -----------------------------------
	// Constructors
	// -----------------------------------

	private DownloadFacadeOnlyGetUrl() {
		mCallBackMap = new SparseArray<MediaUrlCallback>();
		mErrorCodeMap = new SparseIntArray();
		mVideoInfoMap = new SparseArray<VideoInfo>();

		Looper looper;
		// The calling thread's looper is preferred, so listener calls arrive on that thread.
		if ((looper = Looper.myLooper()) != null) 
		{
			mEventHandler = new EventHandler(looper);
		} else if ((looper = Looper.getMainLooper()) != null) 
		{
			mEventHandler = new EventHandler(looper);
		} else 
		{
			Log.printTag(FILE_NAME, 0,  10, TAG, "MediaPlayerManager, mEventHandler is NULL");
			mEventHandler = null;
		}
	}

	// -----------------------------------
	// singleton instance
	// -----------------------------------

	public synchronized static DownloadFacadeOnlyGetUrl instance() {
		// Lazily created under the class lock, so concurrent first calls share one instance.
		if (mInstance == null) {
			mInstance = new DownloadFacadeOnlyGetUrl();
		}
		return mInstance;
	}

	
	// ------------------------------------
	// Setup method
	// ------------------------------------
	@Override
	public int init(String appid, String setting, String string) {
		return 0;
	}

	@Override
	public void deinit() {

	}

	@Override
	public String getVersion() {

		return null;
	}

	@Override
	public void setVideoStorage(String storage, String directory) {

	}

	@Override
	public void setVideoStorageState(String storage, int state) {

	}

	@Override
	public void removeVideoStorage(String storage) {

	}

	@Override
	public void switchVideoStorage(String storage) {

	}

	@Override
	public void switchRecordStorage(IArray records) {

	}

	@Override
	public void clearCache() {

	}

	@Override
	public void mergeUserData(ITable userData) {

	}

	@Override
	public void setUserData(ITable userData) {

	}

	@Override
	public void setPlayCapacity(int capacity) {
		
	}
	@Override
	public void setCookie(String cookie) {
		this.mCookie = cookie;
	}

	@Override
	public void setContext(Context context) {
		// Keeps the application context rather than the one passed in; a null argument throws
		// here.
		this.mContext = context.getApplicationContext();
	}
	
	@Override
	public void pushEvent(int event) {
		return;
	}
	
	// -----------------------------------
	// Play method
	// -----------------------------------
		
	@Override
	public int startPlay(int dlType, String vid, String format) {
		return 0;
	}
	
	@Override
	public int startPlayEx(int way, String vid, String drm, boolean flag) {
		// The drm string is passed on as ext and flag as isCharge, with isDrm always false.
		return startPlayEx_V3(way, vid, drm, flag, false);
	}
	
	@Override
	public int startPlayEx_V4(int dlType, String cid, String vid, String ext, boolean isCharge, boolean isDrm) {
		// cid is not used; only the remaining arguments reach the request.
		return startPlayEx_V3(dlType, vid, ext, isCharge, isDrm);
	}
	
	@Override
	public int startPlayEx_V3(int dlType, String vid, String ext, boolean isCharge, boolean isDrm) {
		mPlayerIDBase++;
		
		final int id = mPlayerIDBase;
		// Stored before the request starts, so the arguments exist when a failure message is
		// handled.
		mStartArgsMap.put(id, new Object[] { vid, dlType, ext, isCharge, isDrm });
		MediaUrlCallback getUrlCallBack = new MediaUrlCallback() {
			@Override
			public void onFailure(int id, int sdkErrCode, int detailErrCode, String errDesc, Throwable e) {
				// Recorded before the message is posted, so getErrorCode in handleMessage sees
				// this failure's detail code.
				mErrorCodeMap.put(id, detailErrCode);
				if (mEventHandler == null) {
					Log.printTag(FILE_NAME, 0, 10, TAG, "getUrlCallBack, handler is null, onFailure: " + errDesc + " id: "+ id 
							+ " sdkErrorCode: " + sdkErrCode + "detailErrCode: " + detailErrCode);
				} else {
					Log.printTag(FILE_NAME, 0, 10, TAG, "getUrlCallBack, onFailure: " + errDesc + " id: "+ id 
							+ " sdkErrorCode: " + sdkErrCode + "detailErrCode: " + detailErrCode);
					
					Message msg = new Message();
					msg.what = INTERNAL_MSG_FAIL;
					msg.arg1 = id;
					msg.arg2 = sdkErrCode;
					mEventHandler.sendMessage(msg);
				}
				
			}

			@Override
			public void onSuccess(int id, VideoInfo video) {
				// Stored before posting, so buildPlayURLMP4 already returns the URL when the
				// listener receives onPlayInfoData.
				mVideoInfoMap.put(id, video);
				GetvinfoResult result = new GetvinfoResult(video);
				if (mEventHandler == null) {
					Log.printTag(FILE_NAME, 0, 10, TAG, "getUrlCallBack, handler is null, onSuccess: "); 
				} else {
					Message msg = new Message();
					msg.what = INTERRAL_MSG_SUCCEED;
					msg.arg1 = id;
					msg.obj = result;
					mEventHandler.sendMessage(msg);
				}
			}

		};
		
		// Kept so stopPlay can cancel it, and so a retry reuses the same callback under the same
		// id.
		mCallBackMap.put(id, getUrlCallBack);
		VideoServices.create().getMediaUrl(id, vid, "", dlType, ext, isCharge, isDrm, getUrlCallBack);
		// The id is returned at once; the outcome arrives later through the play listener.
		return id;
	}

	
	@Override
	public void stopPlay(int id) {
		// Only the callback is cancelled and forgotten. Stored video info, error codes and start
		// arguments stay in their maps.
		MediaUrlCallback getUrlCallBack = mCallBackMap.get(id);
		if (getUrlCallBack != null) {
			getUrlCallBack.cancel();
		}
		mCallBackMap.delete(id);
	}


	@Override
	public void prepareClipMP4(int id, int position) {

	}

	@Override
	public void prepareMP4(int id) {

	}

	@Override
	public void prepareHLS(int id) {

	}

	@Override
	public String buildPlayURLMP4(int id, boolean withLocalPort) {
		// Returns an empty string until a request for this id has succeeded.
		String ret = "";
		VideoInfo video = mVideoInfoMap.get(id);
		if (video != null) {
			ret = video.getPlayUrl();
		}
		return ret;
	}

	@Override
	public String buildPlayURLHLS(int id) {
		String ret = "";
		VideoInfo video = mVideoInfoMap.get(id);
		if (video != null) {
			ret = video.getPlayUrl();
		}
		return ret;
	}

	
	@Override
	public void setPrepareListener(IPrepareListener listener) {

	}

	// -----------------------------------
	// Download method
	// -----------------------------------

	@Override
	public void loadOfflineDownloads(boolean forceReload) {

	}

	@Override
	public boolean startDownload(String recordId) {

		return false;
	}

	@Override
	public boolean startDownloads(IArray records) {

		return false;
	}

	@Override
	public boolean stopDownload(String recordId, boolean isTemp) {

		return false;
	}

	@Override
	public boolean stopDownloads(IArray records, boolean isTemp) {

		return false;
	}

	@Override
	public boolean updateDownloadPosition(String recordId, int position) {

		return false;
	}

	// -----------------------------------
	// Get method
	// -----------------------------------
	

	@Override
	public boolean hasPlayId(int nId) {
		return false;
	}

	@Override
	public int getErrorCode(int id) {
		// Ids with no recorded failure yield 0.
		int ret = 0;
		Integer err = mErrorCodeMap.get(id);
		if (null != err) {
			ret = err; 
		}
		return ret;
	}

	@Override
	public ITimecostReport getTimecostReport(int id) {

		// Null until the request for this id has succeeded.
		VideoInfo video = mVideoInfoMap.get(id);
		if (video != null) {
			return new TimecostReport(video);
		}
		return null;
	}

	@Override
	public IQualityReport getQualityReport(int id) {

		return null;
	}

	@Override
	public String getCurrentVideoStorage() {

		return null;
	}

	@Override
	public String getReportID(int id) {

		return null;
	}

	@Override
	public String getVideoPath() {

		return null;
	}

	@Override
	public String getVideoStorageDirectory(String storage) {

		return null;
	}

	@Override
	public int getVideoStorageState(String storage) {

		return 0;
	}
	
	

	// -----------------------------------
	// Interface ForSDK method
	// -----------------------------------	
	@Override
	public String buildCaptureImageURLMP4(int id, boolean bWithLocalPort) {

		return null;
	}

	@Override
	public long getCurrentOffset(int id) {

		return 0;
	}

	@Override
	public IGetvinfoResult getVideoInfo(int id) {

		return null;
	}

	@Override
	public boolean isLocalVideo(int id) {

		return false;
	}

	@Override
	public long getTotalOffset(int id) {

		return 0;
	}

	@Override
	public void setPlayListener(IPlayListener playListener) {
		this.mPlayListener = playListener;
		
	}

	// -----------------------------------
	// not use interface
	// -----------------------------------
	@Override
	public void setDownloadListener(IDownloadListener listener) {

	}

	@Override
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {

	}

	@Override
	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {

	}

	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener) {

	}

	@Override
	public ITable getVideoStorages() {

		return null;
	}

	@Override
	public boolean currentProxySupportOfflineDownload() {

		return false;
	}

	@Override
	public boolean hasDownloadRecords() {
		return false;
	}

	@Override
	public boolean hasDownloadRecord(String key) {
		return false;
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return null;
	}

	@Override
	public IDownloadRecord getDownloadRecord(String key) {
		return null;
	}

	@Override
	public boolean addDownloadRecord(IDownloadRecord record) {
		return false;
	}

	@Override
	public boolean updateDownloadRecord(IDownloadRecord record) {
		return false;
	}

	@Override
	public boolean removeDownloadRecord(String key) {
		return false;
	}

	@Override
	public boolean removeDownloadRecords(IArray records) {
		return false;
	}

	@Override
	public boolean convertVideoCacheMP4v1(String src, String file, String dst) {
		return false;
	}

	@Override
	public boolean addFakeVideoInfo(String key1, String key2, long key3) {
		return false;
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		return null;
	}


	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's looper thread, so the listener calls and the isRetry updates
			// here happen on that thread.
			switch (msg.what) 
			{
				case INTERNAL_MSG_FAIL:
				{
					// on a key failure, reset the server time and request the url once more
					if (msg.arg2 == 10006 && getErrorCode(msg.arg1) == 85 && !isRetry) {
						Log.printTag(FILE_NAME, 0, 10, TAG, "key fail,retry ");
						isRetry = true;
						MediaUrlCallback getUrlCallBack = mCallBackMap.get(msg.arg1);
						// Clearing the cached server time lets the repeated request start without
						// the previous value.
						ServerTimeProcessor.mServerTime = 0;
						Object[] args = mStartArgsMap.get(msg.arg1);
						// Same id and callback as the first attempt, so the listener sees the
						// final outcome under the original id.
						VideoServices.create().getMediaUrl(msg.arg1, (String) args[0], "", (Integer) args[1], (String) args[2], (Boolean) args[3], (Boolean) args[4], getUrlCallBack);
						// break skips the listener, so the first failure is never reported.
						break;
					}
					// Re-arms the retry for later failures.
					isRetry = false;
					if (mPlayListener != null) {
						mPlayListener.onPlayInfoError(msg.arg1, msg.arg2);
					}
					break;
				}
					
				case INTERRAL_MSG_SUCCEED:
				{
					isRetry = false;
					if (mPlayListener != null) {
						// msg.obj always holds a GetvinfoResult built from the stored VideoInfo.
						mPlayListener.onPlayInfoData(msg.arg1, (GetvinfoResult)msg.obj);
					}
					break;
				}
			}
		}
	}

	@Override
	public int setNextVid(int playDataID, int dlType, String vid, String ext, boolean isCharge) {
		// Returns 0 without starting a request.
		return 0;
	}
	
}
