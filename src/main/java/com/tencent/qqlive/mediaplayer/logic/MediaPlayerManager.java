package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.api.FacadeFactory;
import com.tencent.httpproxy.api.FacadeListener;
import com.tencent.httpproxy.api.IDownloadFacade;
import com.tencent.httpproxy.api.PlayVodInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.danmu.core.ProgressTracker;
import com.tencent.qqlive.mediaplayer.live.LiveInfoGetter;
import com.tencent.qqlive.mediaplayer.live.LiveInfoGetterFactory;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.AdReportInfo;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.PlayerController;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.videoad.IvbAdController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.PauseAdController;
import com.tencent.qqlive.mediaplayer.videoad.PostAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdInfo;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdLoader;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    public enum danmuState {
        STATE_STARTING,
        STATE_CGIED,
        STATE_RUNNING,
        STATE_PAUSE,
        STATE_INIT
    }

    /**
     * Holds the manager only weakly, so a registered receiver does not keep a released manager
     * alive.
     */
    static class ManagerReceiver extends BroadcastReceiver {
        private WeakReference<MediaPlayerManager> managerRef;

        public ManagerReceiver(MediaPlayerManager mgr) {
            managerRef = new WeakReference<MediaPlayerManager>(mgr);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs before the null check, so the shared network state is refreshed even after the
            // manager has been collected.
            SystemUtils.refreshNetworkState(context);
            MediaPlayerManager mgr = managerRef.get();
            if (mgr != null) {
                handleConnectivityChange(mgr, context);
            }
        }
    }

    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int arg3;
        String message;
        Object payload;
    }

    class BitrateStats {
        int averageBitrate;
        int cacheMisses;
        int position;
    }

    public enum VideoAdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE
    }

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

    /**
     * Static, so every manager instance shares it. It is passed as-is into every quality and ad
     * report.
     */
    static int playerIndex = 0;
    private Timer timer;
    MessageHandler handler;
    private ImageCapturer captureHelper;
    PlayerController controller;
    List<VideoAdInfo> preAdList;
    VideoAdInfo currentPreAd;
    List<VideoAdInfo> postAdList;
    VideoAdInfo currentPostAd;
    private PendingMessage pendingError;
    PlayVodInfo vodInfo;
    LiveProgInfo liveProgInfo;
    long cgiStartTime;
    ProgressTracker danmuController;
    AudioManager audioManager;
    private TVK_IMediaPlayer.OnDanmuStateCallBack danmuCallBack;
    private String danmuId;
    Object adContext;
    TVK_IMediaPlayer.OnGetUserInfoListener getUserInfoListener;
    private TVK_IMediaPlayer.OnFreeNewWorkFlowListener freeNetFlowListener;
    private PlaybackReporter.Callback reportCallback;
    // 播放器
    IPlayerBase player;
    VideoAdLoader adLoader;
    PauseAdController pauseAdController;
    MidAdController midAdController;
    PostAdController postAdController;
    IvbAdController ivbAdController;
    private final int MSG_LOAD_POSTROLL_AD;
    private final int MSG_LOAD_MID_AD;
    private final int MSG_LOAD_IVB_AD;
    private final int MSG_PLAYINFO_DATA;
    private final int MSG_PLAYINFO_ERROR;
    private final int timeoutMs;
    private final int MSG_INTERNAL_7;
    private final int MSG_PLAY_AFTER_AD;
    private final int errorCode;
    LiveInfoGetter liveManager;
    private HandlerThread handlerThread;
    private boolean isReleased;
    int playId;
    int livePlayId;
    IDownloadFacade proxyFacade;
    int playerCoreType;
    TVK_PlayerVideoInfo videoInfo;
    TVK_UserInfo userInfo;
    int liveFormat;
    long startPosition;
    private long endPosition;
    String definition;
    boolean playCountReported;
    private boolean forceLocal;
    private PlayerMgrState stateBeforeAd;
    private IPlayerBase.PlayerState corePlayerState;
    private long prepareStartTime;
    private long prepareEndTime;
    private long bufferStartTime;
    private boolean isBuffering;
    VideoAdState preAdState;
    VideoAdState postAdState;
    VideoAdState midAdState;
    VideoAdState pauseAdState;
    VideoAdState ivbAdState;
    boolean isAdPlaying;
    boolean isAutoPlay;
    private boolean isAttachPending;
    private boolean isPreAdSkipped;
    private int preAdCount;
    int formatIndex;
    int reportStep;
    int midAdCount;
    int reportSeq;
    private int retryLimit;
    private boolean isSurfaceReady;
    boolean isDanmuEnabled;
    boolean isHeadless;
    private boolean isControllerViewAttached;
    private boolean hasSwitched;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    boolean hasMidAd;
    private boolean isContinueOverride;
    private boolean isLoopPlay;
    boolean isLiveBackPlay;
    private int currentFormat;
    private String errorDetail;
    private String[] urlList;
    private String playUrl;
    private int bufferCount;
    private int seekCount;
    private long lastBufferTime;
    private long totalBufferTime;
    private long seekStartTime;
    private int skipPosition;
    private boolean isSeeking;
    private boolean isMuted;
    private int downloadSpeed;
    private int downloadProgress;
    private int currentBitrate;
    private int maxBitrate;
    private int minBitrate;
    private int errorRetryCount;
    private long lastReportTime;
    private boolean isFirstFrameRendered;
    private boolean isPrepared;
    private int surfaceWidth;
    private int surfaceHeight;
    private int displayRotation;
    private TVK_NetVideoInfo netVideoInfo;
    long postAdPrepareStartTime;
    long postAdPreparedTime;
    long postAdPlayStartTime;
    int reportPlayType;
    private IVideoViewBase.IVideoViewCallBack viewCallBack;
    FacadeListener facadeListener;
    LiveInfoGetter.Callback liveInfoCallback;
    private PlayerStateHelper stateHelper;
    private int adStartPosition;
    private int adDuration;
    private int adIndex;
    private VideoAdLoader.Listener adLoaderListener;
    private PauseAdController.Listener pauseAdListener;
    private MidAdController.Listener midAdListener;
    PostAdController.Listener postAdListener;
    private IvbAdController.Listener ivbAdListener;
    ImageCapturer.FrameListener captureListener;
    private ManagerReceiver connectivityReceiver;
    private TVK_IMediaPlayer.OnControllerClickListener controllerClickListener;
    danmuState currentDanmuState;
    boolean isAudioFocusGranted;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private boolean isPreviewMode;
    private boolean isReplaying;
    PlayerMgrState mgrState;
    private PlayerMgrState savedMgrState;
    Context context;
    IVideoViewBase videoView;
    MediaPlayerSession playerSession;
    private SparseArray<String> definitionNameMap;
    SparseArray<String> formatNameMap;
    private SparseArray<String> errorNames;
    SparseArray<String> playTypeNames;
    private SparseArray<String> languageNames;
    private HashMap<String, String> definitionLabelMap;
    PlayerQualityReport qualityReport;
    PlaybackReporter playbackReporter;
    AdPlayRecord adPlayRecord;
    AdReportInfo adReportInfo;
    BitrateStats retryInfo;
    ManagerHelper managerHelper;

    /**
     * Acts only when a context is given, the network is up, it is mobile, and hasSwitched is set.
     * Otherwise it does nothing.
     */
    static void handleConnectivityChange(MediaPlayerManager mgr, Context context) {
        if (context != null && SystemUtils.isNetworkAvailable(context)
                && SystemUtils.isMobileNetwork(context) && mgr.hasSwitched) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "Network switch to 3G, and stop online player");
            // 移动流量时，停止在线播放
            if (mgr.captureHelper != null) {
                // Capture is stopped before the player so no frame is grabbed from a player that
                // is being torn down.
                mgr.captureHelper.stop();
            }
            // Stays 0 if reading the position throws, so the error below then reports position 0.
            int playTime = 0;
            // The position is read before stop() so it comes from a still-running player. Any
            // exception from either call is swallowed so the proxy cleanup and the error below
            // still run.
            try {
                playTime = (int) mgr.player.getCurrentPosition();
                mgr.player.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                        "stop exception(mPlayID=%d)", mgr.playId);
            }
            // Cleared even when stop() threw, so this manager never touches that player again.
            mgr.player = null;
            // Only a positive playId refers to a started proxy session. Resetting it to -1 keeps a
            // later cleanup from stopping it twice.
            if (mgr.playId > 0 && mgr.proxyFacade != null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", mgr.playId);
                mgr.proxyFacade.stopPlay(mgr.playId);
                // The listener is detached so the stopped session sends no further callbacks to
                // this manager.
                mgr.proxyFacade.setFacadeListener((FacadeListener) null);
                mgr.playId = -1;
            }
            // The fourth argument carries the position captured before the stop.
            mgr.notifyError(123, 100, 0, playTime, "", null);
        }
    }

    /**
     * Live info failures count only while a request is in flight. A callback arriving in any other
     * state is logged and dropped, with no report and no error.
     */
    static void onGetLiveInfoFailed(MediaPlayerManager manager, LiveProgInfo info) {
        if (manager.mgrState != PlayerMgrState.STATE_CGIING) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "onGetLiveInfoFailed, state error: " + manager.mgrState);
        } else {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "onGetLiveInfoFailed, get live info failed, module: " + info.getErrModule()
                    + ", retCode: " + info.getRetCode());
            manager.playbackReporter.onLiveCgiFailed();
            // All cgi timings are zeroed, since the request never produced usable timing.
            manager.qualityReport.setCgiTimes(0, 0, 0, 0, 0, 0);
            // Only a non-zero sub code is written, so a zero leaves any earlier value in the
            // report untouched.
            if (info.getSubErrCode() != 0) {
                manager.qualityReport.setSubErrCode(info.getSubErrCode());
            }
            int errCode;
            int errType;
            TVK_NetVideoInfo netInfo;
            // For this module the server return code is passed on as the error code, and the raw
            // JSON is parsed for the net info.
            if (info.getErrModule() == 10001) {
                errCode = info.getRetCode();
                netInfo = null;
                try {
                    netInfo = manager.parseNetVideoInfo(info.getOriginalJson());
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                            "onGetLiveInfoFailed, cgi Error: ");
                    errType = 104;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                            "onGetLiveInfoFailed, parse live cgi exception!" + e.getMessage());
                    errType = 104;
                }
            } else {
                errType = 123;
                errCode = 103;
                netInfo = null;
            }
            manager.notifyError(errType, errCode, 0, 0, "", netInfo);
        }
    }

    /**
     * Sends either the live request or the on-demand request, depending on the play type.
     * cgiStartTime is stamped first, so both paths measure from the same point.
     */
    static void dealVideoRequest(MediaPlayerManager manager) {
        manager.cgiStartTime = System.currentTimeMillis();
        // Play type 1 takes the live path. Every other type goes through a download facade.
        if (1 == manager.videoInfo.getPlayType()) {
            manager.liveManager = LiveInfoGetterFactory.getInstance();
            manager.liveManager.setCallback(manager.liveInfoCallback);
            manager.liveFormat = PlayerHelper.getLiveFormat(manager.context, manager.videoInfo);
            boolean isHls;
            // Only live format 2 requests HLS. Every other format sends false.
            if (2 == manager.liveFormat) {
                isHls = true;
            } else {
                isHls = false;
            }
            manager.playbackReporter.onLiveCgiStart();
            // The id returned here is kept apart from playId, which belongs only to the facade
            // path.
            manager.livePlayId = manager.liveManager.getLiveInfo(manager.userInfo, manager.videoInfo.getVid(),
                    manager.definition, isHls, PlayerHelper.getDecoderType(manager.context, manager.isLiveBackPlay),
                    manager.videoInfo.getExtraParamsMap());
            manager.qualityReport.markCgiStart();
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "Send out request... | vid=" + manager.videoInfo.getVid() + " | def=" + manager.definition
                    + " | isHls=" + isHls + " playID = " + manager.livePlayId);
        } else {
            // Credentials and app info go into the global facade config before the facade is
            // picked. Whichever facade is chosen then sees them.
            FacadeFactory.getConfig().setCookie(manager.userInfo.getLoginCookie());
            FacadeFactory.getConfig()
                    .setOpenApi(manager.userInfo.getOpenId(), manager.userInfo.getAccessToken(),
                    manager.userInfo.getOauthConsumeKey(), manager.userInfo.getPf());
            FacadeFactory.getConfig().setVip(manager.userInfo.isVip());
            FacadeFactory.getConfig().setAppInfo(101, 6);
            TVK_PlayerVideoInfo info = manager.videoInfo;
            String def = manager.definition;
            // proxy facade when configured or when the offline manager has the video, local facade otherwise
            manager.proxyFacade = MediaPlayerConfig.PlayerConfig.use_proxy ? FacadeFactory.getFacade()
                    : info != null && !TextUtils.isEmpty(def) && FacadeFactory.getOfflineManager() != null
                    && FacadeFactory.getOfflineManager().isOfflineRecord(info.getVid(), def)
                    ? FacadeFactory.getFacade()
                    : FacadeFactory.getLocalFacade();
            // The chosen facade also receives the cookie and open-api credentials directly, but
            // only when one was returned.
            if (manager.proxyFacade != null) {
                manager.proxyFacade.setCookie(manager.userInfo.getLoginCookie());
                manager.proxyFacade.setOpenApi(manager.userInfo.getOpenId(), manager.userInfo.getAccessToken(),
                        manager.userInfo.getOauthConsumeKey(), manager.userInfo.getPf());
            }
            // The same download type is handed to the reporter, to startPlay and to the log line,
            // so all three agree.
            int downloadType = PlayerHelper.getDownloadType(manager.context, manager.videoInfo, manager.definition);
            manager.playbackReporter.setDownloadType(downloadType);
            // Runs before the listener is attached and startPlay is called.
            manager.prepareForRequest();
            // Any exception from attaching the listener or from startPlay reports an error
            // carrying startPosition and returns. Proxy info, the play count report and cgi timing
            // are then all skipped.
            try {
                manager.proxyFacade.setFacadeListener(manager.facadeListener);
                manager.playId = manager.proxyFacade.startPlay(downloadType, manager.videoInfo.getCid(),
                        manager.videoInfo.getVid(), manager.definition, manager.videoInfo.isNeedCharge(),
                        manager.videoInfo.isDrm(), manager.userInfo.getUpc(), 0,
                        manager.videoInfo.getExtraParamsMap());
            } catch (Exception e) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                        "dealVideoRequest, download start failed, " + e.toString());
                manager.notifyError(123, 105, 0, (int) manager.startPosition, "", null);
                return;
            }
            manager.qualityReport.setProxyInfo(FacadeFactory.getConfig().getReportInfo());
            // After the first report from here, reportStep is 1, so later reports pass step 1
            // instead of the initial value.
            if (!manager.playCountReported) {
                Logger.log("MediaPlayerManager.java", 0, 10, "\u64ad\u653e\u91cf\u4e0a\u62a5",
                        "\u83b7\u53d6\u6b63\u7247\u4fe1\u606f\u5f00\u59cb\u4e0a\u62a5\u64ad\u653e\u91cf");
                manager.qualityReport.reportPlayCount(manager.context, null, 0, 6, manager.reportStep,
                        manager.reportSeq, playerIndex, manager.reportPlayType,
                        manager.videoInfo.getExtraParamsMap());
                manager.reportStep = 1;
            }
            // Quality-report cgi timing starts only after the request has gone out. cgiStartTime
            // was stamped on entry.
            manager.qualityReport.markCgiStart();
            manager.playbackReporter.onVodCgiStart();
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "Send out request... | vid=" + manager.videoInfo.getVid() + " | def=" + manager.definition
                    + " | type=" + manager.getNameFromArray(manager.playTypeNames, downloadType)
                    + " playDWID = " + manager.playId);
        }
    }

    /**
     * Sends one ad report for whatever state the post-roll ad is in, always with result 0. NONE
     * and DONE only log. Each timed state measures from its own timestamp: prepare start,
     * prepared, or play start.
     */
    static void reportPostAdEvent(MediaPlayerManager manager, int playDuration) {
        switch (manager.postAdState) {
            case AD_STATE_CGIING:
                manager.adReportInfo.setStep(AdReportInfo.STEP_CGI);
                manager.adReportInfo.setErrorCode(0);
                manager.adReportInfo.setResult(0);
                manager.qualityReport.reportAd(manager.context, manager.adReportInfo, playerIndex);
                break;
            case AD_STATE_PREPARING:
                manager.adReportInfo.setStep(AdReportInfo.STEP_PREPARING);
                manager.adReportInfo.setErrorCode(0);
                manager.adReportInfo.setDuration((int) (System.currentTimeMillis() - manager.postAdPrepareStartTime));
                manager.adReportInfo.setResult(0);
                manager.qualityReport.reportAd(manager.context, manager.adReportInfo, playerIndex);
                break;
            case AD_STATE_PREPARED:
                manager.adReportInfo.setStep(AdReportInfo.STEP_PREPARED);
                manager.adReportInfo.setErrorCode(0);
                manager.adReportInfo.setDuration((int) (System.currentTimeMillis() - manager.postAdPreparedTime));
                manager.adReportInfo.setResult(0);
                manager.qualityReport.reportAd(manager.context, manager.adReportInfo, playerIndex);
                break;
            case AD_STATE_PLAYING:
                {
                    // A playDuration of 0 means the caller did not know it, so the wall-clock time
                    // since play start is used instead. With play start at 10000 and now at 25000,
                    // that gives 15000 ms.
                    int duration = playDuration == 0
                            ? (int) (System.currentTimeMillis() - manager.postAdPlayStartTime) : playDuration;
                    manager.adReportInfo.setStep(AdReportInfo.STEP_PLAYING);
                    manager.adPlayRecord.setPlayDuration(duration);
                    manager.adReportInfo.setDuration((int) (System.currentTimeMillis() - manager.postAdPlayStartTime));
                    manager.adReportInfo.setResult(0);
                    manager.qualityReport.reportAd(manager.context, manager.adReportInfo, playerIndex);
                    break;
                }
            default:
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                        "\u540e\u8d34\u7247\u5e7f\u544a\u4e8b\u4ef6,\u5f53\u524d\u72b6\u6001=" + manager.postAdState);
                break;
        }
    }
}
