/*
 * Presents a non-p2p and a p2p download library as one IDownloadFacade, so callers never pick a
 * library themselves. init must run first, because it fetches both inner facades from
 * FacadeFactory and every other method dereferences them. Settings, listeners and events go to
 * both libraries. Calls scoped to a play id go to whichever library reports owning that id. Start
 * calls go to the library already holding a download record for the video, or else to
 * FacadeFactory.selectType. Offline download, record and storage calls go through
 * getOfflineFacade.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.p2pproxy.DownloadRecord;

import pi.IArray;
import pi.ITable;

public class AutoFacade implements IDownloadFacade {
	private static final String TAG = "AutoFacade";
	/**
	 * Both fields are null until init runs.
	 */
	private IDownloadFacade mNonP2PFacade;
	private IDownloadFacade mP2PFacade;
	
	@Override
	public int init(String strCacheDir, String strDataDir,
			String strServerConfig) {
		// The two facades come from the factory's instance() accessors, so this object forwards to
		// library-wide objects rather than owning private copies.
		mNonP2PFacade = FacadeFactory.getFacade(FacadeFactory.NONP2P);
		mP2PFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
		mNonP2PFacade.init(strCacheDir , strDataDir, strServerConfig);
		// The p2p library gets its own directories by suffix, e.g. "/sdcard/cache" becomes
		// "/sdcard/cache_p2p", so the two libraries never write into the same cache or data path.
		String strP2pCacheDir = strCacheDir + "_p2p";
		String strP2pDataDir = strDataDir + "_p2p";
		mP2PFacade.init(strP2pCacheDir , strP2pDataDir, strServerConfig);
		// Reports success whatever the inner init calls returned.
		return 0;
	}

	@Override
	public void deinit() {
		mNonP2PFacade.deinit();
		mP2PFacade.deinit();
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void setVideoStorage(String id, String strDirPath) {
		mNonP2PFacade.setVideoStorage(id, strDirPath);
		mP2PFacade.setVideoStorage(id, strDirPath);
	}

	@Override
	public void setVideoStorageState(String id, int state) {
		mNonP2PFacade.setVideoStorageState(id, state);
		mP2PFacade.setVideoStorageState(id, state);
	}

	@Override
	public void removeVideoStorage(String id) {
		mNonP2PFacade.removeVideoStorage(id);
		mP2PFacade.removeVideoStorage(id);		
	}

	@Override
	public void switchVideoStorage(String id) {
		mP2PFacade.switchVideoStorage(id);
		mNonP2PFacade.switchVideoStorage(id);
	}

	@Override
	public void switchRecordStorage(IArray recordDirPaths) {
		mNonP2PFacade.switchRecordStorage(recordDirPaths);
		mP2PFacade.switchRecordStorage(recordDirPaths);
	}

	@Override
	public void clearCache() {
		mNonP2PFacade.clearCache();
		mP2PFacade.clearCache();
	}

	@Override
	public void mergeUserData(ITable userData) {
		mNonP2PFacade.mergeUserData(userData);
		mP2PFacade.mergeUserData(userData);		
	}

	@Override
	public void setUserData(ITable userData) {
		mNonP2PFacade.setUserData(userData);
		mP2PFacade.setUserData(userData);				
	}

	@Override
	public void setCookie(String cookie) {
		mNonP2PFacade.setCookie(cookie);
		mP2PFacade.setCookie(cookie);
	}

	@Override
	public void setContext(Context context) {
	}

	@Override
	public void setPlayCapacity(int capacity) {
		mNonP2PFacade.setPlayCapacity(capacity);
		mP2PFacade.setPlayCapacity(capacity);
	}

	@Override
	public int startPlay(int dlType, String vid, String format) {
		// A null vid or format yields a null record id, which is still passed to both lookups
		// below.
		String rid = makeRecordID(vid, format);
		// Non-p2p is checked first, so if both libraries hold a record for the id, the non-p2p one
		// plays it.
		if (null != mNonP2PFacade.getDownloadRecord(rid)) {
			return mNonP2PFacade.startPlay(dlType, vid, format);
		} 
		else if (null != mP2PFacade.getDownloadRecord(rid)) {
			return mP2PFacade.startPlay(dlType, vid, format);		
		}
		else {
			// With no local record in either library, selection passes an empty cid, so only the
			// vid list or prefer_p2p in the server config can route to p2p.
			IDownloadFacade facade = FacadeFactory.selectType("", vid);
			return facade.startPlay(dlType, vid, format);
		}
	}

	@Override
	public int startPlayEx(int dlType, String vid, String format,
			boolean bForceUseFreeFlow) {
		
		String rid = makeRecordID(vid, format);
		if (null != mNonP2PFacade.getDownloadRecord(rid)) {
			return mNonP2PFacade.startPlayEx(dlType, vid, format, bForceUseFreeFlow);
		} 
		else if (null != mP2PFacade.getDownloadRecord(rid)) {
			return mP2PFacade.startPlayEx(dlType, vid, format, bForceUseFreeFlow);		
		}
		else {
			return FacadeFactory.selectType("", vid).startPlayEx(dlType, vid, format, bForceUseFreeFlow);
		}
	}

	@Override
	public int startPlayEx_V3(int dlType, String vid, String format,
			boolean bForceUseFreeFlow, boolean bEnableTranscode) {
		String rid = makeRecordID(vid, format);
		if (null != mNonP2PFacade.getDownloadRecord(rid)) {
			return mNonP2PFacade.startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);
		} 
		else if (null != mP2PFacade.getDownloadRecord(rid)) {
			return mP2PFacade.startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);		
		}
		else {
			return FacadeFactory.selectType("", vid).startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);
		}
	}
	
	@Override
	public int startPlayEx_V4(int dlType, String cid, String vid, String format,
			boolean bForceUseFreeFlow, boolean bEnableTranscode) {
		// cid is used only in the fresh-selection branch; every branch forwards to startPlayEx_V3,
		// which takes no cid.
		String rid = makeRecordID(vid, format);
		int result;
		if (null != mNonP2PFacade.getDownloadRecord(rid)) {
			 result = mNonP2PFacade.startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);
		} 
		else if (null != mP2PFacade.getDownloadRecord(rid)) {
			result = mP2PFacade.startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);		
		}
		else {
			IDownloadFacade facade = FacadeFactory.selectType(cid, vid);
			// This runs after selectType, so the playing event goes to the type chosen by this
			// selection.
			FacadeFactory.notifyCurrentOnPlaying();
			result = facade.startPlayEx_V3(dlType, vid, format, bForceUseFreeFlow, bEnableTranscode);
		}
		return result;
	}	
	
	@Override
	public int setNextVid(int curplayDataID, int dlType, String vid, String format,
			boolean isCharge) {
		// Routing follows the library that owns the current play id, checking p2p first; an
		// unknown id returns 0 without queuing anything.
		if (mP2PFacade.hasPlayId(curplayDataID)) {
			return mP2PFacade.setNextVid(curplayDataID, dlType, vid, format, isCharge);
		}
		else if (mNonP2PFacade.hasPlayId(curplayDataID)) {
			return mNonP2PFacade.setNextVid(curplayDataID, dlType, vid, format, isCharge);
		}
		else {
			return 0;
		}
	}

	@Override
	public boolean hasPlayId(int playID) {
		// Always false; this class routes by asking the inner facades, never itself.
		return false;
	}

	@Override
	public void stopPlay(int playId) {
		// Event 16 is pushed through the shared AutoFacade to both libraries before the owner
		// stops the play, and it is pushed even when no library owns the id.
		FacadeFactory.notifyCurrentNotPlaying();
		if (mP2PFacade.hasPlayId(playId)) {
			mP2PFacade.stopPlay(playId);
		}
		else if (mNonP2PFacade.hasPlayId(playId)) {
			mNonP2PFacade.stopPlay(playId);
		}
	}

	@Override
	public void prepareClipMP4(int playId, int level) {
		// The prepare calls check p2p first, while the getters below check non-p2p first; the
		// order only matters if both libraries claim the same id.
		if (mP2PFacade.hasPlayId(playId)) {
			mP2PFacade.prepareClipMP4(playId, level);
		}
		else if (mNonP2PFacade.hasPlayId(playId)) {
			mNonP2PFacade.prepareClipMP4(playId, level);
		}
	}

	@Override
	public void prepareMP4(int playId) {
		if (mP2PFacade.hasPlayId(playId)) {
			mP2PFacade.prepareMP4(playId);
		}
		else if (mNonP2PFacade.hasPlayId(playId)) {
			mNonP2PFacade.prepareMP4(playId);
		}
	}

	@Override
	public void prepareHLS(int playId) {
		if (mP2PFacade.hasPlayId(playId)) {
			mP2PFacade.prepareHLS(playId);
		}
		else if (mNonP2PFacade.hasPlayId(playId)) {
			mNonP2PFacade.prepareHLS(playId);
		}
	}

	@Override
	public String buildPlayURLMP4(int playId, boolean proxyByHttp) {
		// Returns null when neither library owns the play id; the other per-play getters fall back
		// the same way to 0, false or null.
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.buildPlayURLMP4(playId, proxyByHttp);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.buildPlayURLMP4(playId, proxyByHttp);
		}
		return null;
	}

	@Override
	public String buildCaptureImageURLMP4(int playId, boolean proxyByHttp) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.buildCaptureImageURLMP4(playId, proxyByHttp);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.buildCaptureImageURLMP4(playId, proxyByHttp);
		}
		return null;
	}

	@Override
	public String buildPlayURLHLS(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.buildPlayURLHLS(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.buildPlayURLHLS(playId);
		}
		return null;
	}

	@Override
	public int getErrorCode(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getErrorCode(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getErrorCode(playId);
		}
		// 0 is also what an unknown play id yields, so callers cannot tell it apart from a
		// library's own 0.
		return 0;
	}

	@Override
	public IGetvinfoResult getVideoInfo(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getVideoInfo(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getVideoInfo(playId);
		}
		return null;
	}

	@Override
	public boolean isLocalVideo(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.isLocalVideo(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.isLocalVideo(playId);
		}
		return false;
	}

	@Override
	public long getCurrentOffset(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getCurrentOffset(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getCurrentOffset(playId);
		}
		return 0;
	}

	@Override
	public long getTotalOffset(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getTotalOffset(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getTotalOffset(playId);
		}
		return 0;
	}

	@Override
	public void pushEvent(int event) {
		// The event code is forwarded unchanged to both libraries; FacadeFactory's lifecycle and
		// playing notifications arrive here.
		mNonP2PFacade.pushEvent(event);
		mP2PFacade.pushEvent(event);
	}

	@Override
	public void loadOfflineDownloads(boolean async) {
		mNonP2PFacade.loadOfflineDownloads(async);
		mP2PFacade.loadOfflineDownloads(async);
	}

	@Override
	public boolean startDownload(String rid) {
		// Download control, record listing and removal all follow getOfflineFacade, which is
		// re-evaluated on every call, so the target can change once the non-p2p library runs out
		// of records.
		return getOfflineFacade().startDownload(rid);
	}

	@Override
	public boolean startDownloads(IArray rids) {
		return getOfflineFacade().startDownloads(rids);		
	}

	@Override
	public boolean stopDownload(String rid, boolean block) {
		return getOfflineFacade().stopDownload(rid, block);		
	}

	@Override
	public boolean stopDownloads(IArray rids, boolean block) {
		return getOfflineFacade().stopDownloads(rids, block);		
	}

	@Override
	public boolean updateDownloadPosition(String rid, int pos) {
		return getOfflineFacade().updateDownloadPosition(rid, pos);	
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		return getOfflineFacade().getDownloadRecords();
	}

	@Override
	public IDownloadRecord getDownloadRecord(String rid) {
		// Unlike startPlay, this lookup asks hasDownloadRecord before fetching.
		if (mNonP2PFacade.hasDownloadRecord(rid)) {
			return mNonP2PFacade.getDownloadRecord(rid);
		}
		else if (mP2PFacade.hasDownloadRecord(rid)) {
			return mP2PFacade.getDownloadRecord(rid);
		}
		return null;
	}

	@Override
	public boolean hasDownloadRecord(String rid) {
		return false;
	}

	@Override
	public boolean hasDownloadRecords() {
		// AutoFacade itself reports no records; addDownloadRecord and updateDownloadRecord query
		// the inner facades' hasDownloadRecords instead.
		return false;
	}

	@Override
	public boolean addDownloadRecord(IDownloadRecord record) {
		// The non-p2p library takes the record if it already has records or is the current offline
		// target. The record must be that library's own DownloadRecord class, otherwise false is
		// returned and nothing is stored. A null record fails the instanceof test and also returns
		// false.
		if (mNonP2PFacade.hasDownloadRecords() || getOfflineFacade() == mNonP2PFacade) {
			if (! (record instanceof com.tencent.nonp2pproxy.DownloadRecord))
				return false;
			return mNonP2PFacade.addDownloadRecord(record);
		}		
		else {
			// DownloadRecord here is the imported p2p class, so the p2p library only accepts its
			// own record type.
			if (! (record instanceof DownloadRecord))
				return false;		
			return mP2PFacade.addDownloadRecord(record);
		}		
	}

	@Override
	public boolean updateDownloadRecord(IDownloadRecord record) {
		if (record == null)
			return false;

		if (mNonP2PFacade.hasDownloadRecords() || getOfflineFacade() == mNonP2PFacade) {
			if (! (record instanceof com.tencent.nonp2pproxy.DownloadRecord))
				return false;
			return mNonP2PFacade.updateDownloadRecord(record);
		}		
		else {
			if (! (record instanceof DownloadRecord))
				return false;		
			return mP2PFacade.updateDownloadRecord(record);
		}		
	}

	@Override
	public boolean removeDownloadRecord(String rid) {
		return getOfflineFacade().removeDownloadRecord(rid);		
	}

	@Override
	public boolean removeDownloadRecords(IArray rids) {
		return getOfflineFacade().removeDownloadRecords(rids);		
	}

	@Override
	public boolean convertVideoCacheMP4v1(String indexPath, String dataPath, String newPath) {
		// Cache conversion and fake video info exist only in the non-p2p library, and the p2p
		// library is never consulted.
		return mNonP2PFacade.convertVideoCacheMP4v1(indexPath, dataPath, newPath);
	}

	@Override
	public boolean addFakeVideoInfo(String vid, String format, long fileSize) {
		return mNonP2PFacade.addFakeVideoInfo(vid, format, fileSize);
	}

	@Override
	public void setPlayListener(IPlayListener listener) {
		mNonP2PFacade.setPlayListener(listener);
		mP2PFacade.setPlayListener(listener);
	}

	@Override
	public void setPrepareListener(IPrepareListener listener) {
		mNonP2PFacade.setPrepareListener(listener);
		mP2PFacade.setPrepareListener(listener);

	}

	@Override
	public void setDownloadListener(IDownloadListener listener) {
		mNonP2PFacade.setDownloadListener(listener);
		mP2PFacade.setDownloadListener(listener);

	}

	@Override
	public void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener listener) {
		mNonP2PFacade.setSwitchVideoDirectoryListener(listener);
		mP2PFacade.setSwitchVideoDirectoryListener(listener);
	}

	@Override
	public void setSwitchRecordDirectoryListener(
			ISwitchRecordDirectoryListener listener) {
		mNonP2PFacade.setSwitchRecordDirectoryListener(listener);
		mP2PFacade.setSwitchRecordDirectoryListener(listener);
	}

	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener) {
		mNonP2PFacade.setLoadRecordsListener(listener);
		mP2PFacade.setLoadRecordsListener(listener);
	}

	@Override
	public ITimecostReport getTimecostReport(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getTimecostReport(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getTimecostReport(playId);
		}
		return null;
	}

	@Override
	public IQualityReport getQualityReport(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getQualityReport(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getQualityReport(playId);
		}
		return null;
	}

	@Override
	public String getCurrentVideoStorage() {
		return getOfflineFacade().getCurrentVideoStorage();
	}

	@Override
	public String getVideoStorageDirectory(String id) {
		return getOfflineFacade().getVideoStorageDirectory(id);
	}

	@Override
	public int getVideoStorageState(String id) {
		return getOfflineFacade().getVideoStorageState(id);
	}

	@Override
	public ITable getVideoStorages() {
		return getOfflineFacade().getVideoStorages();
	}

	@Override
	public String getVideoPath() {
		return getOfflineFacade().getVideoPath();
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return getOfflineFacade().createDownloadRecord();
	}

	@Override
	public boolean currentProxySupportOfflineDownload() {
		// Claims offline support unconditionally; the real choice is made per call in
		// getOfflineFacade.
		return true;
	}
	
	@Override
	public String getReportID(int playId) {
		if (mNonP2PFacade.hasPlayId(playId)) {
			return mNonP2PFacade.getReportID(playId);
		}
		else if (mP2PFacade.hasPlayId(playId)) {
			return mP2PFacade.getReportID(playId);
		}
		return null;
	}	
	
	/**
	 * Builds the id as vid, dot, format, e.g. "abc" and "mp4" give "abc.mp4"; null if either part
	 * is null.
	 */
	private String makeRecordID(String vid, String fmt) {
		if (vid == null || fmt == null)
			return null;
		return vid + "." + fmt;
	}
	
	// Offline operations go to the non-p2p library while it still holds records,
	// otherwise to whichever library the server config selects for offline use.
	private IDownloadFacade getOfflineFacade() {		
		// Each offline call fetches the full non-p2p record array just to test whether it is
		// non-empty.
		IDownloadRecord[] records = mNonP2PFacade.getDownloadRecords();
		if (records != null && records.length > 0)
			return mNonP2PFacade;
		
		IDownloadFacade facade = FacadeFactory.selectOfflineType();
		// p2p is chosen only when the config selects it for offline use and the p2p library itself
		// reports offline support; otherwise the call falls through to non-p2p.
		if (facade == mP2PFacade && mP2PFacade.currentProxySupportOfflineDownload())
			return mP2PFacade;
		
		// The fallback is fetched from the factory again rather than reusing mNonP2PFacade.
		return FacadeFactory.getFacade(FacadeFactory.NONP2P);
	}
}
