package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.tencent.httpproxy.facade.HttpProxyManager;
import com.tencent.httpproxy.facade.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.util.ArrayList;
import org.w3c.dom.Node;

/**
 * Player facade that runs the main video alongside preroll, midroll, postroll and pause ads. The
 * per-ad VideoAdState fields decide which ad, if any, owns capture and skip requests. HandlerLeak
 * is suppressed because handler is an inner-class Handler that holds this manager.
 */
@SuppressLint({ "HandlerLeak" })
public class MediaPlayerManager implements TVK_IMediaPlayer {

	MessageHandler handler;
	private com.tencent.qqlive.mediaplayer.capture.ImageCapturer captureHelper;
	TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;
	private TVK_IMediaPlayer.OnFreeNewWorkFlowListener freeFlowListener;
	IPlayerBase player;
	VideoAdController preAdController;
	AdLoader adLoader;
	AdController postAdController;
	MidAdController midAdController;
	AdOverlayController adHelper;
	private HandlerThread handlerThread;
	int formatIndex;
	TVK_PlayerVideoInfo videoInfo;
	TVK_UserInfo userInfo;
	int errorCode;
	VideoAdState preAdState;
	VideoAdState postAdState;
	VideoAdState midAdState;
	VideoAdState pauseAdState;
	boolean isAdPlaying;
	private int tcpAllCount;
	private int tcpSpeed;
	private String cid;
	com.tencent.qqlive.mediaplayer.capture.ImageCapturer.FrameListener adLoadCallback;
	private ManagerReceiver connectivityReceiver;
	AudioManager.OnAudioFocusChangeListener audioFocusListener;
	PlayerMgrState playerState2;
	Context context;
	IVideoViewBase videoView;
	PlayerListenerManager eventListener;
	SparseArray<String> definitionNameMap;
	PlayerQualityReport qualityReport;

	class PendingMessage {
		int type;
		int arg1;
		int arg2;
		int flags;
		String message;
		Object payload;
	}

	// Shared by all ad slots. The skip and capture paths treat these states differently for each
	// slot.
	public enum VideoAdState {
		AD_STATE_NONE,
		AD_STATE_CGIING,
		AD_STATE_PREPARING,
		AD_STATE_PREPARED,
		AD_STATE_PLAYING,
		AD_STATE_DONE
	}

	// Capture of the main video requires STATE_RUNNING.
	public enum PlayerMgrState {
		STATE_IDLE,
		STATE_CGIING,
		STATE_CGIED,
		STATE_PREPARING,
		STATE_PREPARED,
		STATE_RUNNING,
		STATE_COMPLETE,
		STATE_ERROR,
		STATE_STOPPED_CAN_CONTINUE
	}

	// Writes the node's children out as tag-wrapped text, removing them from the node as it goes.
	private String nodeToXml(Node node) {
		String xml = "";
		try {
			boolean wrapped;
			// The outer tag is written only when the first child has children of its own. A node
			// holding only text gets no extra wrapping.
			if (node.hasChildNodes() && node.getFirstChild().hasChildNodes()) {
				xml = "<" + node.getNodeName() + ">";
				wrapped = true;
			} else {
				wrapped = false;
			}
			while (node.hasChildNodes()) {
				Node firstChild = node.getFirstChild();
				if (firstChild.hasChildNodes()) {
					xml = xml + nodeToXml(firstChild);
				} else {
					// A leaf child's value is wrapped in the parent's tag name, not the child's.
					// For example, a text node "x" under <url> gives <url>x</url>.
					xml = xml + "<" + node.getNodeName() + ">";
					xml = xml + firstChild.getNodeValue();
					xml = xml + "</" + node.getNodeName() + ">";
				}
				// Removing the first child is what moves the loop forward. Without it the loop
				// never ends. The caller's node is left with no children.
				node.removeChild(node.getFirstChild());
			}
			if (wrapped) {
				xml = xml + "</" + node.getNodeName() + ">";
			}
		} catch (Exception e) {
			// On an exception the text built so far is returned, and the node may already be
			// partly emptied.
			Logger.log("", 0, 50, "MediaPlayerMgr", "get pl error");
		}
		return xml;
	}

