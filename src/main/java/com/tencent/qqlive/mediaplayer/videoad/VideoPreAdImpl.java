/*
 * Plays a pre-roll video ad before the main video and reports its progress to a VideoAdListener.
 * loadAd builds an AdRequest from the video and user info and hands it to an AdView. The AdView's
 * callbacks (onReceiveAd, onReceiveAdSelector, onFailed) lead to dealReceivedAdItems, which opens
 * the items in an IPlayerBase either as one joint URL or one item at a time. Player events come
 * back on a PlayerMessageHandler running on a private HandlerThread, and they move the shared
 * AdState field through preparing, prepared, playing and done. resetState ends every run and quits
 * that thread, so the next loadAd starts a new one.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AdDataManager;
import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.api.DownloadListener;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.model.VInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturerFactory;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.config.PlayerEnv;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.FileIdUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two callers: the AdView, through AdListener callbacks, and the media player, through
 * VideoAdController calls. Only closeVideo, onReceiveAd and onReceiveAdSelector lock on this
 * instance; the other methods read and write the state fields without a lock.
 */
public class VideoPreAdImpl implements AdListener,VideoAdController {
	//广告呈现状态
	public enum AdState {
		AD_STATE_NONE, // 无广告请求
		AD_STATE_CGIING, // 正在请求广告的地址
		AD_STATE_ADSELECT_RECEIVED, // 已收到AdSelect请求
		AD_STATE_ADSELECTING, // ADSelect的页面展示
		AD_STATE_RECEIVED_ADURL, // 已收到广告的地址，但还没有开始播放
		AD_STATE_PREPARING, // 广告正在准备中
		AD_STATE_PREPARED, // 广告准备完成
		/**
		 * Set by startAd for a prepared ad, and by PLAYER_PREPARED when a later single item starts
		 * without waiting for startAd.
		 */
		AD_STATE_PLAYING,
		AD_STATE_DONE // 没有广告展示或者广告展示已经完成
	}

	private Context context;
	/**
	 * Built by startHandlerThread on the handler thread's looper and passed to every player that
	 * createPlayer makes, so all player events land in PlayerMessageHandler. The field keeps the
	 * old handler after resetState quits its thread, until startHandlerThread runs again.
	 */
	private PlayerMessageHandler handler;
	private IVideoViewBase videoView;
	private AdView adView;
	/**
	 * Set by setAdListener and cleared by release; nearly every outcome of a run reaches the host
	 * through this listener.
	 */
	VideoAdController.VideoAdListener adListener;
	/**
	 * The single ad player. createPlayer makes it; it is stopped and set to null when the ad is
	 * closed, skipped, fails, or loses its surface. playJoint and playSingle stop any previous
	 * player before they create a new one.
	 */
	private IPlayerBase player;
	
	private TVK_PlayerVideoInfo playerVideoInfo;

	/**
	 * Per-item play list used only when useJointPlay is false; currentIndex points at the entry
	 * being played.
	 */
	private List<AdRequestHelper.AdPlayItem> adItems;
	/**
	 * Entries parsed from the preload manager's local path. resetState passes each entry's file id
	 * back to handleFileIds.
	 */
	private ArrayList<AdRequestHelper.AdCacheEntry> cachedItems;
	/**
	 * Index into adItems of the single item now playing. In single mode PLAYER_COMPLETE advances
	 * it, and resetState returns it to 0.
	 */
	private int currentIndex;
	private String definition;

	private HandlerThread handlerThread = null;
	/**
	 * Request id of the last AdRequest sent by loadAd; getRequestId returns "NONE" while it is
	 * empty.
	 */
	private String requestId;

	/**
	 * Set when playback has to continue after the surface comes back. PLAYER_PREPARED then treats
	 * a later single item like the first one: it reports prepared and waits for startAd.
	 */
	private boolean resumePending = false;
	/**
	 * Becomes true only when startAd starts a prepared ad; isNotStarted returns its negation.
	 */
	private boolean adStarted = false;
	/**
	 * Lets onAdDownloaded fire only once per run, whether it comes from the all-local post in
	 * dealReceivedAdItems or from the NOMORE_DATA player message.
	 */
	boolean haveNotify = false;
	/**
	 * Set when the player became prepared before the surface was ready; onSurfaceCreate then
	 * finishes the prepared step.
	 */
	private boolean surfaceCreatePending = false;
	/**
	 * Set by closeAdBySurfaceDestroy. While it is set, playJoint and playSingle do nothing and
	 * reportPlayPosition returns 0; onSurfaceCreate clears it.
	 */
	private boolean surfaceDestroyed = false;
	/**
	 * Set when the surface went away while the ad request was still out. onSurfaceCreate then
	 * sends the request again instead of reopening a player.
	 */
	private boolean closedDuringRequest = false;
	/**
	 * Player position saved when the surface was lost during play; onSurfaceCreate reopens the
	 * player there. In single mode this is the position within the current item.
	 */
	private long lastPlayPosition;
	/**
	 * URL that plays every item one after another; used only when useJointPlay is true.
	 */
	private String localUrl;

	private AdState state = AdState.AD_STATE_NONE;
	/**
	 * Set by onFailed for error codes 101 and 200; reportReturnClick and reportPlayClick report
	 * only while it is set.
	 */
	private boolean adLoadFailed = false;
	private boolean adSelectReceived = false;
	/**
	 * Starts true. dealReceivedAdItems clears it unless the config allows the self player and
	 * joint play and the device supports the self player.
	 */
	private boolean useJointPlay = true;
	/**
	 * Kept so that each new player made by createPlayer gets the current mute setting.
	 */
	private boolean muted=false;
	private TVK_UserInfo userInfo;

	// 暂停广告状态
	private boolean requestPaused = false;
	
	/**
	 * Set by pauseAd while a later single item is still preparing, so that PLAYER_PREPARED does
	 * not start it. startAd and resetState clear it.
	 */
	private boolean pendingPause = false;

	/**
	 * Starts the handler thread before the AdView is built, so a handler exists before any
	 * callback arrives. When a video view is given, the AdView uses its root view's context. This
	 * needs the view to be a ViewGroup; otherwise the cast throws ClassCastException.
	 */
	public VideoPreAdImpl(Context context, IVideoViewBase videoView,Object adServiceHandler) {
		this.context = context;
		this.videoView = videoView;
		startHandlerThread();
	
		Context AdContext = context;
		if (this.videoView != null) {
			AdContext = ((ViewGroup) this.videoView).getRootView().getContext();
		}
		adView = new AdView(AdContext);
		adView.setAdListener(this);
		 try {
			 // The Object argument is cast here. Anything that is not an AdServiceHandler throws,
			 // and the catch only logs it, so the view goes on without a service handler.
			 adView.setAdServieHandler((AdServiceHandler)adServiceHandler);
			} catch (Exception e) {
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","setAdServerHandler, error,: "+e.toString());
			}
		currentIndex = 0;
		adSelectReceived = false;
	}

	/**
	 * Clears the surface and resume flags from any earlier run and restarts the handler thread,
	 * which a previous resetState may have quit. It then sends the request asynchronously. The
	 * answer comes back later through onReceiveAd, onReceiveAdSelector or onFailed.
	 */
	@Override
	public void loadAd(TVK_PlayerVideoInfo playerVideoInfo,String definition,TVK_UserInfo userInfo) {
		this.playerVideoInfo=playerVideoInfo;
		this.definition = definition;
		this.userInfo=userInfo;
		surfaceCreatePending = false;
		surfaceDestroyed = false;
		closedDuringRequest = false;
		resumePending = false;
		startHandlerThread();

		String vid = playerVideoInfo.getVid();
		String cid = playerVideoInfo.getCid();
		// An identical vid and cid sends cid as empty: vid "a1" with cid "a1" gives cid "". The
		// config lookup below still uses the original cid.
		if(vid!=null&&vid.equals(cid)) {
			cid = "";
		}

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(playerVideoInfo.getCid());
		adConfig.printAdConfig();

		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","loadpreAd, vid: " + vid + " cid: " + cid + ", uin: "
				+ this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip() + ", def: " + definition);
		
