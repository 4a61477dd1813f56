package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.httpproxy.api.ProxyResult;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.core.UIControllerHost;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdFactory;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.AdTickerItem;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;

/**
 * MediaPlayerManager receives the player core messages and forwards them to the listener,
 * the reporters and the ad controllers.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
	/**
	 * Static, so every instance shares this one index in its reports.
	 */
	static int playerIndex = 0;

	private ImageCapturer captureHelper;

	Context context;
	// handler that receives the player core messages
	MessageHandler handler;
	private final int retryLimit;
	private final int MSG_PLAYINFO_ERROR;

	TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;

	PlayerQualityReport qualityReport;
	PlayStateTracker mPlayStateTracker;
	private int videoWidth;
	private int videoHeight;

	private SparseArray<String> errorMsgMap;

	UIControllerHost controller;

	AdLoader adLoader;
	AdController postAdController;
	MidAdController midAdController;
	IPlayerBase player;
	AdOverlayController adHelper;
	// the video to be played
	TVK_PlayerVideoInfo videoInfo;

	TVK_UserInfo userInfo;

	IVideoViewBase videoView;
	// time the pre-roll ad request was started
	long adStartTime;
	AdTickerItem adSession;
	Object adExtraInfo;

	private AdController.Callback postAdCallback;
	private MidAdController.Callback midAdCallback;

	public static enum VideoAdState {
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING,
		AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
	};
	VideoAdState postAdState;
	VideoAdState tailAdState;
	VideoAdState midAdState;
	AdReport adReport;

	PlaybackReporter reportManager;
	private boolean reportEnabled;

	MediaPlayerMgrListener eventListener;

	String definition;

	/**
	 * Holds a position with cache-miss and average-bitrate counts, kept in retryInfo.
	 */
	class BitrateStats {
		int position;
		int cacheMisses;
		int averageBitrate;
	}
	BitrateStats retryInfo;

	public static enum PlayerMgrState {
		STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_COMPLETE, STATE_ERROR, STATE_STOPPED_CAN_CONTINUE
	}
	ProxyFacade proxyFacade;

	int playId;
	int adPosition;

	class PendingMessage {
		int type, arg1, arg2, flags;
		String message;
		Object payload;
	}

	int cgiRetryCount;

	/**
	 * Holds the manager weakly so a registered receiver does not keep it alive. The network state
	 * is updated even after the manager is gone.
	 */
	static class MediaStatusReceiver extends BroadcastReceiver {
		private WeakReference<MediaPlayerManager> managerRef;

		public MediaStatusReceiver(MediaPlayerManager manager) {
			managerRef = new WeakReference<>(manager);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			SystemUtils.updateNetworkState(context);
			MediaPlayerManager manager = managerRef.get();
			if (manager != null) {
				manager.handleBroadcast(context);
			}
		}
	}

	/**
	 * Every message is handled on the looper passed in, so the fields touched here are read and
	 * written on that looper's thread.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			int infoType = 0;
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"PlayerCore msg arrives: "
					+ MediaPlayerManager.this.getMessageName(MediaPlayerManager.this.errorMsgMap, message.what)
					+ ", value: " + message.what);
			switch (message.what) {
				case 0:
					MediaPlayerManager.this.onCompletion(message);
					break;
				case 1:
					{
						// Prepared is stamped on the state tracker before reportPlayState so that
						// report carries this time. The reporters are updated before the listener
						// hears about it.
						MediaPlayerManager.this.reportEnabled = false;
						MediaPlayerManager.this.mPlayStateTracker.setPlayerState(1);
						MediaPlayerManager.this.mPlayStateTracker.setStateTime(System.currentTimeMillis());
						MediaPlayerManager.this.qualityReport.reportPlayState(MediaPlayerManager.this.context,
								MediaPlayerManager.this.mPlayStateTracker, MediaPlayerManager.playerIndex);
						MediaPlayerManager.this.reportManager.markPrepared();
						MediaPlayerManager.this.qualityReport.onPrepared();
						if (MediaPlayerManager.this.eventListener != null) {
							MediaPlayerManager.this.eventListener.onVideoPrepared(MediaPlayerManager.this);
						}
						break;
					}
				case 2:
					MediaPlayerManager.this.onError(message);
					break;
				case 3:
					{
						if (MediaPlayerManager.this.eventListener != null) {
							MediaPlayerManager.this.eventListener.onVideoSizeChanged(MediaPlayerManager.this,
									message.arg1, message.arg2);
						}
						// The listener is told before these fields change, so reading the size
						// inside its callback still gives the previous values.
						MediaPlayerManager.this.videoWidth = message.arg1;
						MediaPlayerManager.this.videoHeight = message.arg2;
						// A zero or negative dimension still reaches the listener, but the view is
						// resized only when both are positive.
						if (MediaPlayerManager.this.videoWidth > 0 && MediaPlayerManager.this.videoHeight > 0) {
							MediaPlayerManager.this.resizeVideoView();
						}
						break;
					}
				case 4:
					MediaPlayerManager.this.onSeekComplete(message);
					break;
				case 5:
					if (MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onStatusChanged(MediaPlayerManager.this, true, message.arg1);
					}
					break;
				case 6:
					if (MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onStatusChanged(MediaPlayerManager.this, false, message.arg1);
					}
					break;
				case 7:
					// Forwarded as info 28 only for player type 1 at "fhd" definition, compared
					// case-insensitively. Otherwise it is dropped.
					if (MediaPlayerManager.this.player != null && MediaPlayerManager.this.player.getPlayerType() == 1
							&& MediaPlayerManager.this.definition != null
							&& MediaPlayerManager.this.definition.equalsIgnoreCase("fhd")
							&& MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onInfo(MediaPlayerManager.this, 28,
								Integer.valueOf(message.arg1));
					}
					break;
				case 20:
				case 21:
				case 22:
					// Offline or fully downloaded files skip buffering entirely: no report, no
					// listener callback and no quality report.
					if (MediaPlayerManager.this.proxyFacade != null
							&& MediaPlayerManager.this.proxyFacade.isLocalPlay(MediaPlayerManager.this.playId)) {
						Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
								"Offline or Download-Completed files. No buffering...");
						break;
					}
					if (21 == message.what) {
						MediaPlayerManager.this.reportManager.onBufferingStart();
						infoType = 21;
					} else if (22 == message.what) {
						infoType = 22;
						MediaPlayerManager.this.reportManager.onBufferingEnd();
					} else if (20 == message.what) {
						infoType = 20;
					}
					if (MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onInfo(MediaPlayerManager.this, infoType, null);
					}
					// For play type 1, buffering start goes to the quality report only while no
					// buffering is marked as reported. The matching end below needs it marked, so
					// starts and ends stay paired.
					if (1 == MediaPlayerManager.this.videoInfo.getPlayType()
							&& !MediaPlayerManager.this.qualityReport.isBufferingReported()
							&& MediaPlayerManager.this.canReportBuffering() && 21 == message.what) {
						MediaPlayerManager.this.qualityReport.startBuffering();
						// This break skips the end check, which could not match anyway because
						// message.what is 21 here.
						break;
					}
					if (1 == MediaPlayerManager.this.videoInfo.getPlayType()
							&& MediaPlayerManager.this.qualityReport.isBufferingReported()
							&& MediaPlayerManager.this.canReportBuffering() && 22 == message.what) {
						MediaPlayerManager.this.qualityReport.endBuffering();
					}
					break;
				case 23:
					MediaPlayerManager.this.onDownloadEvent(MediaPlayerManager.this.playId);
					if (MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onInfo(MediaPlayerManager.this, 23, null);
					}
					break;
				case 24:
					if (MediaPlayerManager.this.eventListener != null) {
						MediaPlayerManager.this.eventListener.onInfo(MediaPlayerManager.this, 24,
								Integer.valueOf(message.arg1));
					}
					break;
				case 27:
					{
						// A null obj makes Uri.parse throw, which lands in the catch. An empty or
						// missing host leaves the stored host unchanged.
						String url = (String) message.obj;
						try {
							String host = Uri.parse(url).getHost();
							if (!TextUtils.isEmpty(host)) {
								MediaPlayerManager.this.qualityReport.setHost(host);
							}
							break;
						} catch (Exception e) {
							Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
									"parse liveurl throws exceptions");
							break;
						}
					}
				case 28:
					// Values are recorded only while no ad is playing. The position is set first
					// so each recorded value goes with the current position.
					if (!MediaPlayerManager.this.isPlayingAD() && MediaPlayerManager.this.reportManager != null) {
						if (MediaPlayerManager.this.player != null) {
							MediaPlayerManager.this.reportManager.setPlayPosition(
									MediaPlayerManager.this.player.getCurrentPosition());
						}
						MediaPlayerManager.this.reportManager.recordValue(message.arg1);
					}
					break;
				case 29:
					// Integer division truncates, so an arg1 of 90500 gives 90 seconds and
					// anything under 1000 gives 0.
					MediaPlayerManager.this.reportManager.setDurationSeconds(message.arg1 / 1000);
					break;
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
					MediaPlayerManager.this.handleControlMessage(message);
					break;
				case 2000:
				case 2001:
				case 2005:
				case 2006:
				case 2007:
				case 2011:
				case 2012:
				case 2013:
				case 2041:
				case 2042:
					// Exceptions from core messages are printed and swallowed so this handler
					// keeps processing later messages.
					try {
						MediaPlayerManager.this.handleCoreMessage(message);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				case 900001:
					{
						MediaPlayerManager.this.adReport.setStep(AdReport.STEP_LOAD_PRE_AD);
						MediaPlayerManager.this.qualityReport.reportAd(MediaPlayerManager.this.context,
								MediaPlayerManager.this.adReport, MediaPlayerManager.playerIndex);
						MediaPlayerManager.this.postAdController = AdFactory.createAdController(
								MediaPlayerManager.this.context, MediaPlayerManager.this.videoView,
								MediaPlayerManager.this.adExtraInfo);
						if (MediaPlayerManager.this.postAdController != null) {
							MediaPlayerManager.this.postAdController.setCallback(MediaPlayerManager.this.postAdCallback);
							// The user info is refreshed before each ad load when a listener is
							// set. Without one, the previously held userInfo is reused.
							if (MediaPlayerManager.this.userInfoListener != null) {
								MediaPlayerManager.this.userInfo = MediaPlayerManager.this.userInfoListener
										.onGetUserInfo(MediaPlayerManager.this);
							}
							// The start time and the CGIING state are set before load, so anything
							// load reports back already sees them.
							MediaPlayerManager.this.adStartTime = System.currentTimeMillis();
							MediaPlayerManager.this.postAdState = VideoAdState.AD_STATE_CGIING;
							MediaPlayerManager.this.postAdController.load(MediaPlayerManager.this.videoInfo,
									MediaPlayerManager.this.definition, MediaPlayerManager.this.userInfo);
							break;
						}
						// If the factory returns no controller, the pre-roll state goes back to
						// NONE and nothing is loaded.
						MediaPlayerManager.this.postAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
				case 900002:
					// Without a view, the tail ad state is set to NONE. Otherwise this message
					// only logs.
					if (MediaPlayerManager.this.videoView == null) {
						Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
								"INTERNAL_Main_MSG_Load_MidAd, view is null:");
						MediaPlayerManager.this.tailAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
							"INTERNAL_Main_MSG_Load_MidAd, start create mid ad");
					break;
				case 900003:
					{
						if (MediaPlayerManager.this.videoView == null) {
							Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
									"INTERNAL_Main_MSG_Load_MidAd, view is null:");
							MediaPlayerManager.this.tailAdState = VideoAdState.AD_STATE_NONE;
							break;
						}
						Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
								"INTERNAL_Main_MSG_Load_MidAd, start create mid ad");
						MediaPlayerManager.this.midAdController = AdFactory.createMidAdController(
								MediaPlayerManager.this.context, MediaPlayerManager.this.videoView,
								MediaPlayerManager.this.adExtraInfo);
						// A mid ad loads only when both the controller and adSession exist. It
						// uses the session's ad type and position.
						if (MediaPlayerManager.this.midAdController != null && MediaPlayerManager.this.adSession != null) {
							if (MediaPlayerManager.this.userInfoListener != null) {
								MediaPlayerManager.this.userInfo = MediaPlayerManager.this.userInfoListener
										.onGetUserInfo(MediaPlayerManager.this);
							}
							MediaPlayerManager.this.midAdController.setCallback(MediaPlayerManager.this.midAdCallback);
							MediaPlayerManager.this.midAdState = VideoAdState.AD_STATE_CGIING;
							MediaPlayerManager.this.midAdController.load(MediaPlayerManager.this.adSession.adType,
									MediaPlayerManager.this.adSession.position, MediaPlayerManager.this.videoInfo,
									MediaPlayerManager.this.definition, MediaPlayerManager.this.userInfo);
							break;
						}
						// If either the controller or adSession is missing, the mid ad state is
						// reset to NONE.
						MediaPlayerManager.this.midAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
				case 900004:
					MediaPlayerManager.this.onProxyInfo(message.arg1, (ProxyResult) message.obj);
					break;
				case 900005:
					MediaPlayerManager.this.onProxyError(message.arg1, message.arg2);
					break;
				case 900006:
					MediaPlayerManager.this.onLiveInfoSuccess((LiveProgInfo) message.obj);
					break;
				case 900007:
					MediaPlayerManager.this.onLiveInfoFailed((LiveProgInfo) message.obj);
					break;
				case 900008:
					// infoType is still 0 here, because only the buffering cases assign it, so
					// handleSwitch gets true exactly when arg1 is 1.
					MediaPlayerManager.this.handleSwitch(message.arg1 == 1 ? true : infoType != 0);
					break;
				default:
					// Unknown message codes are logged and otherwise ignored.
					Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
							"MediaPlayerManager.handleMessage() doesn't handle this msg!!");
					break;
			}
		}
	}

}
