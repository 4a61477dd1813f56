package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.httpproxy.api.DownloadListener;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.httpproxy.api.ProxyManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.live.LiveManager;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.plugin.progress.ProgressTracker;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.host.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.PauseAdFactory;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	/**
	 * Carries an error code that callers pass on to notifyError() unchanged.
	 */
	public class InternException extends RuntimeException {
		public InternException(int err, String msg) {
			mErrorCode = err;
			mErrorMsg = msg;
		}

		public int getErrorCode() {
			return mErrorCode;
		}

		public String getErrorMessage() {
			return mErrorMsg;
		}

		private int mErrorCode = 0;
		private String mErrorMsg;
	}

	class PendingMessage {
		int type;
		int arg1;
		int arg2;
		int nPlayerFlag;
		String message;
		Object object;
	}


	class BitrateStats {
		int cacheMisses;
		int position;

		int averageBitrate;
	}

	MessageHandler handler;


	UIControllerHost controller;


	public enum VideoAdState {
		AD_STATE_NONE, AD_STATE_CGIING, // 正在拉取广告的cgi
		AD_STATE_PREPARING, // 正在buffering
		AD_STATE_PREPARED, // prepared状态
		AD_STATE_PLAYING, // playing状态
		AD_STATE_DONE,
	}
	// 视频广告状态(用于指针判断)
	VideoAdState preAdState;
	VideoAdState postAdState;
	VideoAdState midAdState;
	// onsurface destroy 之前的中插广告state
	VideoAdState lastMidAdState;

	// 播放器状态机
	public enum PlayerMgrState {
		STATE_IDLE,
		STATE_CGIING, // 视频CGI请求
		STATE_CGIED, // 视频CGI内容成功
		STATE_PREPARING, // Prepare异步正在进行
		STATE_PREPARED, // Prepare异步成功
		STATE_RUNNING, // 播放器正在播放
		STATE_COMPLETE, // 播放完成

		STATE_ERROR, // 播放器报错
		STATE_STOPPED_CAN_CONTINUE  // surfacedestory主动停止播放器，但可能回来后进行续播
	}

	Context context;
	IVideoViewBase videoView;
	IPlayerBase player;
	PlayerMgrState playerState2;
	// onsurface destroy 之前的state
	private PlayerMgrState lastMgrState;
	ProxyFacade proxyFacade;
	ProgressTracker danmuController;

	LogLayoutHelper eventListener;
	TVK_PlayerVideoInfo videoInfo;
	boolean hasMidAd;
	private ImageCapturer captureHelper;
	AdOverlayController adHelper;
	AudioManager audioManager;
	LiveManager liveManager;
	SparseArray<String> definitionNameMap;

	int errorCode;
	private boolean isDanmuEnabled;

	Object adContext;
	long cgiStartTime;
	AudioManager.OnAudioFocusChangeListener audioFocusListener;
	PlayerQualityReport qualityReport;
	String definition;

	PlaybackReporter reportManager;

	TVK_UserInfo userInfo;
	TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;
	MidAdController midAdController;
	AdController postAdController;
	VideoAdController preAdController;
	int livePlayId;
	int playId;
	DownloadListener downloadListener;
	private AdOverlayController.AdListener adStateListener;

	long startPosition;
	private long endPosition;
	private long lastPosition;
	private long bufferingPosition;
	private String playUrl;
	private String[] urlList;
	private String cid;
	private int curPlayType;

	private final int retryLimit;
	boolean isCompleted;


	boolean isAudioFocusGranted;
	boolean isAacFallback;
	private boolean isContinueOverride;
	private boolean isPaused;
	PlayStateTracker mPlayStateTracker;

	/**
	 * Surface view destroyed，停止播放器以便之后续播
	 */

	final synchronized void onSurfaceDestroy() {

		// Snapshot both states before the branches below overwrite playerState2.
		lastMgrState = playerState2;

		// 播放广告时
		lastMidAdState = midAdState;
		if ((VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
				|| VideoAdState.AD_STATE_PREPARING == preAdState || VideoAdState.AD_STATE_PREPARED == preAdState)
				&& null != preAdController) {
			if (null == preAdController) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSurfaceDestory, pointer is null");

			} else {
				preAdController.onSurfaceDestroy();
			}

			try {

				// The main content never started during a pre-roll, so the resume point is the
				// requested start position, not the player's position.
				lastPosition = startPosition;
				if ((PlayerMgrState.STATE_PREPARED == playerState2 || PlayerMgrState.STATE_PREPARING == playerState2)
						&& null != player) {
					if (PlayerMgrState.STATE_PREPARED == playerState2)
						bufferingPosition = (int) player.getBufferPercent(); // 手动获取buffering百分比

					stopStatTimer();
					// Left at STATE_CGIED, not STATE_STOPPED_CAN_CONTINUE, so continueLastPlay()
					// refuses to resume after a pre-roll; the ad path has to restart the main
					// content.
					playerState2 = PlayerMgrState.STATE_CGIED;
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, pread, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPausing());
					isDanmuEnabled = false;
					// Pause sits in its own try so a failing pause still lets stop() run.
					try {
						player.pause();
					} catch (Exception e) {
					}
					player.stop();
				} else {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, pread, stop player, mgrState: " + playerState2);
					// Returns without clearing player when the main player is neither preparing
					// nor prepared, so that instance stays attached.
					return;
				}
			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());

			}
			// Cleared even when stop() threw, because the outer catch only logs and falls through.
			player = null;

		} else if ((VideoAdState.AD_STATE_PLAYING == midAdState || VideoAdState.AD_STATE_CGIING == midAdState
				|| VideoAdState.AD_STATE_PREPARING == midAdState || VideoAdState.AD_STATE_PREPARED == midAdState)
				&& null != midAdController) {
			if (null == midAdController) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSurfaceDestory, midAdBase pointer is null");
			} else {
				midAdController.onSurfaceDestroy();
			}
			try {
				// While prepared the main content has not played yet, so keep startPosition;
				// otherwise resume from the live position.
				if (PlayerMgrState.STATE_PREPARED == playerState2) {
					lastPosition = startPosition;
					bufferingPosition = (int) player.getBufferPercent(); // 手动获取buffering百分比
				} else {
					lastPosition = (int) player.getCurrentPosition();
					bufferingPosition = (int) player.getBufferPercent();
				}

				stopStatTimer();
				playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, midad, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPausing());
				isDanmuEnabled = false;
				if (null != captureHelper)
					captureHelper.stop();
				try {
					player.pause();
				} catch (Exception e) {
				}
				player.stop();

			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
			}

			player = null;

		} else if ((VideoAdState.AD_STATE_PLAYING == postAdState) && null != preAdController) {
			if (null == postAdController) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSurfaceDestory, pointer is null");
			} else {
				postAdController.onSurfaceDestroy();
			}

		} else // 主片
		{
			try {
				// 待机在cgi阶段
				if (PlayerMgrState.STATE_CGIING == playerState2 || PlayerMgrState.STATE_CGIED == playerState2) {
					playUrl = "";
					urlList = null;
					cid = "";
					playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				} else {
					if (null != player) {
						if (PlayerMgrState.STATE_CGIING == playerState2 || PlayerMgrState.STATE_CGIED == playerState2 || PlayerMgrState.STATE_PREPARING == playerState2) {
							// Nothing has buffered yet while preparing, so the buffer percentage
							// resets to 0.
							lastPosition = startPosition;
							bufferingPosition = 0;
						} else if (PlayerMgrState.STATE_PREPARED == playerState2) {
							lastPosition = startPosition;
							bufferingPosition = (int) player.getBufferPercent(); // 手动获取buffering百分比
						} else {
							lastPosition = (int) player.getCurrentPosition();
							bufferingPosition = (int) player.getBufferPercent();
						}


						stopStatTimer();
						playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
						Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPausing());
						isDanmuEnabled = false;
						if (null != captureHelper)
							captureHelper.stop();
						try {
							player.pause();
						} catch (Exception e) {
						}
						player.stop();
						player = null;
					} else {
						Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,Pointer 'mMediaPlayer' is NullPointer!!");
					}
				}
			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
				Logger.printException("MediaPlayerMgr", e);
			}
		}

	}

	// repair from bg
	private void continueLastPlay() {

		// Only a stop from onSurfaceDestroy() can be resumed; any other state is logged and
		// ignored.
		if (playerState2 != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "ContinueLastPlay, state error: " + playerState2);
			return;
		}

		if(null != eventListener) {
			// The listener hears about the resume only when no pre-roll or mid-roll is loading or
			// playing.
			if ((midAdState != VideoAdState.AD_STATE_PLAYING) && (VideoAdState.AD_STATE_CGIING != preAdState
					&& VideoAdState.AD_STATE_PREPARING != preAdState
					&& VideoAdState.AD_STATE_PREPARED != preAdState)
					&& (preAdState != VideoAdState.AD_STATE_PLAYING)) {
				eventListener.onContinuePlay(this);
			}
		}
		isContinueOverride = true;

		isPaused = false;
		// An empty URL means the stop happened during CGI, so the request goes out again rather
		// than reopening the player.
		if (TextUtils.isEmpty(playUrl)) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "ContinueLastPlay, url is null, try again cgi ");
			playerState2 = PlayerMgrState.STATE_CGIING;

			// A positive playId is a running download; stop it and detach the listener before
			// starting a new one, and -1 marks none.
			if (playId > 0 && null != proxyFacade) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
				proxyFacade.stopPlay(playId); // 停止上一次的下载请求
				proxyFacade.setDownloadListener((DownloadListener) null);
				playId = -1;
			}
			cgiStartTime = System.currentTimeMillis();

			// Play type 1 goes through liveManager; errorCode 2 is passed as the change-codec
			// flag.
			if (1 == videoInfo.getPlayType()) {
				boolean isChangeCodec = (2 == errorCode);
				livePlayId = liveManager.getLiveInfo(userInfo, videoInfo.getVid(), definition, isChangeCodec, PlayerUtils.getLivePlayFormat(context, isAacFallback), videoInfo.getExtraParamsMap());
			} else {
				int flowType = PlayerUtils.getFlowType(context, videoInfo, definition);

				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ContinueLastPlay, Send out request... | vid=" + videoInfo.getVid() + " | def=" + definition + " | type="
						+ getSparseArrayValue(definitionNameMap, flowType));

				ProxyManager.getInstance().setOption(101, 6);
				setDWInfo();


				try {
					proxyFacade.setDownloadListener(downloadListener);
					playId = proxyFacade.startPlay(flowType, videoInfo.getCid(), videoInfo.getVid(), definition, videoInfo.isNeedCharge(),
							videoInfo.isDrm(), userInfo.getUpc(), 0, videoInfo.getExtraParamsMap());
				} catch (Exception e) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay, download start failed, " + e.toString());
					// A failed download start is reported as 123/100 at startPosition, and the
					// state stays STATE_CGIING.
					notifyError(123, 100, 0, (int) startPosition, "", null);
					return;
				}

				if (qualityReport != null) {
					qualityReport.setProxyVer(ProxyManager.getInstance().getVersion());
				}
			}
		} else {
			try {
				this.hasMidAd = true;
				playerState2 = PlayerMgrState.STATE_PREPARING;
				int newPlayType = curPlayType;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ContinueLastPlay, startpos: " + lastPosition + ", url: " + playUrl);
				createPlayer(newPlayType);
				// Reopens at lastPosition; play type 1 is passed as 1 and every other type as 2.
				player.openMediaPlayer(playUrl, urlList, videoInfo.getPlayType() == 1 ? 1 : 2, errorCode, lastPosition, endPosition, videoInfo.isOnlyAudio());
				// Keeping startPosition equal to the resume point means another surface loss
				// before playback starts resumes from the same place.
				startPosition = lastPosition;
				startStatTimer();
			} catch (InternException e) {
				Logger.printException("MediaPlayerMgr", e);
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay error: " + e.getErrorMessage());
				if (playId > 0 && null != proxyFacade) {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
					proxyFacade.stopPlay(playId);
					proxyFacade.setDownloadListener((DownloadListener) null);
				}
				notifyError(123, e.getErrorCode(), 0, (int) lastPosition, "", null);
			} catch (Exception e) {
				Logger.printException("MediaPlayerMgr", e);
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay error: " + e.toString());
				if (playId > 0 && null != proxyFacade) {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
					proxyFacade.stopPlay(playId);
					proxyFacade.setDownloadListener((DownloadListener) null);
				}
				notifyError(123, 102, 0, (int) lastPosition, "", null);
			}
		}
	}

	@Override
	public void start() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start, state: " + playerState2 + ", midAdState: " + midAdState + ", postrollAdState: " + postAdState);

		// Focus is requested only until granted once; audioManager is fetched on first use.
		if (!PlayerUtils.skipAudioFocus) {
			if(audioManager == null) {
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			}
			if(!isAudioFocusGranted) {
				isAudioFocusGranted = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener,
						AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
			}
			boolean isAudioFocusGranted = this.isAudioFocusGranted;
		}

		// A pre-roll that is preparing or prepared, or a prepared post-roll, starts playing with
		// informJustStart(true).
		if (VideoAdState.AD_STATE_PREPARING == preAdState || VideoAdState.AD_STATE_PREPARED == preAdState
				|| VideoAdState.AD_STATE_PREPARED == postAdState) {
			startVideo();
			if (null != controller) {
				controller.informJustStart(true);
			}

		} else if ((VideoAdState.AD_STATE_PREPARED == midAdState || VideoAdState.AD_STATE_PLAYING == midAdState)
				&& null != midAdController && midAdController.isAdReady()) {
			startVideo();
			if (null != controller) {
				controller.informJustStart(true);
			}
		} else if (PlayerMgrState.STATE_PREPARED == playerState2 && (VideoAdState.AD_STATE_NONE == preAdState || VideoAdState.AD_STATE_DONE == preAdState)
				&& (VideoAdState.AD_STATE_NONE == postAdState || VideoAdState.AD_STATE_DONE == postAdState)) {
			if (null != controller) {
				controller.informJustStart(false);
			}
			startVideo();
			// Posted after startVideo(), so PendingPlayTask runs on the handler after this call
			// returns.
			if (isCompleted) {
				handler.post(new PendingPlayTask(this));
			}

		} else {
			// Any other state is treated as a resume.
			resumeVideo();
		}

		// The tracker is told of every start, including resumes and ad starts.
		mPlayStateTracker.onStart();
	}

	// 暂停播放
	@Override
	public void pause() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Pause");

		try {
			// While an ad is loading or playing, only the ad is paused and the main player is left
			// running.
			if (VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
					|| VideoAdState.AD_STATE_PREPARING == preAdState
					|| VideoAdState.AD_STATE_PREPARED == preAdState) // 广告播放期间暂停
			{
				if (null == preAdController) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Pause, state is error");
					return;
				} else
					preAdController.pause();
				return;
			} else if (VideoAdState.AD_STATE_PLAYING == midAdState) {
				if (null == midAdController) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Pause, mMidAdBase is null");
					return;
				} else
					midAdController.pause();
				return;
			} else if (VideoAdState.AD_STATE_PLAYING == postAdState) {
				if (null == postAdController) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Pause, state is error");
					return;
				} else
					postAdController.pause();
				return;
			}
		} catch (Exception e1) {
			Logger.printException("MediaPlayerMgr", e1);
		}

		try {
			if (null == player) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Pause, mMediaPlayer is null ");
				return;
			}

			player.pause();
			if (null != danmuController) {
				danmuController.pause();
			}
			qualityReport.onPause();

			mPlayStateTracker.onPause();
			reportManager.onPause();
		} catch (Exception e) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Pause, Exception happened: " + e.toString());
		}
	}

	@Override
	public void onClickPause() {
		onClickPause((ViewGroup) videoView);
	}

	@Override
	public void onClickPause(ViewGroup parentView) {

		try {
			if (null == player) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnClickPause, mMediaPlayer is null ");
				return;
			}

			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnClickPause");
			player.pause();
			qualityReport.onPause();

			mPlayStateTracker.onPause();
			// The main player is already paused here; the pause ad is not shown while any ad is
			// active.
			if ((VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
					|| VideoAdState.AD_STATE_PREPARING == preAdState || VideoAdState.AD_STATE_PREPARED == preAdState)
					|| midAdState == VideoAdState.AD_STATE_PLAYING || postAdState == VideoAdState.AD_STATE_PLAYING) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnClickPause, state is error, preAd: " + preAdState + ", midAd: " + midAdState + ", postrallAd: " + postAdState);
				return;
			}

			// The pause-ad helper is created once and only when a parent view exists and pause ads
			// are enabled.
			if (null == adHelper  && null != parentView && PlayerUtils.pauseAdEnabled) {
				adHelper = PauseAdFactory.create(context, parentView, adContext);
			}
			if (null == adHelper)
				return;

			adHelper.setListener(adStateListener);
			if(null != userInfoListener)
				userInfo = userInfoListener.onGetUserInfo(this);

			// Player details for the pause ad are set only when the video is not on a screenshot
			// page.
			if (false == videoInfo.isScreenShotPage()) {
				int rateIndex = player.getRateIndex();
				int version = player.getVersion();
				long pos = player.getCurrentPosition();
				View displayView = null != videoView ? videoView.getCurrentDisplayView() : null;
				adHelper.setPlayerInfo(displayView, cid, errorCode, pos, rateIndex, version);
				adHelper.setVideoInfo(videoInfo, definition, userInfo);
			}

		} catch (Exception e) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Pause, Exception happened: " + e.toString());
		}
	}
}
