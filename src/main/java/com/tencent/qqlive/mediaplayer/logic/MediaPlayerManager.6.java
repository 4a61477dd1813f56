package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import com.tencent.httpproxy.DownloadProxy;
import com.tencent.httpproxy.api.FacadeFactory;
import com.tencent.httpproxy.api.PlayInfoData;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.httpproxy.api.ProxyListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ParseUtil;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

	// Error notification held back until the ad has finished
	class PendingMessage {

		int type;
		int arg1;
		int arg2;
		int flags;
		String message;
		Object payload;
	}

	public enum VideoAdState {
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED,
		AD_STATE_PLAYING, AD_STATE_DONE
	}

	public enum PlayerMgrState {
		STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED,
		STATE_RUNNING, STATE_COMPLETE, STATE_ERROR, STATE_STOPPED_CAN_CONTINUE
	}

	private final int playInfoErrorMsg;
	static int playerIndex = 0;
	MessageHandler handler;
	private PendingMessage pendingError;
	PlayerMgrState playerState2;
	EventDispatcher eventListener;
	ProxyFacade proxyFacade;
	Context context;
	AdLoader adLoader;
	AdOverlayController adHelper;
	AdController postAdController;
	VideoAdController preAdController;
	MidAdController midAdController;
	VideoAdState preAdState;
	VideoAdState postAdState;
	VideoAdState midAdState;
	VideoAdState tailAdState;
	PlaybackReporter reportManager;
	PlayerQualityReport qualityReport;
	private SparseArray<String> errorNames;
	SparseArray<String> formatNameMap;
	TVK_PlayerVideoInfo videoInfo;
	LiveProgInfo liveProgInfo;
	IPlayerBase player;
	PlayInfoData clipInfo;
	private final int timeoutMs;
	int playId;
	boolean hasReportedPlay;
	boolean hasMidAd;
	int cgiRetryCount;
	int adPosition;
	private int errorType;
	int errorCode;
	long cgiStartTime;
	private int bufferPercent;
	int bufferPercent3;
	private int downloadStatus;
	boolean isAutoPlay;
	boolean isAdSkipped;
	private boolean isContinueOverride;
	private boolean reportEnabled;

	@Override
	public boolean isPlayingAD() {
		// && binds tighter than ||, so a pre-roll ad counts as playing in every state between NONE
		// and DONE, including while its CGI is pending. Mid and post ads count only in PLAYING.
		return preAdState != VideoAdState.AD_STATE_NONE
				&& preAdState != VideoAdState.AD_STATE_DONE
				|| postAdState == VideoAdState.AD_STATE_PLAYING
				|| midAdState == VideoAdState.AD_STATE_PLAYING;
	}

	@Override
	public boolean isPlaying() {
		boolean flag = false;
		// An active ad takes priority over the main player. The player is asked only in
		// STATE_RUNNING, and an exception reads as not playing.
		if (preAdState != VideoAdState.AD_STATE_NONE
				&& preAdState != VideoAdState.AD_STATE_DONE) {
			if (preAdController != null)
				flag = preAdController.isPlaying();
		} else if (midAdState == VideoAdState.AD_STATE_PLAYING) {
			if (midAdController != null)
				flag = midAdController.isPlaying();
		} else if (postAdState == VideoAdState.AD_STATE_PLAYING) {
			if (postAdState == VideoAdState.AD_STATE_PLAYING
					&& postAdController != null)
				flag = postAdController.isPlaying();
		} else if (playerState2 == PlayerMgrState.STATE_RUNNING)
			try {
				flag = player.isPlaying();
			} catch (Exception exception) {
			}
		return flag;
	}

	@Override
	public boolean isPauseing() {
		boolean flag = false;
		// A prepared but unstarted ad reports as paused.
		if (preAdState == VideoAdState.AD_STATE_PLAYING) {
			if (preAdController != null)
				flag = preAdController.isPausing();
		} else if (preAdState == VideoAdState.AD_STATE_PREPARED)
			flag = true;
		else if (midAdState == VideoAdState.AD_STATE_PLAYING) {
			if (midAdController != null)
				flag = midAdController.isPausing();
		} else if (postAdState == VideoAdState.AD_STATE_PLAYING) {
			if (postAdController != null)
				flag = postAdController.isPausing();
		} else if (postAdState == VideoAdState.AD_STATE_PREPARED)
			flag = true;
		else if (playerState2 == PlayerMgrState.STATE_RUNNING && player != null)
			flag = player.isPausing();
		return flag;
	}

	/**
	 * Checks the main player only, ignoring any ad. A player exception counts as not running.
	 */
	private boolean isPlayerRunning() {
		boolean flag = false;
		if (playerState2 == PlayerMgrState.STATE_RUNNING) {
			try {
				flag = player.isPlaying();
			} catch (Exception exception) {
			}
		}
		return flag;
	}

	@Override
	public boolean isContinuePlaying() {
		boolean flag = playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
		// The override forces true whatever the state is.
		if (isContinueOverride)
			flag = true;
		return flag;
	}

	@Override
	public boolean isAdMidPagePresent() {
		boolean flag;
		// The first matching ad wins, in the order pre, mid, post, tail. The overlay helper is the
		// fallback whenever it exists.
		if ((preAdState == VideoAdState.AD_STATE_PLAYING || preAdState == VideoAdState.AD_STATE_PREPARED)
				&& preAdController != null)
			flag = preAdController.isMidPagePresent();
		else if ((midAdState == VideoAdState.AD_STATE_PLAYING || midAdState == VideoAdState.AD_STATE_PREPARED)
				&& midAdController != null)
			flag = midAdController.isMidPagePresent();
		else if ((postAdState == VideoAdState.AD_STATE_PLAYING || postAdState == VideoAdState.AD_STATE_PREPARED)
				&& postAdController != null)
			flag = postAdController.isMidPagePresent();
		else if (tailAdState == VideoAdState.AD_STATE_PLAYING
				&& adLoader != null)
			flag = adLoader.isMidPagePresent();
		else if (adHelper != null)
			flag = adHelper.isMidPagePresent();
		else
			flag = false;
		return flag;
	}

	@Override
	public void removeAdMidPagePresent() {
		// Uses the same priority as isAdMidPagePresent, but only ads in PLAYING are considered.
		if (preAdState == VideoAdState.AD_STATE_PLAYING && preAdController != null)
			preAdController.removeMidPage();
		else if (midAdState == VideoAdState.AD_STATE_PLAYING && midAdController != null)
			midAdController.removeMidPage();
		else if (postAdState == VideoAdState.AD_STATE_PLAYING && postAdController != null)
			postAdController.removeMidPage();
		else if (tailAdState == VideoAdState.AD_STATE_PLAYING && adLoader != null)
			adLoader.removeMidPage();
		else if (adHelper != null)
			adHelper.removeMidPage();
	}

	@Override
	public int getBufferPercent() {
		int i = 0;
		// While a mid ad is set, the last cached percentage is returned without asking the player
		// or proxy.
		if (hasMidAd) {
			i = bufferPercent;
		} else if (playerState2 == PlayerMgrState.STATE_IDLE
				|| playerState2 == PlayerMgrState.STATE_CGIING
				|| playerState2 == PlayerMgrState.STATE_CGIED
				|| playerState2 == PlayerMgrState.STATE_PREPARING
				|| playerState2 == PlayerMgrState.STATE_COMPLETE) {
			// Before playback starts or after completion the value is reset to 0.
			i = bufferPercent = 0;
		} else if (4 == videoInfo.getPlayType()) {
			i = bufferPercent = 100;
		} else if (1 == videoInfo.getPlayType()
				|| 5 == videoInfo.getPlayType()) {
			if (player != null)
				i = bufferPercent = player.getBufferPercent();
			else
				i = bufferPercent = 0;
		} else if (proxyFacade != null && proxyFacade.getProxyMode() == 3) {
			if (player != null)
				i = bufferPercent = player.getBufferPercent();
			else
				i = bufferPercent = 0;
		} else if (proxyFacade != null && proxyFacade.isDownloadFinished(playId)) {
			i = bufferPercent = 100;
		} else if (reportEnabled) {
			// In this mode the last stored errorType is reused only when it is 99 or 100; anything
			// else reads as 0.
			if (errorType >= 99 && errorType <= 100)
				i = bufferPercent = errorType;
			else
				i = bufferPercent = 0;
		} else {
			long l = 0L;
			long l1 = 0L;
			if (proxyFacade != null) {
				l = proxyFacade.getDownloadedSize(playId);
				l1 = proxyFacade.getTotalSize(playId);
			}
			if (l1 > 0L) {
				// The product is taken in long so large sizes cannot overflow int. For example,
				// 30,000,000 downloaded of 120,000,000 gives 25. A result outside 0..100 is
				// reported as 0, but errorType keeps the raw value.
				errorType = (int) (100L * l / l1);
				i = bufferPercent = errorType;
				if (errorType < 0 || errorType > 100)
					i = bufferPercent = 0;
			} else {
				i = bufferPercent = 0;
				errorType = 0;
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						(new StringBuilder()).append(
								"getBufferPercent, error, current: ").append(l)
								.append(" total:").append(l1).toString());
			}
		}
		return i;
	}

	/**
	 * The listener setters forward without a null check, so eventListener must be set before any
	 * of them runs.
	 */
	@Override
	public void setOnPreAdListener(OnPreAdListener onpreadlistener) {
		eventListener.setOnPreAdListener(onpreadlistener);
	}

	@Override
	public void setOnMidAdListener(OnMidAdListener onmidadlistener) {
		eventListener.setOnMidAdListener(onmidadlistener);
	}

	@Override
	public void setOnPostrollAdListener(OnPostrollAdListener onpostrolladlistener) {
		eventListener.setOnPostrollAdListener(onpostrolladlistener);
	}

	@Override
	public void setOnVideoPreparingListener(OnVideoPreparingListener onvideopreparinglistener) {
		eventListener.setOnVideoPreparingListener(onvideopreparinglistener);
	}

	@Override
	public void setOnVideoPreparedListener(OnVideoPreparedListener onvideopreparedlistener) {
		eventListener.setOnVideoPreparedListener(onvideopreparedlistener);
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener oncompletionlistener) {
		eventListener.setOnCompletionListener(oncompletionlistener);
	}

	@Override
	public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener onpermissiontimeoutlistener) {
		eventListener.setOnPermissionTimeoutListener(onpermissiontimeoutlistener);
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener onseekcompletelistener) {
		eventListener.setOnSeekCompleteListener(onseekcompletelistener);
	}

	@Override
	public void setOnErrorListener(OnErrorListener onerrorlistener) {
		eventListener.setOnErrorListener(onerrorlistener);
	}

	@Override
	public void setOnInfoListener(OnInfoListener oninfolistener) {
		eventListener.setOnInfoListener(oninfolistener);
	}

	@Override
	public void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener ongetvideoplayurllistener) {
		eventListener.setOnGetVideoPlayUrlListener(ongetvideoplayurllistener);
	}

	@Override
	public void setOnCaptureImageListener(OnCaptureImageListener oncaptureimagelistener) {
		eventListener.setOnCaptureImageListener(oncaptureimagelistener);
	}

	@Override
	public void setOnNetVideoInfoListener(OnNetVideoInfoListener onnetvideoinfolistener) {
		eventListener.setOnNetVideoInfoListener(onnetvideoinfolistener);
	}

	@Override
	public void setOnAdClickedListener(OnAdClickedListener onadclickedlistener) {
		eventListener.setOnAdClickedListener(onadclickedlistener);
	}

	@Override
	public void setOnLogoPositonlistener(OnLogoPositonlistener onlogopositonlistener) {
		eventListener.setOnLogoPositonlistener(onlogopositonlistener);
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onvideosizechangedlistener) {
		eventListener.setOnVideoSizeChangedListener(onvideosizechangedlistener);
	}

	@Override
	public void setOnExternalSubtitleInfoListener(OnExternalSubtitleInfoListener onexternalsubtitleinfolistener) {
		eventListener.setOnExternalSubtitleInfoListener(onexternalsubtitleinfolistener);
	}

	private synchronized void playAfterAd(boolean flag) {
		reportManager.onPlayAfterAd(flag);
		if (PlayerMgrState.STATE_ERROR == playerState2) {
			Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					"PlayVideoAfterAd, error state, on error");
			// pendingError is read without a null check, so it must be stored before the state
			// becomes STATE_ERROR whenever reportErrorAfterAd is set.
			if (PlayerUtils.reportErrorAfterAd)
				notifyError(pendingError.type, pendingError.arg1,
						pendingError.arg2, pendingError.flags,
						pendingError.message, pendingError.payload);
		} else if (PlayerMgrState.STATE_PREPARED == playerState2) {
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"PlayVideoAfterAd, video has prepared, so send to UI");
			if (eventListener != null)
				eventListener.onVideoPrepared(this);
		} else if (PlayerMgrState.STATE_PREPARING == playerState2) {
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"PlayVideoAfterAd, video preparing, just wait");
			if (eventListener != null)
				eventListener.onVideoPreparing(this);
		} else {
			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					(new StringBuilder()).append(
							"PlayVideoAfterAd, mgrState: ")
							.append(playerState2).append(", preAdState: ")
							.append(preAdState).toString());
			if (playerState2 == PlayerMgrState.STATE_CGIED) {
				// flag is true only on the preload path below, where the ad is still running, so
				// the UI is not told the video is preparing.
				if (eventListener != null && !flag)
					eventListener.onVideoPreparing(this);
				// Play type 1 goes the live route, 4 and 5 open by URL, and all others use the
				// vinfo result held in clipInfo.
				if (videoInfo.getPlayType() == 1)
					playLiveVideoWithCGIRet(liveProgInfo);
				else if (videoInfo.getPlayType() == 4
						|| videoInfo.getPlayType() == 5)
					openMediaPlayerByUrl2();
				else
					playVideoWithGetVInfoRet(clipInfo);
			} else {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						(new StringBuilder())
								.append("PlayVideoAfterAd, error state, mgrState: ")
								.append(playerState2).toString());
			}
		}
	}

	/**
	 * Handles the vinfo result. Only a callback arriving in STATE_CGIING advances the state, but
	 * clipInfo is stored before that check.
	 */
	private synchronized void onPlayInfoData2(int i, PlayInfoData d) {
		clipInfo = d;
		if (playerState2 != PlayerMgrState.STATE_CGIING) {
			Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					(new StringBuilder())
							.append("onPlayInfoData, state error: ")
							.append(playerState2).append(" playId: ")
							.append(i).append(", data is null: ")
							.append(d == null).toString());
		} else {
			Logger.log(
					"MediaPlayerManager.java",
					0,
					40,
					"MediaPlayerMgr",
					(new StringBuilder()).append("onPlayInfoData, adState: ")
							.append(preAdState).append(" playId: ").append(i)
							.append(", data is: ").append(d == null)
							.toString());
			// The state moves to CGIED before the null check, so the error path below also leaves
			// CGIING.
			playerState2 = PlayerMgrState.STATE_CGIED;
			qualityReport.onGetVinfoEnd(0, 0, 0, 0, 0, 0);
			reportManager.onGetVinfoEnd(0, d);
			if (FacadeFactory.getFacade() instanceof DownloadProxy)
				qualityReport.setUseDownloadProxy(1);
			else
				qualityReport.setUseDownloadProxy(0);
			// Null data is turned into error 10005, which onPlayInfoError2 reports as type 230
			// because it is not 10006.
			if (d == null) {
				downloadStatus = 3;
				errorCode = 6;
				onPlayInfoError2(i, 10005);
			} else {
				if (eventListener != null) {
					eventListener.onInfo(this, 26,
							Integer.valueOf(clipInfo.getDuration()));
				}
				qualityReport.setVodType(d.getProgType());
				qualityReport.setPlayerStatus(d.getPaych());
				qualityReport.setVideoTime(d.getDuration());
				qualityReport.setMediaSize((int) d.getFileSize());
				qualityReport.setVodFlag(d.getVideoFormat());
				// A CDN id that does not parse as an int is recorded as 0.
				int j = ParseUtil.parseInt(d.getCDNID(), 0);
				qualityReport.setCdnId(j);
				qualityReport.setPlayUrl(d.getPlayURL());
				reportManager.setPlayUrl(d.getPlayURL());
				// Proxy download type 4 maps to 2, 3 maps to 3, and every other value maps to 1.
				if (4 == d.getDownloadType()) {
					reportManager.setDownloadType(2);
				} else if (3 == d.getDownloadType()) {
					reportManager.setDownloadType(3);
				} else {
					reportManager.setDownloadType(1);
				}
				if (hasReportedPlay)
					reportManager.setLastPlayStep(reportManager.getPlayStep());
				reportManager.setVideoFormat(d.getVideoFormat());
				reportManager.setPayType(d.getPaych());

				downloadStatus = 2;
				int k = PlayerUtils.getServerFormat(d);
				Logger.log(
						"MediaPlayerManager.java",
						0,
						40,
						"MediaPlayerMgr",
						"onPlayInfoData(playId=%d) format=(Svr=%s)",
						new Object[] { Integer.valueOf(playId),
								getCodeName(formatNameMap, k) });
				errorCode = k;
				qualityReport.setGetVinfoErrCode(downloadStatus);
				// The view count is sent once here and the retry count is reset to 1 afterwards.
				if (!hasReportedPlay) {
					Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报",
							"获取正片信息结束上报播放量");
					qualityReport.reportVideoView(context, null,
							downloadStatus, 8, cgiRetryCount, adPosition,
							playerIndex, bufferPercent3,
							videoInfo.getExtraParamsMap());
					cgiRetryCount = 1;
				}
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
						(new StringBuilder())
								.append("onPlayInfoData(), start prepared download, mIsPreparedDownload: ")
								.append(isAdSkipped).toString());
				long l = System.currentTimeMillis() - cgiStartTime;
				// Three cases follow. In the first, the ad CGI is still running. In the second,
				// there is no ad or it has finished. In the third, the ad is preparing, prepared
				// or playing, so the video waits.
				if (preAdState == VideoAdState.AD_STATE_CGIING) {
					// get_ad_timeout is multiplied by 1000 because it is compared with a
					// millisecond difference of currentTimeMillis values.
					int i1 = MediaPlayerConfig.getAdConfig(videoInfo.getCid()).get_ad_timeout * 1000;
					Logger.log(
							"MediaPlayerManager.java",
							0,
							40,
							"MediaPlayerMgr",
							(new StringBuilder())
									.append("onPlayInfoData, ad cgiing, timeout: ")
									.append(i1).append(", use time: ")
									.append(l).toString());
					if (l < (long) i1) {
						Logger.log(
								"MediaPlayerManager.java",
								0,
								40,
								"MediaPlayerMgr",
								(new StringBuilder())
										.append("onPlayInfoData vod cgi reach，need wait:")
										.append(i1 - l).toString());
						// Gives the ad CGI the rest of its budget before giving up. For example,
						// get_ad_timeout 5 is 5000 ms; if the video CGI took 1200 ms, the runnable
						// fires after 3800 ms.
						handler.postDelayed(new AdTimeoutRunnable(this), i1 - l);
					} else {
						// The ad is abandoned. Stop and release failures are only logged, and the
						// state still becomes DONE so the video can start.
						if (VideoAdState.AD_STATE_CGIING == preAdState
								&& preAdController != null)
							try {
								preAdController.stop();
								preAdController.release();
								preAdController = null;
							} catch (Exception exception) {
								Logger.logException("MediaPlayerMgr", exception);
							}
						preAdState = VideoAdState.AD_STATE_DONE;
						playVideoWithGetVInfoRet(d);
					}
				} else if (preAdState == VideoAdState.AD_STATE_DONE
						|| preAdState == VideoAdState.AD_STATE_NONE) {
					// onVideoPreparing is sent only after a finished ad, not when there was no ad.
					if (eventListener != null
							&& preAdState == VideoAdState.AD_STATE_DONE)
						eventListener.onVideoPreparing(this);
					playVideoWithGetVInfoRet(d);
				} else {
					clipInfo = d;
					if (isAutoPlay) {
						Logger.log("MediaPlayerManager.java", 0, 40,
								"MediaPlayerMgr",
								(new StringBuilder())
										.append("onPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: ")
										.append(isAdSkipped).toString());
						// isAdSkipped makes the prepared download start at most once per play.
						if (!isAdSkipped && proxyFacade != null) {
							isAdSkipped = true;
							proxyFacade.startPreparedDownload(i);
							// Preloading runs playAfterAd(true) while the ad is still on screen,
							// and only when the config and canPreload both allow it.
							if (MediaPlayerConfig.PlayerConfig.is_allow_preload_video
									&& PlayerUtils.canPreload(context))
								playAfterAd(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Reports the view and the vinfo end before checking playId, so a stale id is still counted.
	 */
	private void onPlayInfoError2(int i, int j) {
		Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报",
				"获取正片信息结束上报播放量");
		qualityReport.reportVideoView(context, null, j, 8, cgiRetryCount,
				adPosition, playerIndex, bufferPercent3,
				videoInfo.getExtraParamsMap());
		cgiRetryCount = 1;
		qualityReport.onGetVinfoEnd(0, 0, 0, 0, 0, 0);
		reportManager.onGetVinfoEnd(j, null);
		Logger.log(
				"MediaPlayerManager.java",
				0,
				10,
				"MediaPlayerMgr",
				(new StringBuilder()).append("onPlayInfoError (playId:")
						.append(i).append(", errorCode:")
						.append(getCodeName(errorNames, j)).append(")")
						.toString());
		// Only the current playId stops the proxy and notifies; a result for any other id is just
		// logged.
		if (i != playId) {
			Logger.log(
					"MediaPlayerManager.java",
					0,
					20,
					"MediaPlayerMgr",
					(new StringBuilder()).append("onPlayInfoError() downloadMgr handle differ!! mPlayID=").append(playId)
							.append(", playId=").append(i).toString());
		} else {
			int k = 0;
			PlayInfoData d = null;
			if (proxyFacade != null)
				d = proxyFacade.getPlayInfo(i);
			// Proxy calls are made only for positive ids. The listener is detached after stopPlay
			// so no further callbacks arrive.
			if (i > 0 && proxyFacade != null) {
				k = proxyFacade.getErrorCode(i);
				Logger.log("MediaPlayerManager.java", 0, 40,
						"MediaPlayerMgr",
						"FacadeFactory.getFacade().stopPlay(playId=%d), err:%d",
						new Object[] { Integer.valueOf(i), Integer.valueOf(k) });
				proxyFacade.stopPlay(i);
				proxyFacade.setListener((ProxyListener) null);
			}
			// 10006 is reported as type 101 with the proxy error code. The raw response is
			// attached only when it looks like XML.
			if (10006 == j)
				if (d == null) {
					notifyError(101, k, k, 0, "", null);
				} else {
					TVK_NetVideoInfo netvideoinfo = null;
					// A parse failure leaves netvideoinfo null, and the error is still delivered.
					try {
						netvideoinfo = parseVideoInfoResponse(d.getXml());
					} catch (Exception exception) {
						Logger.logException("MediaPlayerMgr", exception);
						Logger.log("MediaPlayerManager.java", 0, 40,
								"MediaPlayerMgr",
								"PlayVideoWithGetVInfoRet, parse error!");
					}
					if (d != null && d.getXml() != null
							&& d.getXml().contains("<?xml")) {
						notifyError(101, k, k, 0, d.getXml(), netvideoinfo);
					} else {
						notifyError(101, k, k, 0, null, netvideoinfo);
					}
				}
			else
				notifyError(230, j, k, 0, "", null);
		}
	}
}