		// The state is set before the request goes out, because onReceiveAd drops any reply that
		// arrives while the state is NONE or DONE.
		state = AdState.AD_STATE_CGIING;
		AdRequestHelper.fillRequestInfo(playerVideoInfo);
		AdRequest adRequest = new AdRequest(vid, cid, 1);
		adRequest.setUin(this.userInfo.getUin());
		// With an access token the cookie is "openid=…;access_token=…;oauth_consumer_key=…;pf=…",
		// with ";" plus the login cookie appended when that is not empty. Without a token, only
		// the login cookie is sent.
		if(!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
			String loginCookie = "openid=" + this.userInfo.getOpenId() + ";access_token="
					+ this.userInfo.getAccessToken() + ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey()
					+ ";pf=" + this.userInfo.getPf();
			if(!TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
				loginCookie = loginCookie + ";" + this.userInfo.getLoginCookie();
			}
			adRequest.setLoginCookie(loginCookie);
		} else {
			adRequest.setLoginCookie(this.userInfo.getLoginCookie());
		}
		adRequest.setFmt(definition);
		adRequest.setTpid(playerVideoInfo.getTypeID());
		adRequest.setMid(AdDataManager.getInstance().getMid());
		adRequest.setSdtfrom(PlayerUtils.getSdtFrom());
		adRequest.setPlatform(PlayerUtils.getPlatform());
		adRequest.setOtherInfoMap(playerVideoInfo.getAdRequestParamMap());
		adRequest.setGuid(PlayerEnv.getGuid());

		// When the pre-roll or the ad config is switched off, the request still goes out, but with
		// play mode "CONTROL" and without the live or cache fields.
		if(adConfig.pre_ad_on && adConfig.use_ad) {
			//播放的类型
			if(!TextUtils.isEmpty(playerVideoInfo.getPlayMode())) {
				adRequest.setPlayMode(playerVideoInfo.getPlayMode());
			} else {
				adRequest.setPlayMode("NORMAL");
			}
			// Play type 1 marks the request as live. Types 3 and 4 are always marked cached. Any
			// other type is marked cached only when the play manager holds an offline record for
			// vid and definition. The duration comes from the record named vid + "." + definition,
			// e.g. "a1.hd".
			if(1 == playerVideoInfo.getPlayType()) {
				adRequest.setLive(1);
			} else if (3 != playerVideoInfo.getPlayType() && 4 != playerVideoInfo.getPlayType()) {
				if (FactoryManager.getPlayManager() != null
						&& FactoryManager.getPlayManager().isOfflineRecord(playerVideoInfo.getVid(), definition)) {
					adRequest.setCache(true);
					String filePath = vid + "." + definition;
					VInfo vInfo=FactoryManager.getPlayManager().getOfflineRecord(filePath);
					if(vInfo!=null){
						adRequest.setVideoDura(vInfo.getDuration());
					}
				}
			} else {
				adRequest.setCache(true);
				String filePath = vid + "." + definition;
				VInfo vInfo=FactoryManager.getPlayManager().getOfflineRecord(filePath);
				if(vInfo!=null){
					adRequest.setVideoDura(vInfo.getDuration());
				}
			}
		} else {
			adRequest.setPlayMode("CONTROL");
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","loadpreAd, config closed");
		}

		// Neither a token nor a cookie gives pu 0; otherwise a VIP user gives 2 and everyone else
		// 1.
		if(TextUtils.isEmpty(this.userInfo.getAccessToken()) && TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
			adRequest.setPu(0);
		} else {
			if(this.userInfo.isVip()) {
				adRequest.setPu(2);
			} else {
				adRequest.setPu(1);
			}
		}

		// release sets adView to null, so a loadAd after release builds a new view here in the
		// same way as the constructor.
		if (adView == null) {
			Context AdContext = context;
			if (videoView != null) {
				AdContext = ((ViewGroup) videoView).getRootView().getContext();
			}
			adView = new AdView(AdContext);
			adView.setAdListener(this);
		}
		// The listener is set again because release detaches it from a view that is still in use.
		adView.setAdListener(this);
		
		if(playerVideoInfo.isMiniWindow()){
			adView.setMiniView(true);
		}else{
			adView.setMiniView(false);
		}

		adView.loadAd(adRequest);