	@Override
	public void setOnFreeNewWorkFlowListener(
			TVK_IMediaPlayer.OnFreeNewWorkFlowListener listener) {
		freeFlowListener = listener;
	}
	
	
	@Override
	public void setTcpTimeOut(int allCount, int speed) {
		tcpAllCount = allCount;
		tcpSpeed = speed;
	}
	@Override
	public int captureImageInTime(int width, int height)
			throws IllegalAccessException {
		// Check order matters. Authorization fails first, then a missing listener, then negative
		// sizes. Each check except authorization reports a capture failure before throwing.
		if (!com.tencent.qqlive.mediaplayer.wrapper.AuthChecker.isAuthorized()) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "captureImageInTime fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("captureImageInTime fail, because unAuthorized or authorized failed!");
        }
        if (eventListener == null || !eventListener.hasCaptureImageListener()) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mOnCaptureImageListener is null");
            CaptureReportInfo reportInfo = new CaptureReportInfo();
            reportInfo.setResult(0);
            reportInfo.setErrorCode(CaptureReportInfo.ERR_LISTENER_NULL);
            reportInfo.setCostTime(0);
            reportInfo.setFormat("jpeg");
            reportInfo.setHeight(height);
            reportInfo.setWidth(width);
            reportInfo.setFileSize(0);
            reportInfo.setPlayerType(0);
            qualityReport.reportCapture(context, reportInfo);
            throw new IllegalArgumentException(
                    "listener is null");
        }

        // Zero passes this check. Zero or negative sizes that reach the main-player path are
        // replaced by the video's own size.
        if (width < 0 || height < 0) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, path is empty or null");
            CaptureReportInfo reportInfo = new CaptureReportInfo();
            reportInfo.setResult(0);
            reportInfo.setErrorCode(CaptureReportInfo.ERR_INVALID_PARAM);
            reportInfo.setCostTime(0);
            reportInfo.setFormat("jpeg");
            reportInfo.setHeight(height);
            reportInfo.setWidth(width);
            reportInfo.setFileSize(0);
            reportInfo.setPlayerType(0);
            qualityReport.reportCapture(context, reportInfo);
            throw new IllegalArgumentException(
                    "path is empty or null");
        }
        int ret = 0;
        // An active ad takes the capture. Preroll qualifies when PLAYING or PREPARED, midroll and
        // postroll only when PLAYING. A missing ad controller returns -1 without a report or
        // exception.
        if (preAdState == VideoAdState.AD_STATE_PLAYING || preAdState == VideoAdState.AD_STATE_PREPARED) {
            if (preAdController == null) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "CaptureImageInTime, pre ad is null");
                ret = -1;
            } else {
                ret = preAdController.captureImageInTime(width, height);
            }
        } else if (midAdState == VideoAdState.AD_STATE_PLAYING) {
            if (midAdController == null) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "CaptureImageInTime, mid ad is null");
                ret = -1;
            } else {
                ret = midAdController.captureImageInTime(width, height);
            }
        } else if (postAdState == VideoAdState.AD_STATE_PLAYING) {
            if (postAdController == null) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "CaptureImageInTime, postroll is null");
                ret = -1;
            } else {
                ret = postAdController.captureImageInTime(width, height);
            }
        } else {
            // The main video can be captured only in STATE_RUNNING with a player present.
            // Otherwise the failure is reported and an IllegalStateException is thrown.
            if (playerState2 != PlayerMgrState.STATE_RUNNING || player == null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mediaplayer is not running, mgrState: "
                        + this.playerState2);
                CaptureReportInfo reportInfo = new CaptureReportInfo();
                reportInfo.setResult(0);
                reportInfo.setErrorCode(CaptureReportInfo.ERR_NOT_RUNNING);
                reportInfo.setCostTime(0);
                reportInfo.setFormat("jpeg");
                reportInfo.setHeight(height);
                reportInfo.setWidth(width);
                reportInfo.setFileSize(0);
                reportInfo.setPlayerType(0);
                qualityReport.reportCapture(context, reportInfo);
                throw new IllegalStateException(
                        "mediaplayer is not running");
            }

            final long position = getCurrentPostion();
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, width:"
                    + width + " height:" + height + " position: " + position);
            captureHelper = com.tencent.qqlive.mediaplayer.capture.ImageCapturerFactory.create(context);
            // The factory yields null on devices without capture support.
            if (null == captureHelper) {
                throw new IllegalAccessException(
                        "Device not support");
            }
            if (width <= 0 || height <= 0) {
                width = player.getVideoWidth();
                height = player.getVideoHeight();
            }
            View adView = null;
            if (null != this.videoView) {
                adView = this.videoView.getCurrentDisplayView();
            }
            ret = captureHelper.captureImage(adLoadCallback, adView, cid,
                    errorCode, position, width, height, MediaPlayerConfig.PlayerConfig.post_seek_search_range);
            // A negative result is reported with that value as the error code, and then thrown.
            if (ret < 0) {
                CaptureReportInfo reportInfo = new CaptureReportInfo();
                reportInfo.setResult(0);
                reportInfo.setErrorCode(ret);
                reportInfo.setCostTime(0);
                reportInfo.setFormat("jpeg");
                reportInfo.setHeight(height);
                reportInfo.setWidth(width);
                reportInfo.setFileSize(0);
                if (player != null) {
                    final int playerType = player.getPlayerType();
                    // Player type 2 is reported as 0; every other type is reported as 1.
                    reportInfo.setPlayerType(2 == playerType ? 0
                            : 1);
                }
                qualityReport.reportCapture(context, reportInfo);
                throw new IllegalAccessException(
                        "Create capture image class failed");
            }
        }
        return ret;
	}
	@Override
	public void pauseDownload() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"pauseDownload,network switch"); 
		HttpProxyManager.getDownloadManager().pauseDownload();	
	}
	@Override
	public void resumeDownload() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"resumeDownload,network switch"); 
		HttpProxyManager.getDownloadManager().resumeDownload();
	}
	@Override
	public synchronized void skipAd() {
		// Only the "10303" platform may skip directly. Other platforms get a log entry and no
		// state change.
		if (!"10303".equalsIgnoreCase(PlayerUtils.getPlatform())) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "skipAd failed, forbidden to do");
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "skipAd directly, pre: "
                + this.preAdState + ", mid: " + this.midAdState + ", postroll: "
                + this.postAdState);
        // The skip is recorded before the config and state checks, so it is counted even when
        // nothing ends up skipped.
        qualityReport.setSkipAd(1);
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        if (adConfig == null) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
        } else if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
            try {
                if (preAdController != null) {
                    // While the warner is showing and the config asks for special handling, the ad
                    // is only told about the skip. Otherwise it is stopped, released and marked
                    // DONE.
                    if (!preAdController.isWarnerShowing() || !adConfig.isSpecielDealForSkipWarner) {
                        preAdController.stopAd();
                        preAdController.release();
                        preAdController = null;
                        preAdState = VideoAdState.AD_STATE_DONE;
                        // Audio focus is released once the preroll is gone.
                        sendAudioFocusMessage(false);
                    } else {
                        preAdController.notifySkipAd();
                    }
                } else {
                    preAdState = VideoAdState.AD_STATE_DONE;
                    sendAudioFocusMessage(false);
                }
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        } else if (VideoAdState.AD_STATE_PLAYING == this.midAdState || VideoAdState.AD_STATE_PREPARED == this.midAdState) {
            try {
                if (midAdController != null) {
                    if (!midAdController.isWarnerShowing() || !adConfig.isSpecielDealForSkipWarner) {
                        midAdState = VideoAdState.AD_STATE_DONE;
                        isAdPlaying = false;
                        pauseAdState = VideoAdState.AD_STATE_NONE;
                        midAdController.stopAd();
                        midAdController.release();
                        midAdController = null;
                        if (null != player) {
                            try {
                                player.start();
                            } catch (Exception e) {
                                Logger.logException("MediaPlayerMgr", e);
                            }
                        }
                    } else {
                        midAdController.notifySkipAd();
                    }
                } else {
                    midAdState = VideoAdState.AD_STATE_DONE;
                    isAdPlaying = false;
                    pauseAdState = VideoAdState.AD_STATE_NONE;
                    if (null != player) {
                        try {
                            player.start();
                        } catch (Exception e) {
                            Logger.logException("MediaPlayerMgr", e);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        } else if (VideoAdState.AD_STATE_DONE != this.postAdState && VideoAdState.AD_STATE_NONE != this.postAdState) {
            try {
                if (postAdController != null) {
                    if (!postAdController.isWarnerShowing()|| !adConfig.isSpecielDealForSkipWarner) {
                        postAdController.stopAd();
                        postAdController.release();
                        postAdController = null;
                        postAdState = VideoAdState.AD_STATE_DONE;
                        // stopPostrollAd marks the postroll DONE again and runs the rest of the
                        // stop on the handler thread.
                        stopPostrollAd();
                    } else {
                        postAdController.notifySkipAd();
                    }
                } else {
                    postAdState = VideoAdState.AD_STATE_DONE;
                    stopPostrollAd();
                }
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        } else {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "skipAd, state error, preAd: "
                    + preAdState + ", mMidAdState:" + midAdState + ", postrollAd: " + postAdState);
        }
	}
	 @Override
	public void onSkipAdResult(boolean isSucceed) {
		 Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSkipAdResult, isSucceed: " + isSucceed);
        if (isSucceed) {
            qualityReport.setSkipAd(1);
            // A missing videoInfo is looked up with an empty cid instead of failing.
            MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo == null ? "" : videoInfo.getCid());
            if (adConfig == null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
            } else if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
                try {
                    if (preAdController != null) {
                        if (!preAdController.isWarnerShowing()
                                || !adConfig.isSpecielDealForSkipWarner) {
                            preAdController.stopAd();
                            preAdController.release();
                            preAdController = null;
                            preAdState = VideoAdState.AD_STATE_DONE;
                            sendAudioFocusMessage(false);
                        } else {
                            preAdController.notifySkipAd();
                        }
                    } else {
                        preAdState = VideoAdState.AD_STATE_DONE;
                        sendAudioFocusMessage(false);
                    }
                } catch (Exception e) {
                    Logger.logException("MediaPlayerMgr", e);
                }
            } else if (VideoAdState.AD_STATE_PLAYING == this.midAdState || VideoAdState.AD_STATE_PREPARED == this.midAdState) {
                try {
                	// Here the midroll is marked DONE before the warner check, so it stays DONE
                	// even when the ad is only notified.
                	midAdState = VideoAdState.AD_STATE_DONE;
                	isAdPlaying = false;
                	pauseAdState = VideoAdState.AD_STATE_NONE;
                    if (midAdController != null) {
                        if (!midAdController.isWarnerShowing()
                                || !adConfig.isSpecielDealForSkipWarner) {
                            midAdController.stopAd();
                            midAdController.release();
                            midAdController = null;
                            if (null != player) {
                                try {
                                    player.start();
                                } catch (Exception e) {
                                    Logger.logException("MediaPlayerMgr", e);
                                }
                            }
                        } else {
                            midAdController.notifySkipAd();
                        }
                    } else {
                        if (null != player) {
                            try {
                                player.start();
                            } catch (Exception e) {
                                Logger.logException("MediaPlayerMgr", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("MediaPlayerMgr", e);
                }
            } else if (VideoAdState.AD_STATE_DONE != this.postAdState && VideoAdState.AD_STATE_NONE != this.postAdState) {
                try {
                    if (postAdController != null) {
                        if (!postAdController.isWarnerShowing()
                                || !adConfig.isSpecielDealForSkipWarner) {
                            postAdController.stopAd();
                            postAdController.release();
                            postAdController = null;
                            postAdState = VideoAdState.AD_STATE_DONE;
                            stopPostrollAd();
                        } else {
                            postAdController.notifySkipAd();
                        }
                    } else {
                        postAdState = VideoAdState.AD_STATE_DONE;
                        stopPostrollAd();
                    }
                } catch (Exception e) {
                    Logger.logException("MediaPlayerMgr", e);
                }
            } else {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSkipAdResult, state error, preAd: "
                                + preAdState + ", postrollAd: " + postAdState);
            }
        } else {
            // After a failed skip, no state changes. The active ad controller is told, if one
            // exists.
            if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
                if (preAdController != null) {
                	preAdController.notifySkipAd();
                }
            } else if (VideoAdState.AD_STATE_PLAYING == this.midAdState || VideoAdState.AD_STATE_PREPARED == this.midAdState) {
                if (midAdController != null) {
                    midAdController.notifySkipAd();
                }
            } else if (VideoAdState.AD_STATE_DONE != this.postAdState && VideoAdState.AD_STATE_NONE != this.postAdState) {
                if (postAdController != null) {
                	postAdController.notifySkipAd();
                }
            } else {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSkipAdResult, state error, preAd: "
                                + this.preAdState + ", postrollAd: " + this.postAdState);
            }
        }
	}
	 
	@Override
	public void setOnGetUserInfoListener(
			TVK_IMediaPlayer.OnGetUserInfoListener listener) {
		userInfoListener = listener;
	}
	
	@Override
	public void getVideoPlayUrl(Context context, TVK_UserInfo uInfo,
			TVK_PlayerVideoInfo playerVideoInfo, String defn)
			throws IllegalAccessException {
			
			// Authorization and input are checked before any state changes. A failure throws and
			// leaves the manager untouched.
			if (!com.tencent.qqlive.mediaplayer.wrapper.AuthChecker.isAuthorized()) {
	            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
	            throw new IllegalAccessException("authorized failed");
	        }
	        if (!isValidInput(context, playerVideoInfo, defn, 0L) || eventListener == null || !eventListener.hasGetVideoPlayUrlListener()) {
	            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl fail, because param is invalid!");
	            throw new IllegalArgumentException(
	                    "param invalid");
	        }

	        // The handler thread is started before the request. Later callbacks, and
	        // stopPostrollAd, post to handler.
	        initHandlerThread();
	        // The application context is kept so the manager does not hold on to the caller's
	        // Activity.
	        this.context = context.getApplicationContext();
	        // An empty cid is replaced by the vid on the caller's own object.
	        if (TextUtils.isEmpty(playerVideoInfo.getCid())) {
	            playerVideoInfo.setCid(playerVideoInfo.getVid());
	        }
	        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl, vid: "
	                + playerVideoInfo.getVid() + " lastDef: " + defn + " name: "
	                + playerVideoInfo.getVideoName());

	        final String vid = playerVideoInfo.getVid();
	        // Play type 1 is refused. The refusal goes through onGetVideoPlayUrlFailed, not an
	        // exception.
	        if (1 == playerVideoInfo.getPlayType()) {
	            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl playtype err, is live");
	            if (eventListener != null) {
	                eventListener.onGetVideoPlayUrlFailed(this);
	            }
	        } else {
	            final ProxyFacade sHttpProxyWrapperFacade = new com.tencent.qqlive.mediaplayer.proxy.HttpProxyWrapperFacade();
	            sHttpProxyWrapperFacade.setCallback(new PlayUrlCallback(this,sHttpProxyWrapperFacade));
	            HttpProxyManager.getPlayManager().setParam(101,
	                    6);
	            // Extra request parameters must be set on the play manager before startDownload
	            // reads them.
	            setDWInfo();
	            try {
	            	formatIndex = sHttpProxyWrapperFacade.startDownload(1, playerVideoInfo.getCid(),
	                        vid, defn, playerVideoInfo.isNeedCharge(),
	                        playerVideoInfo.isDrm(), "", 0, videoInfo.getExtraParamsMap());
	            } catch (Exception e) {
	                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl, download start failed, " + e.toString());
	                // If the start fails, the error is sent through notifyError and formatIndex
	                // keeps its previous value.
	                notifyError(123,
	                        100, 0, 0, "", null);
	                return;
	            }
	            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Send out request... | vid=" + vid + " | def=" + defn + " | type="
	                            + describeError(definitionNameMap, 1) + " playDWID = " + formatIndex);
	        }
	}
	// Must run only after handler exists. The stop task runs later on the handler thread, not in
	// the caller's thread.
	private void stopPostrollAd() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "stopPostrollAdAuto");
        postAdState = VideoAdState.AD_STATE_DONE;
        handler.post(new PostrollAdStopTask(this));
    }
	// Sends user and device fields to the play manager for the next request. userInfo must be
	// non-null once the play manager exists.
	public void setDWInfo() {
		int vodDeviceLevel = MediaPlayerConfig.PlayerConfig.vod_device_level;
		// A configured level of zero or below means unset, so the device's own level is used.
		if (vodDeviceLevel<=0) {
			vodDeviceLevel = SystemUtils.getDeviceLevel();
		}
		// With no play manager nothing is sent, and userInfo is not read.
		if (null == HttpProxyManager.getPlayManager()) {
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "setDWInfo, upc=" + userInfo.getUpc()
                + ", wxOpenId:" + userInfo.getWx_openID() + ", playCapacityLevel: " + vodDeviceLevel);
        ArrayList<com.tencent.httpproxy.model.ExtraParam> extraParamInfo = new ArrayList<com.tencent.httpproxy.model.ExtraParam>();

        // Empty values are sent as "", so every key is always present in the list.
        if (TextUtils.isEmpty(userInfo.getUpc())) {
        	extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(0, "unicom_pesudo_code", ""));
        } else {
        	extraParamInfo.add(new com.tencent.httpproxy.model.ExtraParam(0, "unicom_pesudo_code", userInfo.getUpc()));
        }
        if (TextUtils.isEmpty(userInfo.getWx_openID())) {
        	extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(0, "wx_open_id", ""));
        	
        } else {
        	extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(0, "wx_open_id", userInfo.getWx_openID()));
        }
        extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(0, "pfversion", Build.VERSION.RELEASE));
        extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(1, "ckey_version", String.valueOf(MediaPlayerConfig.PlayerConfig.encrypt_ver)));
        extraParamInfo.add(new  com.tencent.httpproxy.model.ExtraParam(1, "play_capacity_level", Integer.toString(vodDeviceLevel)));
        HttpProxyManager.getPlayManager().setExtraParams(extraParamInfo);
	}
	 @Override
	public void release() {
		 Logger.log("MediaPlayerManager.java", 0, 50, "MediaPlayerMgr", "release!");
		 // Listeners are dropped first so no callbacks reach the caller during teardown.
		 freeFlowListener = null;
		 userInfoListener = null;
		 if (eventListener != null) {
	            eventListener.release();
	        }
		 if (com.tencent.qqlive.mediaplayer.utils.ApkMemoryUtils.isRunning()) {
	            com.tencent.qqlive.mediaplayer.utils.ApkMemoryUtils.stop();
	        }
		 if(connectivityReceiver != null) {
	            try {
	            	// Unregistering may throw if the receiver is no longer registered. The field
	            	// is cleared only on success, so a later release tries again.
	            	context.unregisterReceiver(connectivityReceiver);
	                connectivityReceiver = null;
	            } catch (Exception e) {
	            }
	        }
		 if (null != handlerThread) {
			 // Quitting the looper drops messages still queued. A pending postroll stop task may
			 // never run. The thread field is not cleared.
			 handlerThread.quit();
		}
	}
}
