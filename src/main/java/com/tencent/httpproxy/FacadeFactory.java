/*
 * Chooses which download library serves a request and hands out library-specific helpers by type
 * code. setServerConfig parses a JSON config into static flags and id lists. selectType reads
 * those flags and lists to pick a library per video, and records the choice in mCurrentSelectType,
 * which getMPreferP2P, getCurrentVersion and notifyCurrentOnPlaying read back. getAutoFacade
 * lazily creates one shared AutoFacade, and the lifecycle and playing notifications push fixed
 * event codes through it to both libraries. Access to the config and selection state is
 * synchronized on the class; the battery level is not.
 */
package com.tencent.httpproxy;

import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacadeFactory {
	private static final String TAG = "FacadeFactory";
	public static final int P2P = 1; // p2p download library
	public static final int NONP2P = 2; // non-p2p download library
	public static final int NO_DW_LIB = 3; // no download library, only url fetching
	/**
	 * getFacade, getvinfo and the other type switches have no case for this value, so they return
	 * null for it.
	 */
	public static final int DRM_PROXY = 4;
	public static final int DEFAULT = NONP2P;
	/**
	 * Holds the last library chosen by selectType; it is not the prefer_p2p setting.
	 */
	private static int mCurrentSelectType = DEFAULT;
	private static int mPreferP2P = 0;
	private static int mOfflineUseP2P = 0;
	private static ArrayList<String> mP2PVideos = new ArrayList<String>();
	private static ArrayList<String> mP2PCids = new ArrayList<String>();
	private static IDownloadFacade mAutoFacade;
	private static int mCurrentBatteryLevel;
	// json sample {"httpproxy_config": {"prefer_p2p":0, "offline_use_p2p": 0,
	// "p2p_videos": ["video1","video2"...], "p2p_cids": ["cid1","cid2"...]} }
	public synchronized static void setServerConfig(String cfg) {
		if (cfg == null) {
			return;
		}
		// Flags and lists are reset before parsing, so a config that omits fields or fails to
		// parse leaves defaults rather than values from an earlier call.
		mPreferP2P = 0;
		mOfflineUseP2P = 0;
		mP2PVideos.clear();
		mP2PCids.clear();
		JSONObject jobject;
		try {
			jobject = new JSONObject(cfg);
			JSONObject config = jobject.optJSONObject("httpproxy_config");
			if (config != null) {
				// optInt yields 0 for a missing key, so absent flags mean "off".
				mPreferP2P = config.optInt("prefer_p2p");
				mOfflineUseP2P = config.optInt("offline_use_p2p");
				JSONArray videos = config.optJSONArray("p2p_videos");
				if (videos != null) {
					for (int i = 0; i < videos.length(); i++) {
						String vid = videos.optString(i);
						mP2PVideos.add(vid);
					}
				}
				JSONArray cids = config.optJSONArray("p2p_cids");
				if (cids != null) {
					for (int i = 0; i < cids.length(); i++) {
						String cid = cids.optString(i);
						mP2PCids.add(cid);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	public synchronized static IDownloadFacade getFacade(int type) {
		IDownloadFacade facade = null;
		switch (type) {
		case P2P:
			facade = com.tencent.p2pproxy.DownloadFacade.instance();
			break;
		case NONP2P:
			facade = com.tencent.nonp2pproxy.DownloadFacade.instance();
			break;
		// NO_DW_LIB returns a facade that only fetches URLs; unknown types, including DRM_PROXY,
		// return null.
		case NO_DW_LIB:
			facade = DownloadFacadeOnlyGetUrl.instance();
			break;
		default:
			break;
		}
		return facade;
	}

	public static IGetvinfoCGI getvinfo(int type) {
		// Unlike getFacade, this and createRecordSwitchHelper build a new object on every call.
		IGetvinfoCGI cgi = null;
		switch (type) {
		case P2P:
			cgi = new com.tencent.p2pproxy.GetvinfoCGI();
			break;
		case NONP2P:
			cgi = new com.tencent.nonp2pproxy.GetvinfoCGI();
			break;
		default:
			break;
		}
		return cgi;
	}

	public static IRecordSwitchHelper createRecordSwitchHelper(int type) {
		IRecordSwitchHelper helper = null;
		switch (type) {
		case P2P:
			helper = new com.tencent.p2pproxy.RecordSwitchHelperWrapper();
			break;
		case NONP2P:
			helper = new com.tencent.nonp2pproxy.RecordSwitchHelper();
			break;
		default:
			break;
		}
		return helper;
	}

	public static String makeDownloadRecordId(int type, String vid, String fmt) {
		String rid = null;
		switch (type) {
		case P2P:
			rid = com.tencent.p2pproxy.DownloadRecord.makeId(vid, fmt);
			break;
		case NONP2P:
			rid = com.tencent.nonp2pproxy.DownloadRecord.makeId(vid, fmt);
			break;
		default:
			break;
		}
		return rid;
	}

	public synchronized static boolean getMPreferP2P() {
		// Reports whether the last selectType call chose p2p, not the prefer_p2p config flag.
		if( mCurrentSelectType == P2P)
			return true;
		else
			return false;
	}

	public synchronized static String getCurrentVersion() {
		// Returns "" when the current type maps to no facade.
		return getFacade(mCurrentSelectType) != null ? getFacade(
				mCurrentSelectType).getVersion() : "";
	}
	
	public synchronized static String getCurrentP2PProxyVersion() {
		return getFacade(P2P) != null ? getFacade(P2P).getVersion() : "";
	}
	
	public synchronized static IDownloadFacade selectOfflineType() {
		return mOfflineUseP2P == 1 ? getFacade(P2P) : getFacade(NONP2P);
	}

	public synchronized static IDownloadFacade selectType(String cid, String vid) {
		// An empty or null vid resets the current selection to the non-p2p default.
		if (vid == null || vid.length() == 0) {
			mCurrentSelectType = DEFAULT;
			return getFacade(DEFAULT);
		}
		// Any nonzero prefer_p2p sends every non-empty vid to p2p. Otherwise the cid list is
		// checked, then the vid list. For example, with p2p_videos ["v1"] and prefer_p2p 0, vid
		// "v1" picks p2p and "v2" picks non-p2p.
		if (mPreferP2P == 0) {
			for (String mid : mP2PCids) {
				// Calling equals on the list entry means a null cid simply fails to match.
				if (mid.equals(cid)) {
					mCurrentSelectType = P2P;
					return getFacade(P2P);
				}
			}
			for (String mid : mP2PVideos) {
				if (mid.equals(vid)) {
					mCurrentSelectType = P2P;
					return getFacade(P2P);
				}
			}
		}
		else {
			mCurrentSelectType = P2P;
			return getFacade(P2P);
		}
		mCurrentSelectType = NONP2P;
		return getFacade(NONP2P);
	}

	public synchronized static IDownloadFacade getAutoFacade() {
		if (mAutoFacade == null) {
			mAutoFacade = new AutoFacade();
		}
		return mAutoFacade;
	}

	public synchronized static void pauseDownloadOn3G() {
		getAutoFacade().pushEvent(11);
	}

	public synchronized static void resumeDownloadOn3G() {
		getAutoFacade().pushEvent(12);
	}

	public synchronized static void appToBack() {
		getAutoFacade().pushEvent(13);
	}

	public synchronized static void appToFront() {
		getAutoFacade().pushEvent(14);
	}

	public synchronized static void notifyCurrentOnPlaying() {
		// Event 15 is sent only when the last selection was p2p, while notifyCurrentNotPlaying
		// always sends 16.
		if (mCurrentSelectType == P2P)
			getAutoFacade().pushEvent(15);
	}

	public synchronized static void notifyCurrentNotPlaying() {
		getAutoFacade().pushEvent(16);
	}

	public static int getCurrentBatteryLevel() {
		// Only stored and returned here; nothing in this class reads it.
		return mCurrentBatteryLevel;
	}

	public static void setCurrentBatteryLevel(int level) {
		mCurrentBatteryLevel = level;
	}
}