		requestId = adRequest.getRequestId();
	}

	/**
	 * Builds the same kind of request as loadAd, but for getNextVid and getNextCid, and hands it
	 * to AdService.preLoadAd. It does not touch state, adView or requestId. It only stores the
	 * user info. An empty next vid returns before anything is sent.
	 */
	@Override
	public void preLoadNextAd(TVK_PlayerVideoInfo nextPlayerVideoInfo,String definition,TVK_UserInfo userInfo) {
		this.userInfo=userInfo;

		String vid = nextPlayerVideoInfo.getNextVid();
		String cid = nextPlayerVideoInfo.getNextCid();
		if(TextUtils.isEmpty(vid)) {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","preLoadNextAd, vid empty, need not load, vid: " + vid + " cid: " + cid);
			return;
		}
		
		if(vid!=null&&vid.equals(cid)) {
			cid = "";
		}


		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","preLoadNextAd, vid: " + vid + " cid: " + cid + ", uin: "
				+ userInfo.getUin() + ", isVip: " + userInfo.isVip());

		// The config is looked up by the info's own cid, not by the next cid used in the request.
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(nextPlayerVideoInfo.getCid());

		AdRequestHelper.fillRequestInfo(nextPlayerVideoInfo);
		AdRequest adRequest = new AdRequest(vid, cid, 1);
		adRequest.setUin(this.userInfo.getUin());
		if(!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
			String loginCookie = "openid=" + this.userInfo.getOpenId() + ";access_token="
					+ this.userInfo.getAccessToken() + ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey()
					+ ";pf=" + this.userInfo.getPf();
			if(!TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
				loginCookie = loginCookie + ";" + this.userInfo.getLoginCookie();
			}
			adRequest.setLoginCookie(loginCookie);
		} else {
			adRequest.setLoginCookie(this.userInfo.getLoginCookie());
		}
		adRequest.setFmt(definition);
		adRequest.setTpid(nextPlayerVideoInfo.getTypeID());
		adRequest.setMid(AdDataManager.getInstance().getMid());
		adRequest.setSdtfrom(PlayerUtils.getSdtFrom());
		adRequest.setPlatform(PlayerUtils.getPlatform());
		adRequest.setOtherInfoMap(nextPlayerVideoInfo.getAdRequestParamMap());
		adRequest.setGuid(PlayerEnv.getGuid());

		if(adConfig.pre_ad_on && adConfig.use_ad) {
			//播放的类型
			if(!TextUtils.isEmpty(nextPlayerVideoInfo.getPlayMode())) {
				adRequest.setPlayMode(nextPlayerVideoInfo.getPlayMode());
			} else {
				adRequest.setPlayMode("NORMAL");
			}
			if(1 == nextPlayerVideoInfo.getPlayType()) {
				adRequest.setLive(1);
			} else if (3 != nextPlayerVideoInfo.getPlayType() && 4 != nextPlayerVideoInfo.getPlayType()) {
				// The offline check uses the info's getVid, while the record path below is built
				// from the next vid.
				if (FactoryManager.getPlayManager() != null
						&& FactoryManager.getPlayManager().isOfflineRecord(nextPlayerVideoInfo.getVid(), definition)) {
					adRequest.setCache(true);
					String filePath = vid + "." + definition;
					VInfo vInfo = FactoryManager.getPlayManager().getOfflineRecord(filePath);
					if (vInfo != null) {
						adRequest.setVideoDura(vInfo.getDuration());
					}
				}
			} else {
				adRequest.setCache(true);
				String filePath = vid + "." + definition;
				VInfo vInfo = FactoryManager.getPlayManager().getOfflineRecord(filePath);
				if (vInfo != null) {
					adRequest.setVideoDura(vInfo.getDuration());
				}
			}
		} else {
			adRequest.setPlayMode("CONTROL");
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","loadpreAd, config closed");
		}

		if(TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie())) {
			adRequest.setPu(0);
		} else {
			if(userInfo.isVip()) {
				adRequest.setPu(2);
			} else {
				adRequest.setPu(1);
			}
		}

		AdService.getInstance().preLoadAd(context, this, adRequest);
	}

	@Override
	public void setAdListener(VideoAdController.VideoAdListener videoAdListener) {
		adListener = videoAdListener;
	}

	/**
	 * Chooses by state. A prepared ad is attached and started. A received selector only has its
	 * view attached. In any other state the call works as a resume of an ad that is already
	 * playing, or of a later single item that was held back by pendingPause.
	 */
	@Override
	public void startAd() {
		if (adView == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","startAd, mAdView or mMediaPlayer is null, state: "
							+ this.state);
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","startAd, mIsRequestPause: "
							+ this.requestPaused);
			if (AdState.AD_STATE_PREPARED == state) {
				// 已准备好，则可以直接播放
				// 已经打开中页，就不自动播发了
				if (adView.hasLandingView()) {
					LogUtil.log("VideoPreAdImpl.java", 0, 20,
							"MediaPlayerMgr","startAd, "
							+ "have midPage, return");
					return;
				}

				if (adView != null) {
					if (videoView != null && videoView instanceof ViewGroup) {
						adView.attachTo((ViewGroup) videoView);
					} else {
						LogUtil.log("VideoPreAdImpl.java", 0, 10,
								"MediaPlayerMgr","Dispview is error");
					}
				}

				if (resumePending) {
					resumePending = false;
				}
				// The state becomes PLAYING even when requestPaused keeps the player from
				// starting, so a later onResumeAdApplied can start it.
				state = AdState.AD_STATE_PLAYING;
				adStarted = true;
				try {
					if (!requestPaused)
						player.Start();
				} catch (Exception e) {
					LogUtil.logException("MediaPlayerMgr", e);
				}
		    } else if (state == AdState.AD_STATE_ADSELECT_RECEIVED) {
			    if (null != adView) {
				    state = AdState.AD_STATE_ADSELECTING;
				    if (null != videoView && videoView instanceof ViewGroup) {
					    adView.attachTo((ViewGroup) videoView);
				    } else {
					    LogUtil.log("VideoPreAdImpl.java", 0, 10,
							    "MediaPlayerMgr", "onReceiveAdSelector, Dispview is error");
				    }
			    }
			} else {
				// This condition clears a pending pause for a later single item; if that item is
				// already prepared, it is marked playing so the code below starts it.
				if (!useJointPlay
						&& (state == AdState.AD_STATE_PREPARING)
						&& !this.surfaceDestroyed
						&& this.currentIndex >= 1) {
					pendingPause = false;
					if (player != null && !player.isPreparing()) {
						state = AdState.AD_STATE_PLAYING;
					}
				} 
				// After the branch above, a later single item that is already prepared is in
				// PLAYING and gets started here. One still preparing stays in PREPARING and only
				// logs.
				if (state != AdState.AD_STATE_PLAYING || player == null) {
					LogUtil.log("VideoPreAdImpl.java", 0, 20,
							"MediaPlayerMgr","resumeAd, "
							+ "state error or mediaPlayer is null, state: " + state);
				} else {
					LogUtil.log("VideoPreAdImpl.java", 0, 40,
							"MediaPlayerMgr","resumeAd, mIsRequestPause:"
							+ this.requestPaused);

					if (adView != null && !adView.hasLandingView()) {
						try {
							if (!requestPaused)
								player.Start();
						} catch (Exception e) {
							LogUtil.logException("MediaPlayerMgr", e);
						}
					} else {
						LogUtil.log("VideoPreAdImpl.java", 0, 20,
								"MediaPlayerMgr","resumeAd, have midPage, return");
					}
				}
			}
		}
	}

	/**
	 * Locks on this instance, like onReceiveAd, so an ad reply that races the close finds the
	 * state DONE and is dropped. The skip is reported with USER_RETURN only while a run is active.
	 * resetState runs in every case.
	 */
	@Override
	public void closeVideo() {
		synchronized (this) {
			try {
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","CloseVideo");
				if (state != AdState.AD_STATE_DONE
						&& state != AdState.AD_STATE_NONE) {
					state = AdState.AD_STATE_DONE;
					if (adView != null) {
						adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
					}
					if (player == null) {
						LogUtil.log("VideoPreAdImpl.java", 0, 20,
								"MediaPlayerMgr","CloseAd, mMediaPlayer is null");
					} else {
						// Pause failures are ignored so that Stop still runs.
						try {
							player.Pause();
						} catch (Exception e) {
						}
						try {
							player.Stop();
							player = null;
						} catch (Exception e) {
							LogUtil.logException("MediaPlayerMgr", e);
						}
					}
				}
				resetState();
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Works like closeVideo, but reports USER_SKIP, does not pause first, and takes no lock.
	 */
	@Override
	public void skipAd() {
		LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
				"SkipAd ");
		if (state != AdState.AD_STATE_DONE
				&& state != AdState.AD_STATE_NONE) {
			state = AdState.AD_STATE_DONE;
			if (adView != null) {
				adView.informAdSkipped(AdView.SkipCause.USER_SKIP);
			}

			if (player == null) {
				LogUtil.log("VideoPreAdImpl.java", 0, 10,
						"MediaPlayerMgr","SkipAd, mMediaPlayer is null");
			} else {
				try {
					player.Stop();
					player = null;
				} catch (Exception e) {
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
		}
		resetState();
	}

	@Override
	public void pauseAd() {
		// A later single item that is still preparing has no running playback to pause. The pause
		// is only recorded, and PLAYER_PREPARED then leaves the item unstarted.
		if (
			!useJointPlay
			&& (state == AdState.AD_STATE_PREPARING)
			&& !this.surfaceDestroyed
			&& this.currentIndex >= 1) {
			pendingPause = true;
		} else if (state != AdState.AD_STATE_PLAYING || player == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 20,
					"MediaPlayerMgr","pauseAd, state error or mediaPlayer is null");
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","pauseAd");
			try {
				player.Pause();
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Leaves state unchanged so onSurfaceCreate knows what to resume. During the request it sets
	 * closedDuringRequest. On the selector page it sends app status 1, which onSurfaceCreate
	 * answers with 2. With a player it saves the position if playing, then stops and drops the
	 * player.
	 */
	@Override
	public void closeAdBySurfaceDestroy() {
		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","CloseAdVideoBySurfaceDestroy");
		surfaceDestroyed = true;

		if (state == AdState.AD_STATE_CGIING) {
			closedDuringRequest = true;
		} else if (state == AdState.AD_STATE_ADSELECTING) {
			if (null != adView) {
				adView.informAppStatus(1);
			}
		} else if (state != AdState.AD_STATE_ADSELECT_RECEIVED) {
			try {
				if (state == AdState.AD_STATE_PLAYING) {
					lastPlayPosition = player.GetCurrentPostion();
				}
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","CloseAdVideoBySurfaceDestroy\uff0c mLastPlayPosition: "
						+ lastPlayPosition);
				if (player != null) {
					// pauseAd only pauses when the state is PLAYING; Stop and the null assignment
					// follow in any case.
					pauseAd();
					player.Stop();
					player = null;
				}
					
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Has three cases. A prepared step waiting for the surface is finished after 200 ms on the
	 * handler. A lost surface is recovered, either by sending the request again or by reopening
	 * the player at lastPlayPosition. Anything else does nothing.
	 */
	@Override
	public void onSurfaceCreate() {
		if (surfaceCreatePending) {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			surfaceCreatePending = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// In single mode the first item only reports prepared and waits for startAd. A
					// later item, reached here only through resumePending, is opened again from
					// its start by playSingle. Joint mode reopens the joint URL from 0.
					if (!useJointPlay) {
						if (currentIndex == 0) {
							adView.informAdPrepared();
							state = AdState.AD_STATE_PREPARED;
							if (adListener != null) {
								adListener.onAdPrepared(adDuration);
							}
						} else {
							playSingle();
						}
					} else {
						playJoint();
					}
				}
			}, 200L);
		} else if (surfaceDestroyed) {
			surfaceDestroyed = false;
			// The request was still out when the surface went away, so its reply may have been
			// dropped; loadAd sends it again and marks the run as resuming.
			if (closedDuringRequest) {
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","OnSurfaceCreate, ContinuePlay, need get url");
				loadAd(playerVideoInfo,definition,userInfo);
				resumePending = true;
				if (adListener != null) {
					adListener.onAdContinuePlay();
				}
			} else {
				if (state == AdState.AD_STATE_ADSELECTING) {
					if (null != adView) {
						adView.informAppStatus(2);
					}
				} else if (state != AdState.AD_STATE_ADSELECT_RECEIVED) {
					LogUtil.log("VideoPreAdImpl.java", 0, 40,
							"MediaPlayerMgr","OnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
							+ this.lastPlayPosition);
					resumePending = true;
					if (adListener != null) {
						adListener.onAdContinuePlay();
					}
					// Reopens the player from the saved position. PLAYER_PREPARED then sees
					// resumePending and reports prepared, so the host calls startAd again.
					state = AdState.AD_STATE_PREPARING;
					try{
						
						createPlayer(choosePlayerType());
						if(useJointPlay){
							player.OpenPlayerByURL(localUrl, 2, 99, this.lastPlayPosition, null, false);
						}else{
							player.OpenPlayerByURL(adItems.get(currentIndex).getUrl(), 2, 6, this.lastPlayPosition, null, false);
						}
					}catch (Exception e) {
						LogUtil.logException("MediaPlayerMgr", e);
						LogUtil.log("VideoPreAdImpl.java", 0, 40,
								"MediaPlayerMgr","OnSurfaceCreate, ContinuePlay, exception happed " +  e.toString());
						int adduration = 0;
						if (adView != null) {
							adduration = adView.getAdPlayedDuration();
							adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
						}
						resetState();
						if (adListener != null) {
							adListener.onAdError(2012, adduration);
						}
					}
				}
			}
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","OnSurfaceCreate, ContinuePlay, do nothing");
		}

	}

	/**
	 * Locks on this instance, like closeVideo. A reply is ignored when there is no view or when
	 * the run has ended or never started. The item durations are summed before the state changes:
	 * items of 15000 and 30000 give adDuration 45000.
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] items, int httpType) {
		synchronized (this) {
			try {
				if (adView == null
						|| state == AdState.AD_STATE_DONE
						|| state == AdState.AD_STATE_NONE) {
					LogUtil.log("VideoPreAdImpl.java", 0, 40,
							"MediaPlayerMgr","onReceiveAd state error, state: "
							+ this.state);
					return;
				}
				
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","onReceiveAd, type: "
						+ httpType + ", itmes: " + (null == items ? 0 : items.length) + ", isWarner: "
						+ adView.isWarnerVideo());
				adDuration = 0;
				if (null != items) {
					for (int i = 0; i < items.length; i++) {
						adDuration += items[i].getDuration();
					}
				}
				// On the selector page, onReceiveAdSelector has already called onReceivedAd, so it
				// is not called twice.
				if (adListener != null && state != AdState.AD_STATE_ADSELECTING) {
					adListener.onReceivedAd(this.adDuration);
				}
				state = AdState.AD_STATE_RECEIVED_ADURL;

				dealReceivedAdItems(items);
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * Records that a selector page was received and reports the current adDuration. startAd later
	 * attaches the view and moves the state to ADSELECTING.
	 */
	@Override
	public void onReceiveAdSelector(int httpType) {
		synchronized (this) {
			LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
					"onReceiveAdSelector, state: " + this.state);
			adSelectReceived = true;

			if (null != adListener) {
				adListener.onReceivedAd(adDuration);
			}

			state = AdState.AD_STATE_ADSELECT_RECEIVED;
		}
	}

	@Override
	public boolean isAdSelectorReceived() {
		return adSelectReceived;
	}

	@Override
	public long getAdDuration() {
		return adDuration;
	}

	/**
	 * Sum of the item durations from onReceiveAd. onAdPrepared reports it, and getRemainingTime
	 * subtracts played time from it.
	 */
	long adDuration = 0L;

	/**
	 * Decides how the received items play. A null array or a host that does not want the ad closes
	 * the view and completes with 0. Otherwise it picks joint or single mode and routes non-cached
	 * items through the download proxy when the config allows.
	 */
	private void dealReceivedAdItems(AdVideoItem[] items) {
		if (items == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","dealReceivedAdItem, array is null");
			if (adView != null) {
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
			}
			resetState();
			if (adListener != null) {
				adListener.onAdCompletion(0);
			}
		} else {
			if (adListener != null && adListener.isNeedPlayAd()) {
				LogUtil.log("VideoPreAdImpl.java", 0, 40,
						"MediaPlayerMgr","dealReceivedAdItem, itmes: "
						+ items.length + ", isWarner: "
						+ adView.isWarnerVideo());
				// adDuration was already summed from these items by onReceiveAd.
				boolean allAdLocal = true;
				// All items count as local only if every item reports isCache; an empty array also
				// counts as all local.
				for (int i = 0; i < items.length; i++) {
					if (!items[i].isCache()) {
						allAdLocal = false;
					}
				}

				MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(playerVideoInfo.getCid());
				// Joint play needs the self player to be allowed, supported by the device, and
				// joint play enabled. Losing any one of the three switches the run to single mode.
				if (!adConfig.use_self_player
						|| !PlayerUtils.isSelfPlayerSupported(context)
						|| !adConfig.use_joint_play) {
					useJointPlay = false;
				} 
				state = AdState.AD_STATE_PREPARING;
				try {
					// The proxy is used only when some item is not cached and the config, download
					// manager, proxy switch and proxy flag all allow it.
					if (!allAdLocal && adConfig.is_use_download
							&& FactoryManager.getDownloadManager().isEnabled()
							&& MediaPlayerConfig.PlayerConfig.use_proxy
                            && !PlayerUtils.proxyDisabled) {
						LogUtil.log("VideoPreAdImpl.java", 0, 40,
								"MediaPlayerMgr","use download local proxy ");
						FactoryManager.getDownloadManager().setCookie(
								userInfo.getLoginCookie());
						FactoryManager.getDownloadManager().setPlatformInfo(101, 6);
						FactoryManager.getPreloadManager().setListener(
								downloadListener);
						// The joined file ids go to the preload manager. A non-empty local path
						// means some items are already cached. Those entries build the URLs, and
						// resetState later hands them back.
						final String filePath = AdRequestHelper.getFileIds(items);
						final String localPath = FactoryManager
								.getPreloadManager().handleFileIds(filePath);
						if (useJointPlay) {
							if (TextUtils.isEmpty(localPath)) {
								localUrl = AdRequestHelper.buildJointUrl(items);
								playJoint();
							} else {
								cachedItems = AdRequestHelper
										.parseCacheEntries(localPath);
								localUrl = AdRequestHelper.buildJointUrlWithCache(items,
										cachedItems);
								playJoint();
							}
						} else {
							if (TextUtils.isEmpty(localPath)) {
								adItems = AdRequestHelper.buildPlayItems(items);
								playSingle();
							} else {
								cachedItems = AdRequestHelper
										.parseCacheEntries(localPath);
								adItems = AdRequestHelper.buildPlayItemsWithCache(items,
										cachedItems);
								playSingle();
							}
						}
					} else {
						if (useJointPlay) {
							localUrl = AdRequestHelper.buildJointUrl(items);
							playJoint();
						} else {
							adItems = AdRequestHelper.buildPlayItems(items);
							playSingle();
						}
					}

					// With every item local, no download remains, so onAdDownloaded is posted to
					// the handler thread. haveNotify keeps it to one call per run.
					if (allAdLocal) {
						LogUtil.log("VideoPreAdImpl.java", 0, 40,
								"MediaPlayerMgr"," all ad is local file, haveNotify: "
								+ haveNotify);
						if (handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (adListener != null && !haveNotify) {
										adListener.onAdDownloaded();
										haveNotify = true;
									}
								}
							});
						}
					}
				} catch (Exception e) {
					// Any exception while building or opening the items ends the run: PLAY_FAILED
					// is reported to the view, and error 999 with 0 played goes to the host.
					LogUtil.log("VideoPreAdImpl.java", 0, 10,
							"MediaPlayerMgr","dealReceivedAdItem, pack Exception");
					if (adView != null) {
						adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					}
					if (adListener != null) {
						adListener.onAdError(999, 0);
					}
					resetState();
				}

			} else {
				// The host declined the ad, so the view is closed with REQUEST_TIMEOUT and the
				// host gets a completion with 0 played.
				LogUtil.log("VideoPreAdImpl.java", 0, 10,
						"MediaPlayerMgr","dealReceivedAdItem, need not play ad, ");
				if (adView != null) {
					adView.close();
					adView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
				}
				resetState();
				if (adListener != null) {
					adListener.onAdCompletion(0);
				}
			}
		}
	}

	/**
	 * Receives every player event on the handler thread. The log text in each case names the event
	 * the code stands for. Completion, prepared, no-more-data and the listed error codes change
	 * state; every other code only logs.
	 */
	@SuppressLint("HandlerLeak")
	private class PlayerMessageHandler extends Handler {
		public PlayerMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			int adduration = 0;
			switch (msg.what) {
				case 0:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: " + msg.what);
					if (useJointPlay) {
						state = AdState.AD_STATE_DONE;
						if (adView != null) {
							adduration = adView.getAdPlayedDuration();
							adView.informAdFinished();
						}
						resetState();
						if (adListener != null) {
							adListener.onAdCompletion(adduration);
						}
					} else {
						// In single mode completion moves to the next item. With 3 items, the
						// third completion makes currentIndex 3, which equals the size, so the run
						// ends. Lower values open the next item.
						currentIndex++;
						if (currentIndex == adItems.size()) {
							// 全部播放结束
							state = AdState.AD_STATE_DONE;
							if (adView != null) {
								adduration = adView.getAdPlayedDuration();
								adView.informAdFinished();
							}
							resetState();
							if (adListener != null) {
								adListener.onAdCompletion(adduration);
							}
						} else {
							playSingle();
						}
					}
					break;
				case 1:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
					break;
				// Joint play and the first or resumed single item report prepared and wait for
				// startAd. A later single item starts at once unless pendingPause holds it. If
				// that start throws, the run ends with error 2012.
				case 2:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: " + msg.what);
					if (adView != null) {
						if (useJointPlay) {
							adView.informAdPrepared();
							state = AdState.AD_STATE_PREPARED;
							if (adListener != null) {
								// hasNoSurface的时候，要等到surfacecreate时才开始播放
								if (videoView != null
										&& !videoView.isSurfaceReady()) {
									LogUtil.log("VideoPreAdImpl.java", 0, 20,
											"MediaPlayerMgr","Ad PLAYER_PREPARED, surface not ready: ");
									surfaceCreatePending = true;
								} else {
									adListener.onAdPrepared(adDuration);
								}
							}
						} else {
							if (currentIndex == 0 || resumePending) {
								adView.informAdPrepared();
								state = AdState.AD_STATE_PREPARED;
								if (adListener != null) {
									// hasNoSurface的时候，要等到surfacecreate时才开始播放
									if (videoView != null
											&& !videoView.isSurfaceReady()) {
										LogUtil.log("VideoPreAdImpl.java", 0, 20,
												"MediaPlayerMgr","Ad PLAYER_PREPARED, surface not ready: ");
										surfaceCreatePending = true;
									} else {
										adListener
												.onAdPrepared(adDuration);
									}
								}
							} else {
								if (player != null) {
									// A held item stays in PREPARING. startAd later sees PREPARING
									// with currentIndex at least 1, clears pendingPause, and
									// starts it as PLAYING.
									if(!pendingPause){
										try {
											player.Start();
											state = AdState.AD_STATE_PLAYING;
										} catch (Exception e) {
											LogUtil.log("VideoPreAdImpl.java", 0, 10,
													"MediaPlayerMgr","Ad start exception!");
											e.printStackTrace();
											if (adView != null) {
												adduration = adView.getAdPlayedDuration();
												adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
											}
											resetState();
											if (adListener != null) {
												adListener.onAdError(
														2012, adduration);
											}
										}
									}
								}
							}
						}
					} else {
						LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad PLAYER_PREPARED  adView is NULL");
					}
					break;
				case 3:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
					break;
				case 4:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);
					break;
				// Tells the host the ad data is fully downloaded, at most once per run.
				case 26:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_INFO_NOMORE_DATA arrive, haveNotify: " + haveNotify);
					if (adListener != null && !haveNotify) {
						adListener.onAdDownloaded();
						haveNotify = true;
					}
					break;
				// 播放错误
				case 1000:
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1005:
				case 1006:
				case 1007:
				case 1008:
				case 1009:
				case 1010:
				case 1011:
				case 1012:
				case 1013:
				case 2000:
				case 2001:
				case 2005:
				case 2006:
				case 2007:
				case 2011:
				case 2012:
				case 2013:
				case 2041:
				case 2042: {
					// Every listed error code ends the run. Without a view it reports the player's
					// last error, or 0 with no player, and stops there; in that path the player
					// itself is not stopped.
					LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);
					if (adView == null) {
						LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what + ", adView is null");
						resetState();
						if (adListener != null) {
							int errCode = player != null ? player.getLastErrNO() : 0;
							adListener.onAdError(errCode, 0);
						}
						break;
					}
					int adPlayedDuration = adView.getAdPlayedDuration();
					// Codes 2042, 2041, 1011, 1010 and 1009 are reported to the view as
					// PLAY_STUCK; all others as PLAY_FAILED.
					if (2042 != msg.what && 2041 != msg.what && 1011 != msg.what
							&& 1010 != msg.what && 1009 != msg.what) {
						adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
					} else {
						adView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
					}

					resetState();
					if (adListener != null) {
						// adduration is still 0 at this point, so the fallback without a player
						// reports error 0.
						int errCode = player != null ? player.getLastErrNO() : adduration;
						adListener.onAdError(errCode, adPlayedDuration);
					}
					// The player is stopped after the host has been told, and resetState does not
					// touch it.
					if (null != player) {
						try {
							player.Stop();
						} catch (Exception e) {
							LogUtil.logException("MediaPlayerMgr", e);
						}
						player = null;
					}
					break;
				}
				default:
					LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
					break;
			}
		}
	}

	/**
	 * Codes 101 and 200 set adLoadFailed. The host's second argument is true only for 200.
	 */
	@Override
	public void onFailed(ErrorCode errorCode) {
		LogUtil.log("VideoPreAdImpl.java", 0, 10,
				"MediaPlayerMgr","onFailed, errcode: " + errorCode.getCode() + " msg: "
				+ errorCode.getMsg());
		if (errorCode.getCode() == 101||errorCode.getCode() == 200) {
			adLoadFailed = true;
		}
		resetState();
		final int errCode = errorCode.getCode();
		if (adListener != null) {
			adListener.onAdRequestFailed(errCode, errCode == 200);
		}
	}

	/**
	 * The player resumes unless the host has requested a pause. The host hears of the closed
	 * landing view only when a player exists.
	 */
	@Override
	public void onLandingViewClosed() {
		if (player == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 20,
					"MediaPlayerMgr","onLandingViewClosed, mediaPlayer is null");
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","onLandingViewClosed, mIsRequestPause: "
					+ this.requestPaused);
			try {
				if (!requestPaused)
					player.Start();
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
			if (adListener != null) {
				adListener.onLandingViewClosed();
			}
		}
	}

	@Override
	public void onLandingViewPresented() {
	}

	/**
	 * The host is told first, then the ad player is paused while the landing page covers it.
	 */
	@Override
	public void onLandingViewWillPresent() {
		if (adListener != null) {
			adListener.onLandingViewWillPresent();
		}

		if (player == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 20,
					"MediaPlayerMgr","onLandingViewWillPresent, mediaPlayer is null");
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","onLandingViewWillPresent,");
			try {
				player.Pause();
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * In landscape, return only asks the host to leave full screen and the ad keeps playing. In
	 * portrait the ad is stopped and the view is closed with USER_RETURN. The finally block resets
	 * and reports the played duration even if a step threw.
	 */
	@Override
	public void onReturnClicked() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏处理
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
			if (adListener != null) {
				adListener.onExitFullScreenClicked();
			}
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","onReturnClicked, return");
			int adduration = 0;
			try {
				adduration = adView.getAdPlayedDuration();
				// With no player, Pause throws NullPointerException, which the empty catch
				// absorbs; the null check then skips Stop.
				try {
					player.Pause();
				} catch (Exception e) {
				}
				if (player != null) {
					player.Stop();
					player = null;
				}
				adView.close();
				adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			} finally {
				resetState();
				if (adListener != null) {
					adListener.onReturnClicked(adduration);
				}
			}
		}
	}

	/**
	 * The third argument tells the host whether the ad was stopped here. It is stopped only when
	 * the video is shorter than the config threshold and the warner special case does not apply.
	 * With a threshold of 600, a video of 300 is stopped and one of 900 is only reported with
	 * false.
	 */
	@Override
	public void onSkipAdClicked() {
		if (adView == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr",
					"onSkipAdClicked adview is null");
			return;
		}
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(playerVideoInfo.getCid());
		if (adConfig == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
					"onSkipAdClicked, config is null ");
			return;
		}
		int videoDuration = adView.getVideoDuration();
		LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
				"onSkipAdClicked, videoDuration: " + videoDuration + " isWarnerVideo: " + adView.isWarnerVideo()
						+ "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);
		int adduration = adView.getAdPlayedDuration();
		if (videoDuration < adConfig.min_videosize_for_can_skip_video) {
			// A warner video under the special flag is not stopped here; the host gets false and
			// decides.
			if (adView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner) {
				if (adListener != null) {
					adListener.onSkipAdClicked(adduration, false, adView.isWarnerVideo());
				}
			} else {
				adView.informAdSkipped(AdView.SkipCause.USER_SKIP);
				try {
					player.Pause();
				} catch (Exception e) {
				}
				try {
					player.Stop();
					player = null;
				} catch (Exception e) {
					LogUtil.logException("MediaPlayerMgr", e);
				} finally {
					resetState();
					if (adListener != null) {
						adListener.onSkipAdClicked(adduration, true, adView.isWarnerVideo());
					}
				}
			}
		} else {
			if (adListener != null) {
				adListener.onSkipAdClicked(adduration, false, adView.isWarnerVideo());
			}
		}

	}

	@Override
	public void onFullScreenClicked() {
		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","onFullScreenClicked");
		if (adListener != null) {
			adListener.onFullScreenClicked();
		}
	}

	/**
	 * Returns 0 once the run is done or while the surface is gone. Single mode adds the durations
	 * of finished items and counts the player position only while PLAYING. Items of 15000 and
	 * 30000 with currentIndex 1 and the player at 5000 give 20000.
	 */
	@Override
	public int reportPlayPosition() {
		int postion = 0;
		if (state != AdState.AD_STATE_DONE && !surfaceDestroyed) {
			if (useJointPlay) {
				if (player != null) {
					postion = (int) player.GetCurrentPostion();
				}
			} else {
				for (int i = 0; i < currentIndex; i++) {
					postion = postion + adItems.get(i).getDuration();
				}
				if (player != null && state == AdState.AD_STATE_PLAYING) {
					postion = postion + (int) player.GetCurrentPostion();
				}
			}
		}
		return postion;
	}

	/**
	 * Does nothing after the run has ended or while the surface is gone. An empty joint URL throws
	 * into the same path as an open failure: PLAY_FAILED to the view and 2012 to the host. The
	 * player opens from position 0.
	 */
	private void playJoint() {
		if (state == AdState.AD_STATE_DONE) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","doPlayForJointPlay, is closed");
			return;
		}

		if (surfaceDestroyed) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","doPlayForJointPlay, surface destory, don't play");
			return;
		}

		try {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","doPlayForJointPlay, Ad doPlay");
			state = AdState.AD_STATE_PREPARING;
			if (TextUtils.isEmpty(localUrl)) {
				throw new Exception("url is NULL");
			} else {
				if (player != null) { // 前一个播放完毕以后，要释放前一个mediaplayer
					try {
						player.Stop();
						player = null;
					} catch (Exception e) {
					}
				}
				createPlayer(choosePlayerType());
				player.OpenPlayerByURL(localUrl, 2, 99, 0L, null, false);
			}
		} catch (Exception e) {
			LogUtil.logException("MediaPlayerMgr", e);
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","doPlayForJointPlay, exception happed " +  e.toString());
			int adduration = 0;
			if (adView != null) {
				adduration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetState();
			if (adListener != null) {
				adListener.onAdError(2012, adduration);
			}
		}
	}

	/**
	 * Works like playJoint for adItems[currentIndex]. It also ends the run with 2012 when the list
	 * is missing or the index is past its end: with 2 items, currentIndex 2 is rejected.
	 */
	private void playSingle() {
		if (state == AdState.AD_STATE_DONE) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","doPlayForSinglePlay, is closed");
			return;
		}

		if (surfaceDestroyed) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","doPlayForSinglePlay, surface destory, don't play");
			return;
		}

		if (adItems == null || currentIndex > (adItems.size() - 1)) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10,
					"MediaPlayerMgr","doPlayForSinglePlay, index error, cur:"
					+ currentIndex);
			int adduration = 0;
			if (adView != null) {
				adduration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetState();
			if (adListener != null) {
				adListener.onAdError(2012, adduration);
			}
			return;
		}

		try {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","doPlayForSinglePlay, Ad doPlay");
			state = AdState.AD_STATE_PREPARING;
			if (TextUtils.isEmpty(adItems.get(currentIndex).getUrl())) {
				throw new Exception("url is NULL");
			} else {
				if (player != null) { // 前一个播放完毕以后，要释放前一个mediaplayer
					try {
						player.Stop();
						player = null;
					} catch (Exception e) {
					}
				}
				createPlayer(choosePlayerType());
				player.OpenPlayerByURL(adItems.get(currentIndex).getUrl(), 2, 6, 0L, null, false);
			}
		} catch (Exception e) {
			LogUtil.logException("MediaPlayerMgr", e);
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","doPlayForSinglePlay, exception happed " +  e.toString());
			int adduration = 0;
			if (adView != null) {
				adduration = adView.getAdPlayedDuration();
				adView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
			}
			resetState();
			if (adListener != null) {
				adListener.onAdError(2012, adduration);
			}
		}
	}

	@Override
	public boolean isAdMidPagePresent() {
		boolean result = false;
		if (adView == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 20,
					"MediaPlayerMgr","Ad IsAdMidPagePresent adview is null");
		} else {
			result = adView.hasLandingView();
		}
		return result;
	}

	/**
	 * Closes an open landing page and starts the player again; with no landing page open, nothing
	 * happens.
	 */
	@Override
	public void removeAdMidPage() {
		if (adView == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 20,
					"MediaPlayerMgr","Ad RemoveAdMidPage adview is null");
		} else {
			if (adView.hasLandingView()) {
				adView.closeLandingView();
				try {
					if (player != null)
						player.Start();
				} catch (Exception e) {
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
		}
	}

	/**
	 * The handler runs on its own thread, so player messages are handled away from the caller's
	 * thread, while the state field is also read on other threads without a lock. A thread that
	 * resetState quit is started again here.
	 */
	private void startHandlerThread() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread("VideoPostrollAdImpl");
			handlerThread.start();
			// HandlerThread.getLooper waits until the new thread has prepared its looper, so the
			// handler is bound before any player can post to it.
			handler = new PlayerMessageHandler(handlerThread.getLooper());
		}
	}

	/**
	 * Ends a run: releases the cached file ids, clears the per-run flags, and sets state to DONE
	 * so late AdView replies are ignored. The player, adItems, useJointPlay, resumePending and
	 * adDuration are left as they are; callers stop the player themselves.
	 */
	private void resetState() {
		// Each cached entry's file name is rebuilt into a file id and handed back to the preload
		// manager.
		if(cachedItems !=null){
			for(AdRequestHelper.AdCacheEntry item:cachedItems){
				FactoryManager.getPreloadManager().handleFileIds(FileIdUtils.buildFileId(item.getFileName(),0));
			}
		}

		haveNotify = false;
		state = AdState.AD_STATE_DONE;
		adStarted = false;
		pendingPause = false;
		currentIndex = 0;
		adSelectReceived = false;

		// Quitting the looper here drops posts and player callbacks after any reset (skip, close,
		// error, completion); a later loadAd on this same instance starts a new handler thread.
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
	}

	@Override
	public boolean isResumePending() {
		return resumePending;
	}

	@Override
	public boolean isNotStarted() {
		return !adStarted;
	}

	@Override
	public boolean isPlayerPlaying() {
		return player == null ? false : player.isPlaying();
	}

	/**
	 * The ad selector page counts as preparing even though no player exists yet; otherwise the
	 * answer comes from the player.
	 */
	@Override
	public boolean isAdPreparing() {
		// IVB广告正在准备中
		if (state == AdState.AD_STATE_ADSELECTING) {
			return true;
		}
		return player == null ? false : player.isPreparing();
	}

	@Override
	public int getDevice() {
		return DeviceUtils.getDeviceType();
	}

	/**
	 * Detaches this instance from the AdView and drops it, clears the host listener, and quits the
	 * handler thread. A later loadAd builds a new view and thread, but a new listener has to be
	 * set through setAdListener.
	 */
	@Override
	public void release() {
		if (null != adView) {
			adView.setAdListener(null);
			adView = null;
		}
		adDuration = 0;
		adListener = null;
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
	}

	/**
	 * Reports the return click to the view only after a load failure recorded by onFailed.
	 */
	@Override
	public void reportReturnClick() {
		if (adView != null && adLoadFailed)// 只在广告加载失败时上报
		{
			LogUtil.log("VideoPreAdImpl.java", 0, 50,
					"MediaPlayerMgr","onClickReturn");
			try {
				adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
			} catch (Exception e) {
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	@Override
	public void reportPlayClick() {
		try {
			if (adView != null && adLoadFailed) // 只在广告加载失败时上报
			{
				LogUtil.log("VideoPreAdImpl.java", 0, 50,
						"MediaPlayerMgr","onClickPlay");
				adView.informVideoPlayed();
			}
		} catch (Exception e) {
			LogUtil.log("VideoPreAdImpl.java", 0, 50,
					"MediaPlayerMgr","informVideoPlayed exception, :" + e.toString());
		}
	}

	/**
	 * @desc 算法选择播放器
	 * @return 1:系统播放器；2：自带播放器
	 */
	private int choosePlayerType() {

		int playerType = 1;
		String reason = "";
		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.getAdConfigForCid(playerVideoInfo.getCid());
		// The self player is chosen by the same two tests that, together with use_joint_play, keep
		// useJointPlay true. While the config is unchanged, joint play therefore runs on player
		// type 2. Each call also reports the chosen type to the host.
		if (config.use_self_player && PlayerUtils.isSelfPlayerSupported(context)) {// 2：自己播放器
			playerType = 2;
			reason = "use self player";
		} else {
			// 1：系统播放器
			playerType = 1;
			reason = "use_self_player is false or self player is not supported";
		}
		LogUtil.log("VideoPreAdImpl.java", 0,
				40, "MediaPlayerMgr","ad createPlayer, "
				+ reason);

		adListener.onReportEvent(32, playerType);
		return playerType;
	}

	/**
	 * @desc 根据所需的播放器类型创建播放器
	 * @param playerType
	 * @throws Exception
	 */
	private void createPlayer(int playerType) throws Exception {
		MediaPlayerConfig.AdConfig config = MediaPlayerConfig.getAdConfigForCid(playerVideoInfo.getCid());
		if (2 == playerType) {// 自带播放器
			player = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context, handler, videoView);
		} else {
			// 系统播放器
			player = PlayerBaseFactory.CreateSystemMediaPlayer(context, handler, videoView);
		}

		// The config timeout is multiplied by 1000 before it reaches the player: 10 becomes 10000.
		player.setTcpTimeOut(config.max_adplay_timeout * 1000, config.max_adretry_times);
		if(muted){
			player.setOutputMute(muted);	
		}
	}

	/**
	 * Joint mode subtracts the player position from adDuration and returns 0 with no player.
	 * Single mode subtracts finished item durations plus the player position, in any state. With
	 * adDuration 45000, a finished item of 15000 and the player at 5000, it returns 25000.
	 */
	@Override
	public long getRemainingTime() {
		long duration = 0;
		int position = 0;
		if (useJointPlay) {
			if (player != null) {
				duration = adDuration - player.GetCurrentPostion();
			}
		} else {
			for (int i = 0; i < currentIndex; i++) {
				position = position + adItems.get(i).getDuration();
			}
			if (player != null) {
				position = position + (int) player.GetCurrentPostion();
			}
			duration = adDuration - position;
		}
		return duration;
	}

	/**
	 * Uses the same sum as reportPlayPosition, but without the done or surface checks and without
	 * requiring PLAYING.
	 */
	@Override
	public long getCurrentPosition() {
		long postion = 0;
		if (useJointPlay) {
			if (player != null) {
				postion = player.GetCurrentPostion();
			}
		} else {
			int playedPosition = 0;
			for (int i = 0; i < currentIndex; i++) {
				playedPosition = playedPosition + adItems.get(i).getDuration();
			}
			if (player != null) {
				playedPosition = playedPosition + (int) player.GetCurrentPostion();
			}
			postion = playedPosition;
		}
		return postion;
	}

	/**
	 * Registered with the preload manager by dealReceivedAdItems. Ids without "pre" belong to
	 * other ads and are ignored. Joint mode only tells the view that a file finished. Single mode
	 * finds the item whose original URL carries this file id.
	 */
	DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadFinished(String fileID, String realFilePath) {
			if (TextUtils.isEmpty(fileID) || TextUtils.isEmpty(realFilePath)) {
				LogUtil.log("VideoPreAdImpl.java", 0, 10,
						"MediaPlayerMgr","VideoPreAd downloadListener, arguments error");
				return;
			}

			if (fileID.indexOf("pre") == -1) {
				return;
			}
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","VideoPreAd downloadListener, fileID: "
					+ fileID + " realFilePath: " + realFilePath);
			if (useJointPlay) {
				adView.informAdDownloadFileComplete();
			} else {
				// The search stops at the first matching item; an id that matches no item leaves
				// the list unchanged.
				int index = -1;
				for (int i = 0; i < adItems.size(); i++) {
					String string = FileIdUtils.getFileIdFromUrl(adItems.get(i).getOriginalUrl());
					if (string == null) {
						continue;
					}

					if (string.equals(fileID)) {
						adItems.get(i).setLocalPath(realFilePath);
						index = i;
						break;
					}
				}

				if (index == -1) {
					return;
				}

				// The item's local path is recorded, and the URL is switched to the local file id
				// for items that come after the current index.
				if (index > currentIndex) {
					adView.informAdDownloadFileComplete();
					adItems.get(index).setLocalPath(realFilePath);
					adItems.get(index).setUrl(FileIdUtils.buildFileId(fileID, 1));
				}
			}
		}
	};

	@Override
	public void updateUserInfo(TVK_UserInfo userInfo) {
		this.userInfo=userInfo;
		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","updateUserInfo, uin: "
				+ userInfo.getUin() + ", vip: "
				+ userInfo.isVip());
	}

	@Override
	public String getRequestId() {
		if(TextUtils.isEmpty(requestId))
			return "NONE";
		else
			return requestId;
	}

	/**
	 * Forwards a capture result to the host, keyed by the capture id that captureImage returned.
	 */
	ImageCapturer.FrameListener captureListener = new ImageCapturer.FrameListener() {

		@Override
		public void onFrameAvailable(int errCode, Bitmap bmp, int captureId) {
			if (errCode == 0) {
				// 返回的bitmap可能为null
				adListener.onCaptureImageSucceed(captureId, bmp);
			} else {
				adListener.onCaptureImageFailed(captureId, errCode);
			}
		}
	};

	/**
	 * Only works while the ad is PLAYING with a player. It captures the current URL at the current
	 * position, and a width or height of 0 or less switches to the video's own size. The returned
	 * id comes back through captureListener; a negative result throws.
	 */
	@Override
	public int captureImage(int width, int height) throws IllegalAccessException {
		if (state != AdState.AD_STATE_PLAYING || player == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","CaptureImageInTime, mediaplayer is not running");
			throw new IllegalStateException("ad mediaplayer is not running");
		} else {

			long currentPostion = player.GetCurrentPostion();
			LogUtil.log("VideoPreAdImpl.java", 0, 40,
					"MediaPlayerMgr","CaptureImageInTime, width:" + width + " height:"
					+ height + " position: " + currentPostion);
			String url;
			if (useJointPlay) {
				url = localUrl;
			} else {
				url = adItems.get(currentIndex).getUrl();
			}

			if (width <= 0 || height <= 0) {
				width = player.getVideoWidth();
				height = player.getVideoHeight();
			}

			ImageCapturer imageCapturer = ImageCapturerFactory.create(context);
			if (imageCapturer == null) {
				throw new IllegalAccessException("Device not support");
			}

			View currentView = null;
			if (videoView != null) {
				currentView = videoView.getCurrentDisplayView();
			}
			int ret = imageCapturer.captureImage(captureListener, currentView, url, 99, currentPostion, width, height,
					MediaPlayerConfig.PlayerConfig.post_seek_search_range);
			if (ret < 0) {
				throw new IllegalAccessException("Create capture image class failed");
			}

			return ret;
		}
	}

	/**
	 * requestPaused keeps startAd and onLandingViewClosed from starting the player until
	 * onResumeAdApplied clears it.
	 */
	@Override
	public void onPauseAdApplied() {
		LogUtil.log("VideoPreAdImpl.java", 0, 10,
				"MediaPlayerMgr","onPauseAdApplied ");
		requestPaused = true;
		if (player != null)
			try {
				player.Pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Clears the pause request and starts the player whatever the state is.
	 */
	@Override
	public void onResumeAdApplied() {
		LogUtil.log("VideoPreAdImpl.java", 0, 10,
				"MediaPlayerMgr","onResumeAdApplied ");
		requestPaused = false;
		if (player != null)
			try {
				player.Start();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onWarnerTipClick() {
		LogUtil.log("VideoPreAdImpl.java", 0, 40,
				"MediaPlayerMgr","onWarnerTipClick ");
		if (adListener != null) {
			adListener.onWarnerTipClicked();
		}
	}

	/**
	 * 是否为小窗播放
	 * @param isMiniWin
	 */
	@Override
	public void setMiniView(boolean isMiniWin) {
		if (adView != null) {
			adView.setMiniView(isMiniWin);
		}
	}

	/**
	 * Splits the ticker entries by ad type. Type 4 goes to the video list and every other type to
	 * the picture list, and each list goes to the host only when it is not empty. Two type-4
	 * entries at times 5 and 10 log "5, 10, ".
	 */
	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> tickerInfos) {
		if (tickerInfos == null) {
			LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr",
					"onGetTickerInfoList, videoList is null ");
			return;
		}

		String videoIndex = "";
		String picIndex = "";
		List<AdTickerItem> videoTimes = new ArrayList<AdTickerItem>();
		List<AdTickerItem> picTimes = new ArrayList<AdTickerItem>();
		for (AdTickerInfo t : tickerInfos) {
			AdTickerItem tickerItem = new AdTickerItem();
			tickerItem.index = t.getIndex();
			tickerItem.type = t.getAdType();
			tickerItem.time = t.getTime();

			if (t.getAdType() == 4) {
				videoTimes.add(tickerItem);
				videoIndex += tickerItem.time + ", ";
			} else {
				picTimes.add(tickerItem);
				picIndex += tickerItem.time + ", ";
			}
		}

		if (adListener != null) {
			if (!videoTimes.isEmpty()) {
				adListener.onVideoTickerInfo(videoTimes);
			}

			if (!picTimes.isEmpty()) {
				adListener.onPicTickerInfo(picTimes);
			}
		} else {
			LogUtil.log("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr",
					"onGetTickerInfoList, mVideoAdListener is null");
		}
		LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
				"onGetTickerInfoList, videoList: " + videoIndex + ", picList: " + picIndex);
	}


	// The ad plays the same in either orientation, so a turn of the screen changes nothing here.
	@Override
	public void onScreenLandscape() {
	}

	@Override
	public void onScreenPortrait() {
	}

	@Override
	public void onIvbDestoryed() {

	}

	@Override
	public boolean isWarnerVideo() {
		return adView != null ? adView.isWarnerVideo() : false;
	}

	/**
	 * Stops the player without checking it for null. The NullPointerException from a missing
	 * player is caught and logged. The run then closes with FORCE_SKIP and completes with 0
	 * played.
	 */
	@Override
	public void onForceSkipAd() {
		LogUtil.log("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr",
				"onForceSkipAd ");

		try {
			player.Stop();
			player = null;
		} catch (Exception e) {
			LogUtil.logException("MediaPlayerMgr", e);
		}

		if (adView != null) {
			adView.close();
			adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
		}
		resetState();
		if (adListener != null) {
			adListener.onAdCompletion(0);
		}

	}

	/**
	 * Stores the setting for players made later and applies it to the current one; the return
	 * value is true in every case.
	 */
	@Override
	public boolean setMuted(boolean isMuted) {
		this.muted=isMuted;
		if(player!=null){
			player.setOutputMute(isMuted);	
		}
		return true;
	}

	/**
	 * Only replaces the reference. The new view is used the next time the AdView is attached or a
	 * player is created.
	 */
	@Override
	public void setVideoView(IVideoViewBase aVideoView) {
		this.videoView=aVideoView;
	}
}
