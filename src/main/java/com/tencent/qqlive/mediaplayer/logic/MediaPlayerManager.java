/*
 * Runs one video playback session from start to end. It validates an open request, then gets
 * stream info from the live info getter or from a download proxy facade. It places pre-roll,
 * mid-roll, in-video, pause and post-roll ads around the main video, creates a system or
 * self-developed player core, and feeds quality and play-count reports throughout. Core events and
 * internal steps arrive as codes on one MessageHandler thread. The field playerState2 is the main
 * state machine, and each ad slot keeps its own VideoAdState. The usual path is open, info
 * callback, play-with-info, prepared, start, then stop or completion, and reset returns everything
 * to idle.
 */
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
import android.content.IntentFilter;
import android.view.ViewGroup;
import com.tencent.httpproxy.api.DownloadListener;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.live.LiveManager;
import com.tencent.qqlive.mediaplayer.plugin.tracker.ProgressTrackerFactory;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.httpproxy.core.ProxyManager;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.danmu.core.DanmuController;
import com.tencent.qqlive.mediaplayer.uicontroller.common.UIControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.api.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.UrlUtils;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;
import java.util.UUID;
import android.view.View;
import com.tencent.qqlive.mediaplayer.videoad.PauseAdFactory;
import com.tencent.httpproxy.facade.PlayListener;
import com.tencent.qqlive.mediaplayer.videoad.AdSession;
import com.tencent.qqlive.mediaplayer.videoad.PreAdController;
import com.tencent.httpproxy.DownloadProxy;
import com.tencent.httpproxy.api.PlayInfoData;
import com.tencent.httpproxy.api.ProxyListener;
import com.tencent.qqlive.mediaplayer.utils.ParseUtil;
import com.tencent.httpproxy.api.PlayCallback;
import com.tencent.httpproxy.api.VideoInfoResult;
import com.tencent.qqlive.mediaplayer.report.PlayReportUtils;
import java.util.Iterator;
import android.os.Message;
import com.tencent.httpproxy.api.ClipInfo;
import com.tencent.httpproxy.api.mp4InfoResponse;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import android.os.Looper;
import android.widget.FrameLayout;
import com.tencent.httpproxy.ProxyStatus;
import com.tencent.qqlive.mediaplayer.live.LiveProgramManager;
import com.tencent.qqlive.mediaplayer.utils.ApkMemoryUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdTickerItem;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo.DefnInfo;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import android.os.Build;
import com.tencent.httpproxy.facade.HttpProxyManager;
import java.util.ArrayList;
import android.content.res.Configuration;
import android.view.MotionEvent;
import java.util.Properties;
import android.net.Uri;
import android.os.Handler;
import com.tencent.httpproxy.api.ProxyResult;
import com.tencent.qqlive.mediaplayer.videoad.AdFactory;

/**
 * The manager implements the public player interface. The lint suppression covers the inner
 * Handler subclass, which holds an implicit reference to this outer instance.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    /**
     * Stages of the bullet-comment overlay. startPlayDanmu moves the danmuState field through
     * INIT, STARTING and RUNNING. The info parser marks currentDanmuState as CGIED when a target
     * id arrives before a danmu controller can take it.
     */
    public enum danmuState {
        STATE_STARTING,
        STATE_CGIED,
        STATE_RUNNING,
        STATE_PAUSE,
        STATE_INIT
    }

    /**
     * Connectivity receiver that holds the manager only through a weak reference, so a registered
     * receiver does not keep a dropped manager reachable. Every broadcast refreshes the shared
     * network state, and then hands the manager to handleConnectivityChange if the manager still
     * exists.
     */
    static class ManagerReceiver extends BroadcastReceiver {
        private WeakReference<MediaPlayerManager> managerRef;

        public ManagerReceiver(MediaPlayerManager mgr) {
            managerRef = new WeakReference<MediaPlayerManager>(mgr);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The network state is refreshed before the weak reference is checked, so the refresh
            // also happens after the manager has been collected.
            SystemUtils.refreshNetworkState(context);
            MediaPlayerManager mgr = managerRef.get();
            if (mgr != null) {
                handleConnectivityChange(mgr, context);
            }
        }

        private WeakReference<MediaPlayerManager> ref;
    }

    /**
     * Holds one error reported while a pre-roll ad is active. notifyError fills type, arg1, arg2,
     * flags, message and payload when errors are deferred, and playAfterAd passes them back to
     * notifyError once the ad is over.
     */
    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int arg3;
        String message;
        Object payload;

        int flags;

		int nPlayerFlag;

		Object object;

        Object obj;
    }

    /**
     * Running totals of download-speed samples. sampleBitrate uses position as the sample count
     * and cacheMisses as the sum of bytes-per-second samples, and stores their mean in KB/s in
     * averageBitrate. handlePrepared copies that mean into the quality report.
     */
    class BitrateStats {
        int averageBitrate;
        int cacheMisses;
        int position;

        int bitrate;

        int count;

        int total;

        int sampleCount;

        int totalBitrate;
    }

    /**
     * Progress of one ad slot: NONE before any request, CGIING while the ad info request runs,
     * PREPARING and PREPARED while the ad media loads, then PLAYING and DONE. Most checks in this
     * class treat NONE and DONE alike as no active ad.
     */
    public enum VideoAdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE
    }

    /**
     * States of the main-video machine held in playerState2. CGIING and CGIED bracket the
     * stream-info request, PREPARING and PREPARED bracket the core's open, and
     * STATE_STOPPED_CAN_CONTINUE marks a session that surface loss stopped and onSurfaceCreated
     * can resume. choosePlayer compares ordinals, so the declared order matters.
     */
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
     * Shared by every manager. Each fresh open increments it, and it goes with every report as the
     * sequence number of the current play.
     */
    static int playerIndex = 0;
    private Timer timer;
    MessageHandler handler;
    private ImageCapturer captureHelper;
    UIControllerHost controller;
    List<VideoAdInfo> preAdList;
    VideoAdInfo currentPreAd;
    List<VideoAdInfo> postAdList;
    VideoAdInfo currentPostAd;
    /**
     * The error parked while a pre-roll runs, when PlayerUtils.deferErrorDuringPreAd is set.
     * playAfterAd replays it from STATE_ERROR.
     */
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
    /**
     * Internal handler codes. handleMessage switches on the same literal values, and errorMsgMap
     * gives them names for its arrival log.
     */
    private final int MSG_LOAD_POSTROLL_AD = 900001;
    private final int MSG_LOAD_MID_AD = 900002;
    private final int MSG_LOAD_IVB_AD = 900003;
    private final int MSG_PLAYINFO_DATA = 900004;
    private final int MSG_PLAYINFO_ERROR = 900005;
    private final int timeoutMs = 0;
    private final int MSG_INTERNAL_7 = 900007;
    private final int MSG_PLAY_AFTER_AD = 900008;
    private int errorCode;
    LiveInfoGetter liveManager;
    private HandlerThread handlerThread;
    private boolean isReleased;
    /**
     * Play id returned by the proxy facade's startPlay. Every stop path calls stopPlay only when
     * the id is above 0, and then sets it to -1 or 0 so the same play is not stopped twice.
     */
    int playId;
    /**
     * Request id from the live info getter. reset stops that request when the id is positive and
     * then sets it to -1.
     */
    int livePlayId;
    /**
     * The facade chosen in dealVideoRequest: the proxy facade, or the local one. playId only has
     * meaning for this facade.
     */
    IDownloadFacade proxyFacade;
    int playerCoreType;
    TVK_PlayerVideoInfo videoInfo;
    TVK_UserInfo userInfo;
    int liveFormat;
    /**
     * Start offset of the main video in ms. It is clamped to 0 on open, replaced by a seek made
     * before a core exists, and replaced by lastPosition when a stopped session continues.
     */
    long startPosition;
    /**
     * End offset in ms, clamped to 0 on open. checkBuffering subtracts it from the duration when
     * it times the post-roll and next-video ad loads.
     */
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
    /**
     * When set, onPlayInfoData lets the proxy begin the prepared download while a pre-roll is
     * still in its later stages. reset and every open clear it.
     */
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
     * When the network is available, it is mobile, and hasSwitched is set, this stops the capture,
     * the core and the proxy play. It then reports error 123/100 with the last play position as
     * the flags value.
     */
    static void handleConnectivityChange(MediaPlayerManager mgr, Context context) {
        if (context != null && SystemUtils.isNetworkAvailable(context)
                && SystemUtils.isMobileNetwork(context) && mgr.hasSwitched) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "Network switch to 3G, and stop online player");
            // 移动流量时，停止在线播放
            if (mgr.captureHelper != null) {
                mgr.captureHelper.stop();
            }
            // The position is read before Stop. If the core is missing or throws, playTime stays 0
            // and the error is still reported.
            int playTime = 0;
            try {
                playTime = (int) mgr.player.GetCurrentPostion();
                mgr.player.Stop();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                        "stop exception(mPlayID=%d)", mgr.playId);
            }
            // The core is cleared even when Stop failed, so later calls see no core.
            mgr.player = null;
            if (mgr.playId > 0 && mgr.proxyFacade != null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", mgr.playId);
                mgr.proxyFacade.stopPlay(mgr.playId);
                // The facade listener is detached as well, so no further proxy callback reaches
                // this manager for the old play.
                mgr.proxyFacade.setFacadeListener((FacadeListener) null);
                mgr.playId = -1;
            }
            mgr.notifyError(123, 100, 0, playTime, "", null);
        }
    }

    /**
     * Handles a failed live info request, but only while mgrState is CGIING. Module 10001 becomes
     * type 104 with the server's return code and whatever the original JSON parses to. Any other
     * module becomes type 123 with code 103 and no info.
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
            manager.qualityReport.setCgiTimes(0, 0, 0, 0, 0, 0);
            if (info.getSubErrCode() != 0) {
                manager.qualityReport.setSubErrCode(info.getSubErrCode());
            }
            int errCode;
            int errType;
            TVK_NetVideoInfo netInfo;
            // Both outcomes of the parse use type 104. The only difference is netInfo, which stays
            // null if parsing throws.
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
     * Sends the stream-info request for the play type. Type 1 goes to the live info getter, and
     * the answer arrives through liveInfoCallback. Any other type starts a play on a download
     * facade, and the answer arrives through facadeListener. cgiStartTime is stamped first, so the
     * info callbacks can measure the request against the pre-roll timeout.
     */
    static void dealVideoRequest(MediaPlayerManager manager) {
        manager.cgiStartTime = System.currentTimeMillis();
        // Live: live format 2 counts as HLS, and the id returned by the getter is kept as
        // livePlayId for reset to stop.
        if (1 == manager.videoInfo.getPlayType()) {
            manager.liveManager = LiveInfoGetterFactory.getInstance();
            manager.liveManager.setCallback(manager.liveInfoCallback);
            manager.liveFormat = PlayerUtils.getLiveFormat(manager.context, manager.videoInfo);
            boolean isHls;
            if (2 == manager.liveFormat) {
                isHls = true;
            } else {
                isHls = false;
            }
            manager.playbackReporter.onLiveCgiStart();
            manager.livePlayId = manager.liveManager.getLiveInfo(manager.userInfo, manager.videoInfo.getVid(),
                    manager.definition, isHls, PlayerUtils.getLivePlayFormat(manager.context, manager.isLiveBackPlay),
                    manager.videoInfo.getExtraParamsMap());
            manager.qualityReport.onGetVinfoStart();
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "Send out request... | vid=" + manager.videoInfo.getVid() + " | def=" + manager.definition
                    + " | isHls=" + isHls + " playID = " + manager.livePlayId);
        } else {
            // User identity and app info go into the shared facade config before a facade is
            // picked.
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
            // The chosen facade also gets the cookie and the open-api identity directly.
            if (manager.proxyFacade != null) {
                manager.proxyFacade.setCookie(manager.userInfo.getLoginCookie());
                manager.proxyFacade.setOpenApi(manager.userInfo.getOpenId(), manager.userInfo.getAccessToken(),
                        manager.userInfo.getOauthConsumeKey(), manager.userInfo.getPf());
            }
            // The flow type from PlayerUtils goes both to startPlay and to the playback reporter.
            int downloadType = PlayerUtils.getFlowType(manager.context, manager.videoInfo, manager.definition);
            manager.playbackReporter.setDownloadType(downloadType);
            // Stat counters are cleared before the new play begins.
            manager.resetStatCounters();
            // If startPlay or the listener setup throws, the request ends with error 123/105 at
            // the start position. A null facade also ends up here, because setFacadeListener then
            // throws.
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
            // Until playCountReported is set, each request sends a play count. reportStep is 0 on
            // the first report and 1 on the ones after it.
            if (!manager.playCountReported) {
                Logger.log("MediaPlayerManager.java", 0, 10, "\u64ad\u653e\u91cf\u4e0a\u62a5",
                        "\u83b7\u53d6\u6b63\u7247\u4fe1\u606f\u5f00\u59cb\u4e0a\u62a5\u64ad\u653e\u91cf");
                manager.qualityReport.reportPlayCount(manager.context, null, 0, 6, manager.reportStep,
                        manager.reportSeq, playerIndex, manager.reportPlayType,
                        manager.videoInfo.getExtraParamsMap());
                manager.reportStep = 1;
            }
            manager.qualityReport.onGetVinfoStart();
            manager.playbackReporter.onVodCgiStart();
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "Send out request... | vid=" + manager.videoInfo.getVid() + " | def=" + manager.definition
                    + " | type=" + manager.describeError(manager.definitionNameMap, downloadType)
                    + " playDWID = " + manager.playId);
        }
    }

    /**
     * Sends one post-roll report for the stage in postAdState, with the time that stage has taken.
     * Each stage uses its own start time: the prepare start for PREPARING, the prepared time for
     * PREPARED, the play start for PLAYING.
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
                    // If playDuration is 0 and the ad started 7000 ms ago, the recorded duration
                    // is 7000. A nonzero argument is used as given. The report's duration field is
                    // always the time since the play start.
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

    long playTimeMs;

    ProgressTracker progressTracker;

    VideoAdController preAdController;

    AdOverlayController overlayAdController;

    AdLoader adHelper;

    /**
     * Passed to the player-type choice and to the next-video ad preload. reset sets it back to
     * empty.
     */
    String playTag = "";

    /**
     * True when the open follows a definition switch. prepareAd then skips ads, the start reports
     * are replaced by setPlayReported, and the quality report records a switched definition
     * instead of a starting one.
     */
    boolean hasReportedPlay = false;

    /**
     * Set when an error handler reopens the video in the other core type. handlePrepared then
     * restores the saved playerState and basePlayerState. While it is set, a second system-player
     * error is not switched again, and notifyError maps codes with the switch table.
     */
    private boolean isPaused = false;

    /**
     * Manager state saved at the moment of a core switch. handlePrepared reads it to decide
     * whether the new core starts at once.
     */
    private PlayerMgrState playerState = PlayerMgrState.STATE_IDLE;

    /**
     * Core state at the moment of a switch, taken as an enum ordinal from the error message's
     * arg2.
     */
    private IPlayerBase.PlayerState basePlayerState = IPlayerBase.PlayerState.IDLE;

    /**
     * Play position in ms seen by the previous checkBuffering tick. handleSelfPlayerError uses it
     * as the restart point when it switches to the system player.
     */
    private long bufferStartMs = 0;

    private long bufferTotalMs = 0;

    /**
     * Core duration captured at the first prepare of a session. checkBuffering uses it to time the
     * next-video ad preload.
     */
    private long cachedDuration = 0L;

    /**
     * State of the in-video ad requested from checkBuffering. seekTo cancels adLoader while this
     * is active, and onTouchEvent gives touches to adLoader while it is active.
     */
    VideoAdState tailAdState = VideoAdState.AD_STATE_NONE;

    /**
     * True while a seek's play-state record is open. The next seek, a stop, an error, a completion
     * or a permission timeout closes the record with an end time. Handler code 1 clears it.
     */
    private boolean reportEnabled = false;

    int adCount = 0;

    int cgiRetryCount = 0;

    /**
     * 2 when the video plays in window type 1, otherwise 1. startVideo sets it, and every
     * play-count report includes it.
     */
    int adPosition = 0;

    /**
     * Outcome of the info request that is sent with play counts: 1 at reset, 2 after data arrives,
     * 3 after empty data.
     */
    private int downloadStatus = 1;

    /**
     * Set by openLocalVideoByOnline. onSurfaceCreated then posts OpenPlayerTask once and clears
     * the flag.
     */
    private boolean isCgiDone = false;

    boolean isAdSkipped = false;

    /**
     * Set once the next video's ad preload has started, so checkBuffering starts it at most once
     * per session.
     */
    private boolean isBuffering2 = false;

    /**
     * Counts system-player retries in onPlayerError when the self player cannot be used. The retry
     * branch runs only while the count is below 2, so at most two retries happen per session.
     */
    private int bitrateIndex = 0;

    private int bitrate = 0;

    /**
     * When set, start() also posts PendingPlayTask after it starts the prepared main video.
     */
    boolean isCompleted = false;

    private boolean isDrmEnabled = false;

    /**
     * Set by handleSelfPlayerError before a live stream is reopened after error 2007. The reopen
     * reports it as 1, and reset clears it.
     */
    boolean isAacFallback = false;

    /**
     * Core type last created. 1 is the system player and any other value is the self-developed
     * one. handlePrepared applies a stored seek only for type 2.
     */
    private int curPlayType = 1;

    /**
     * Holds the proxy's origin URL when one is given, else the play URL. The pause ad and the
     * capture helper receive it.
     */
    private String cid = null;

    /**
     * Device traffic total at the previous speed sample, the baseline for the next delta. It is
     * set to 0 whenever the core is not playing.
     */
    private long lastTotalFlow = 0L;

    /**
     * Request time from the live info. When it is nonzero at completion of a live play,
     * handleComplete raises onPermissionTimeout instead of onCompletion.
     */
    private long liveRequestTime = 0L;

    /**
     * Server time from the live info. The error handlers compare it with the seconds elapsed since
     * cgiFinishTime.
     */
    private long lastTickTime = 0L;

    private long cgiFinishTime = 0L;

    /**
     * Seek target in ms stored while a core is still preparing, -1 for none. handlePrepared
     * applies it for core type 2 and then sets it back to -1.
     */
    private int bufferPercent2 = -1;

    /**
     * True when the live info carried playable ad information. The live error handlers use it to
     * raise onPermissionTimeout at most once.
     */
    private boolean hasAdInfo = false;

    /**
     * Logo visibility from the info response's show field. It goes out with every logo-position
     * update.
     */
    private boolean isCompleted2 = false;

    /**
     * Logo rectangle from the info response: x, y, height, and dropFrames, which holds the w
     * value. -1 until a response sets them.
     */
    private int logX = -1;

    private int logY = -1;

    private int logHeight = -1;

    private int dropFrames = -1;

    private long startPlayTime = 0L;

    /**
     * True after the main video's first start report. Stop-time quality reports need it, and
     * reportQualityInfo marks a failed start when it is false.
     */
    private boolean hasStarted = false;

    /**
     * Number of consecutive ticks at the same play position. Six of them start a buffering report.
     */
    private int danmuCount = 0;

    private int bufferSpeedKb = 0;

    private int bufferNetType = 0;

    long adStartTime = 0;

    long adPrepareStartTime = 0;

    long adPlayStartTime = 0;

    int bufferPercent3 = 0;

    /**
     * The proxy listener that continueLastPlay installs before it repeats the info request.
     */
    DownloadListener downloadListener = new PlayerBaseListener(this);

    LiveManager.LiveInfoListener liveInfoListener = new PlayerInfoListener(this);

    private LiveProgramInfoTask liveInfoTask = null;

    /**
     * Timer ticks per speed sample. With 400 ms ticks, sampleBitrate measures over 2000 ms.
     */
    private int maxBufferSec = 5;

    /**
     * How long before the end the next video's ad preloads, in ms. checkBuffering reads it from
     * the ad config on the first tick where it is still 0.
     */
    private int bufferSec = 0;

    /**
     * 广告回调
     * */
    private VideoAdController.VideoAdListener adFlowListener = new AdPreRollCallback(this);

    /**
     * Listener that onClickPause attaches to the pause ad helper.
     */
    private AdOverlayController.AdStateListener adStateListener = new AdMidRollCallback(this);

    private AdController.AdCallback adLoadListener = new AdIvbCallback(this);

    MidAdController.AdMonitorListener adMonitorListener = new AdStateCallback(this);

    private AdLoader.AdTimerListener adTimerListener = new AdPauseCallback(this);

    /**
     * Frame callback passed to the capture helper by captureImageInTime.
     */
    ImageCapturer.FrameListener adLoadCallback = new AdLoadCallback(this);

    /**
     * 播放器状态变量
     */
    PlayerMgrState playerState2;

    /**
     * Manager state saved by onSurfaceDestroy. onSurfaceCreated checks it to decide whether a
     * pre-roll interruption happened after the stream info was in.
     */
    private PlayerMgrState lastMgrState;

    /**
     * The same object is also eventListener. Every client listener passed to the setOn... methods
     * is stored there, and every client callback goes through it.
     */
    LogLayoutHelper logLayoutHelper;

    /**
     * Names for handler codes, used in the arrival log of handleMessage.
     */
    private SparseArray<String> errorMsgMap;

    PlaybackReporter reportManager;

    AdStats adStats;

    AdReport adReport;

    /**
     * Records one seek or stop segment: start position, target, and the start and end times. It is
     * reported when reportEnabled says a segment is open.
     */
    PlayStateTracker mPlayStateTracker;

    /**
     * Builds the lookup tables, the report objects and the connectivity receiver. The manager
     * stays IDLE until an open call. Only the application context is kept.
     */
    public MediaPlayerManager(Context appContext, IVideoViewBase viewBase) {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Create MediaPlayerManager, version: " + PlayerStrategy.PLAYER_SDK_VERSION);
        this.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
        this.midAdState = VideoAdState.AD_STATE_NONE;
        this.postAdState = VideoAdState.AD_STATE_NONE;
        this.playerState2 = PlayerMgrState.STATE_IDLE;
        this.lastMgrState = PlayerMgrState.STATE_IDLE;
        this.context = appContext.getApplicationContext();
        this.videoView = viewBase;
        this.userInfo = new TVK_UserInfo();
        this.logLayoutHelper = new LogLayoutHelper();
        // Every client listener setter and every client callback goes through this single helper.
        this.eventListener = this.logLayoutHelper;
        this.errorMsgMap = new SparseArray();
        // Codes below 30 are core events, the 1000 range holds system-player errors, the 2000
        // range holds self-player errors, and 900001 upward are internal steps. The names only
        // feed handleMessage's arrival log.
        this.errorMsgMap.put(0, "PLAYER_BASE_COMPLETE");
        this.errorMsgMap.put(1, "PLAYER_BASE_SEEK_COMPLETED");
        this.errorMsgMap.put(2, "PLAYER_BASE_PREPARED");
        this.errorMsgMap.put(3, "PLAYER_BASE_SIZE_CHANGE");
        this.errorMsgMap.put(4, "PLAYER_BASE_PERMISSION_TIMEOUT");
        this.errorMsgMap.put(5, "PLAYER_BASE_SUB_FINISH");
        this.errorMsgMap.put(6, "PLAYER_BASE_SUB_ERROR");
        this.errorMsgMap.put(7, "PLAYER_BASE_SKIP_LOTS_OF_FRAMES");
        this.errorMsgMap.put(20, "PLAYER_BASE_INFO_UNKNOW");
        this.errorMsgMap.put(21, "PLAYER_BASE_INFO_START_BUFFERING");
        this.errorMsgMap.put(22, "PLAYER_BASE_INFO_ENDOF_BUFFERING");
        this.errorMsgMap.put(23, "PLAYER_BASE_INFO_START_RENDERING");
        this.errorMsgMap.put(24, "PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE");
        this.errorMsgMap.put(26, "PLAYER_BASE_INFO_NOMORE_DATA");
        this.errorMsgMap.put(27, "PLAYER_BASE_INFO_REDIRECT_IPADDR");
        this.errorMsgMap.put(28, "PLAYER_BASE_INFO_RETRY_CONNECT");
        this.errorMsgMap.put(29, "PLAYER_BASE_INFO_TCP_CONNECT_TIME");
        this.errorMsgMap.put(1000, "PLAYER_ERR_SYSPLAYER_UNKNOW");
        this.errorMsgMap.put(1001, "PLAYER_ERR_SYSPLAYER_PREPARE_TIMEOUT");
        this.errorMsgMap.put(1002, "PLAYER_ERR_SYSPLAYER_PREPARED_BUT_NODATA");
        this.errorMsgMap.put(1003, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION");
        this.errorMsgMap.put(1004, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION");
        this.errorMsgMap.put(1005, "PLAYER_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION");
        this.errorMsgMap.put(1006, "PLAYER_ERR_SYSPLAYER_MALFORMED");
        this.errorMsgMap.put(1007, "PLAYER_ERR_SYSPLAYER_UNSUPPORTED");
        this.errorMsgMap.put(1008, "PLAYER_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
        this.errorMsgMap.put(1009, "PLAYER_ERR_SYSPLAYER_NET_ERR");
        this.errorMsgMap.put(1010, "PLAYER_ERR_SYSPLAYER_TIMEOUT");
        this.errorMsgMap.put(1011, "PLAYER_ERR_SYSPLAYER_SVR_DIED");
        this.errorMsgMap.put(1012, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION");
        this.errorMsgMap.put(1013, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION");
        this.errorMsgMap.put(2000, "PLAYER_BASE_ERR_SELFPLAYER_UNKNOW");
        this.errorMsgMap.put(2001, "PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR");
        this.errorMsgMap.put(2011, "PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR");
        this.errorMsgMap.put(2012, "PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED");
        this.errorMsgMap.put(2013, "PLAYER_BASE_ERR_SELFPLAYER_START_EXCE");
        this.errorMsgMap.put(2041, "PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR");
        this.errorMsgMap.put(2042, "PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT");
        this.errorMsgMap.put(2005, "PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED");
        this.errorMsgMap.put(900001, "INTERNAL_Main_MSG_Load_PostrollAd");
        this.errorMsgMap.put(900002, "INTERNAL_Main_MSG_Load_MidAd");
        this.errorMsgMap.put(900003, "INTERNAL_Main_MSG_Load_IvbAd");
        this.errorMsgMap.put(900004, "INTERNAL_MSG_ONPLAYINFODATA");
        this.errorMsgMap.put(900005, "INTERNAL_MSG_ONPLAYINFOERROR");
        this.errorMsgMap.put(900008, "INTERNAL_MSG_PLAYAFTERAD");
        // Stream format names keyed by the server format that onPlayInfoData stores in errorCode.
        // playVideoWithGetVInfoRet picks the URL source by codes 5, 6, 7 and 8.
        this.formatNameMap = new SparseArray();
        this.formatNameMap.put(0, "Format_Unknown");
        this.formatNameMap.put(1, "Live_FLV");
        this.formatNameMap.put(2, "Live_HLS");
        this.formatNameMap.put(5, "VOD_HLS");
        this.formatNameMap.put(6, "VOD_WholeMP4");
        this.formatNameMap.put(7, "VOD_5minMP4");
        this.formatNameMap.put(8, "VOD_20minMP4");
        // Core type names for the createPlayer log, keyed by createPlayer's argument.
        this.languageNames = new SparseArray();
        this.languageNames.put(1, "AndroidMediaPlayer");
        this.languageNames.put(2, "FFmpegPlayer");
        this.languageNames.put(3, "SystemJointPlayer");
        // Download-type names for logging the flow type given to startPlay.
        this.definitionNameMap = new SparseArray();
        this.definitionNameMap.put(0, "AUTO");
        this.definitionNameMap.put(1, "HTTP");
        this.definitionNameMap.put(3, "HLS");
        this.definitionNameMap.put(4, "MP4_5MIN");
        this.definitionNameMap.put(5, "MP4_20MIN");
        // Proxy error names that onPlayInfoError logs.
        this.errorNames = new SparseArray();
        this.errorNames.put(10001, "ERROR_NETWORK");
        this.errorNames.put(20001, "ERROR_STORAGE");
        this.errorNames.put(10002, "ERROR_OUT_OF_MEMORY");
        this.errorNames.put(20002, "ERROR_REC_NOT_FOUND");
        this.errorNames.put(10003, "ERROR_PLAYDATA_NOT_FOUND");
        this.errorNames.put(10007, "ERROR_INVALID_VIDEO_INFO");
        this.errorNames.put(20004, "ERROR_INVAL_URL");
        this.errorNames.put(20005, "ERROR_INVAL_IP");
        this.errorNames.put(10004, "ERROR_FORMAT_NOT_FOUND");
        this.errorNames.put(10005, "ERROR_HTTP_ERROR");
        this.errorNames.put(20006, "ERROR_INVAL_GETKEY");
        this.errorNames.put(40000, "ERROR_UNKNOWN");
        // Display labels by definition key. The parsers and normalizeDefinition use them when a
        // response gives no name, and mp4 shares hd's label.
        this.definitionLabelMap = new HashMap();
        this.definitionLabelMap.put("fhd", "蓝光  1080P");
        this.definitionLabelMap.put("hd", "高清  360P");
        this.definitionLabelMap.put("msd", "流畅 180P");
        this.definitionLabelMap.put("sd", "标清  270P");
        this.definitionLabelMap.put("mp4", "高清  360P");
        this.definitionLabelMap.put("shd", "超清  720P");
        // A view given to the constructor gets the view callback at once. updatePlayerVideoView
        // moves the callback when the view changes.
        if(this.videoView != null) {
            this.videoView.addViewCallBack(this.viewCallBack);
        }

        this.qualityReport = new PlayerQualityReport(this.context.getApplicationContext());
        this.reportManager = new PlaybackReporter(this.context.getApplicationContext());
        this.playbackReporter = this.reportManager;
        this.adReportInfo = new AdReportInfo();
        this.adPlayRecord = new AdPlayRecord();
        this.adStats = new AdStats();
        this.adReport = new AdReport();
        this.retryInfo = new BitrateStats();
        this.mPlayStateTracker = new PlayStateTracker();
        MediaPlayerConfig.PlayerConfig.printPlayerConfig();

        this.isAttachPending = false;
        // The receiver is registered once per manager and unregistered in release. Broadcasts
        // reach the manager only through the receiver's weak reference.
        if(this.connectivityReceiver == null) {
            this.connectivityReceiver = new ManagerReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        }

    }

    /**
     * Moves playback to another view. The view callback moves, the pre-roll, pause ad and
     * post-roll controllers and the core get the new view, and a session stopped by surface loss
     * resumes at once if the new surface is already ready. The method is synchronized with the
     * other state changes.
     */
    @Override
    public synchronized void updatePlayerVideoView(IVideoViewBase videoView) {
        // Used only in the log line.
        boolean isNull = videoView == null;
        if(videoView == this.videoView) {
            Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "updatePlayerVideoView, the same");
        } else {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "updatePlayerVideoView, is null: " + isNull);
            // The callback leaves the old view first, so that view's surface events no longer
            // reach this manager.
            if(this.videoView != null) {
                this.videoView.removeViewCallBack(this.viewCallBack);
            }

            this.videoView = videoView;
            if(this.preAdController != null) {
                this.preAdController.setVideoView(this.videoView);
            }

            if(this.adHelper != null) {
                this.adHelper.setVideoView(this.videoView);
            }

            if(this.postAdController != null) {
                this.postAdController.setVideoView(this.videoView);
            }

            if(this.videoView != null) {
                this.videoView.addViewCallBack(this.viewCallBack);
                if(this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "updatePlayerVideoView, is TVK_PlayerVideoView_Scroll, ready:" + this.videoView.isSurfaceReady() + ", NO: " + this.videoView.getSeriableNO());
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "updatePlayerVideoView, is TVK_PlayerVideoView, ready:" + this.videoView.isSurfaceReady() + ", NO: " + this.videoView.getSeriableNO());
                }

                // A view without a parent or root view is treated as absent. videoView becomes
                // null, so the core below is given null.
                if(((ViewGroup)this.videoView).getParent() == null || ((ViewGroup)this.videoView).getRootView() == null) {
                    Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "updatePlayerVideoView, parent is null:");
                    this.videoView = null;
                }

                // If the new view's surface is already ready, a session stopped by surface loss
                // resumes here instead of waiting for a surface callback.
                if(this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE && this.videoView != null && this.videoView.isSurfaceReady()) {
                    this.onSurfaceCreated();
                }
            }

            // With the UI controller enabled and attached, re-attaching runs as a posted task.
            if(UIconfig.isControllerEnabled && this.isControllerViewAttached) {
                TaskExecutor.post(new PlayerTimerTask(this));
            }

            // With a danmu attach pending, a type-2 tracker is made for scroll views and a type-1
            // tracker otherwise. The attach runs as a posted task only when the view is a
            // ViewGroup.
            if(this.isAttachPending) {
                if(this.videoView != null && this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                    this.progressTracker = ProgressTrackerFactory.create(this.context, 2);
                } else {
                    this.progressTracker = ProgressTrackerFactory.create(this.context, 1);
                }

                if(this.progressTracker != null && this.videoView != null && this.progressTracker != null) {
                    if(this.videoView instanceof ViewGroup) {
                        TaskExecutor.post(new PlayerViewAttachTask(this));
                    }
                }
            }

            // The core always receives the final view, which can be null.
            if(this.player != null) {
                this.player.setVideoView(this.videoView);
            }

        }
    }

    @Override
    public void setVideoScaleParam(int width, int height, float scaleToLarge) {
        if(this.videoView != null) {
            this.videoView.setScaleParam(width, height, scaleToLarge);
        }

    }

    @Override
    public void setXYaxis(int x) {
        if(this.videoView != null) {
            this.videoView.setXYaxis(x);
        }

    }

  danmuState danmuStatus;

  private PlaybackReporter.ReportCallback eventReport;

  /**
   * Definition resolved at open. The controller and the quality report receive it.
   */
  String lastDefinition;

  /**
   * 0 for the first pre-roll play-count report of the manager, 1 after it.
   */
  int adPlayIndex;

  int adTime;

  /**
   * When set, it is asked for fresh user info before an ad starts or resumes, and before ad loads.
   */
  TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;

  private String originalUrl;

  int mediaFormat;

  /**
   * Position in ms at which continueLastPlay reopens the core. getCurrentPostion reports it while
   * stopped or while a restart is pending.
   */
  int lastPosition;

  LogLayoutHelper eventListener;

  /**
   * 1 for the SHORT_VIDEO play mode, else 0. It is sent with the pre-roll play count.
   */
  int shortVideoFlag;

  VideoAdState pauseState;

  VideoAdState curAdState;

  /**
   * Opens a video by id. It stores the inputs, checks authorization and parameters, and fills
   * global config and report fields. From IDLE or STATE_STOPPED_CAN_CONTINUE only, it then moves
   * to CGIING and posts VideoInfoRequestTask to the handler thread. Later results arrive as
   * handler messages.
   */
  @Override
  public synchronized void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String lastDefinition, long startPosition, long endPosition)
  {
    // The handler thread must exist before isValidInput, which rejects a missing handler.
    initHandlerThread();
    if (context != null) {
      this.context = context.getApplicationContext();
    }
    if (videoView != null) {
      videoView.addViewCallBack(viewCallBack);
    }
    // Zero or negative positions are stored as 0. For example, a start of -5 becomes 0, and 90000
    // stays 90000.
    this.startPosition = (startPosition > 0L ? startPosition : 0L);
    this.endPosition = (endPosition > 0L ? endPosition : 0L);
    this.videoInfo = videoInfo;
    this.userInfo = userInfo;
    // PlayerUtils may replace the caller's definition. The resolved value is what the reports and
    // the request use.
    lastDefinition = PlayerUtils.getLastDefinition(this.context, videoInfo, lastDefinition);
    this.lastDefinition = lastDefinition;
    isAutoPlay = false;
    isAdSkipped = false;
    lastMgrState = PlayerMgrState.STATE_IDLE;
    // The UI controller is made once, when UI is enabled and attached, gets any stored click
    // listener, and is attached by a task.
    if ((UIconfig.isControllerEnabled) && (isControllerViewAttached))
    {
      if (controller == null)
      {
        controller = UIControllerFactory.create(this.context);
        if (controller != null)
        {
          if (controllerClickListener != null) {
            controller.setOnControllerClickListener(controllerClickListener);
          }
          if (controller != null) {
            controller.initController(this.context, this.userInfo, this.videoInfo, this.lastDefinition, this.startPosition, this.endPosition);
          }
        }
      }
      TaskExecutor.execute(new ControllerAttachTask(this));
    }
    // A danmu attach requested before open runs as a task now.
    if (isAttachPending) {
      TaskExecutor.execute(new PendingAttachTask(this));
    }
    danmuStatus = danmuState.STATE_INIT;
    // An empty cid falls back to the vid, so the per-cid ad config lookups below have a key.
    if (TextUtils.isEmpty(this.videoInfo.getCid())) {
      this.videoInfo.setCid(this.videoInfo.getVid());
    }
    shortVideoFlag = ("SHORT_VIDEO".equalsIgnoreCase(this.videoInfo.getPlayMode()) ? 1 : 0);
    // Authorization and input checks come before any session state changes.
    if (!PlayerSDKUtil.isAuthorized())
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
      notifyError(123, 105, 0, 0, "", null);
      return;
    }
    if (!isValidInput(this.context, videoInfo, lastDefinition, startPosition))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer fail, because param is invalid!");
      notifyError(123, 101, 0, 0, "", null);
      return;
    }
    MediaPlayerHandler.init(this.context);
    
    // The locals hold the fields for the report setup below.
    TVK_UserInfo info = this.userInfo;
    TVK_PlayerVideoInfo videoInfo2 = this.videoInfo;
    String lastDefinition2 = this.lastDefinition;
    long startPosition2 = this.startPosition;
    long endPosition2 = this.endPosition;
    
    // Global config gets the user's identity and report extras. Login type maps to 1 and 2 for the
    // two known login types, and to 0 for any other.
    PlayerConfig.setUin(this.userInfo.getUin());
    PlayerConfig.setReportExtraInfo(videoInfo2.getReportExtraInfo());
    PlayerConfig.setWxOpenId(this.userInfo.getWx_openID());
    PlayerConfig.setReportInfoMap(videoInfo2.getReportInfoMap());
    PlayerConfig.setVuserId(this.userInfo.getVuserId());
    PlayerConfig.setOpenId(this.userInfo.getOpenId());
    PlayerConfig.setAccessToken(this.userInfo.getAccessToken());
    if (TVK_UserInfo.LOGINTYPE.LOGIN_QQ == this.userInfo.getLogintype()) {
      PlayerConfig.setLoginType(1);
    } else if (TVK_UserInfo.LOGINTYPE.LOGIN_WX == this.userInfo.getLogintype()) {
      PlayerConfig.setLoginType(2);
    } else {
      PlayerConfig.setLoginType(0);
    }
    // All report objects are reset and the reporter is reopened before the state gate below.
    adStats.reset();
    adReport.reset();
    mPlayStateTracker.reset();
    reportManager.reset();
    
    eventReport = new VideoReportCallback(this);
    reportManager.setReportCallback(eventReport);
    reportManager.onOpen(info, videoInfo2, lastDefinition2, startPosition2, endPosition2, hasReportedPlay);
    qualityReport.resetState();
    qualityReport.setScreenShotPage(videoInfo2.isScreenShotPage());
    qualityReport.setUpc(info.getUpc());
    qualityReport.setSourceType(videoInfo2.getSourceType());
    qualityReport.setStartPosition(startPosition2);
    qualityReport.setReportExtraInfo(videoInfo2.getReportExtraInfo());
    qualityReport.setVip(info.isVip());
    qualityReport.setNetworkType(SystemUtils.getNetworkType(PlayerConfig.getContext()));
    qualityReport.setNetworkSubType(SystemUtils.getNetworkSubType(PlayerConfig.getContext()));
    // The reports record whether this open is the AAC fallback reopen.
    if (!isAacFallback)
    {
      qualityReport.setAacFallback(0);
      reportManager.setAacFallback(0);
    }
    else
    {
      qualityReport.setAacFallback(1);
      reportManager.setAacFallback(1);
    }
    MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo2.getCid());
    adStats.setUseDownload(adConfig.is_use_download);
    adReport.setUseDownload(adConfig.is_use_download);
    // Play type maps to report type: 1 gives 2, 2 gives 1, 3 or 4 give 3 with stream type 4. Type
    // 5 sets no report type here.
    if (1 == videoInfo2.getPlayType())
    {
      adStats.setPlayType(2);
      qualityReport.setPlayType(2);
      adReport.setPlayType(2);
      
      qualityReport.setVid(videoInfo2.getVid());
    }
    else if (2 == videoInfo2.getPlayType())
    {
      adStats.setPlayType(1);
      qualityReport.setPlayType(1);
      adReport.setPlayType(1);
    }
    else if ((3 == videoInfo2.getPlayType()) || (4 == videoInfo2.getPlayType()))
    {
      adStats.setPlayType(3);
      qualityReport.setPlayType(3);
      adReport.setPlayType(3);
      
      reportManager.setStreamType(4);
    }
    // A fresh open, meaning not a definition switch, gets a new sequence number and a new flow id
    // shared by both reporters, and reports the open step.
    if (!hasReportedPlay)
    {
      playerIndex += 1;
      UUID uuid = UUID.randomUUID();
      qualityReport.setFlowId(uuid.toString());
      reportManager.setFlowId(uuid.toString());
      
      adStats.setStep(AdStats.STEP_OPEN);
      qualityReport.reportStep(this.context, adStats, playerIndex);
    }
    qualityReport.setAppVersion(SystemUtils.getAppVersion());
    // 3: start and end position given, 1: start only, 2: end only, 0: none
    if ((startPosition2 > 0L) && (endPosition2 > 0L)) {
      qualityReport.setPositionType(3);
    } else if (startPosition2 > 0L) {
      qualityReport.setPositionType(1);
    } else if (endPosition2 > 0L) {
      qualityReport.setPositionType(2);
    } else {
      qualityReport.setPositionType(0);
    }
    qualityReport.setRetryCount(0);
    qualityReport.setUin(this.userInfo.getUin());
    qualityReport.setWxOpenId(this.userInfo.getWx_openID());
    qualityReport.setVid(videoInfo2.getVid());
    qualityReport.setTypeId(videoInfo2.getTypeID());
    if ((!TextUtils.isEmpty(videoInfo2.getCid())) && (!videoInfo2.getCid().equals(videoInfo2.getVid()))) {
      qualityReport.setCid(videoInfo2.getCid());
    }
    qualityReport.setPayType(videoInfo2.getPayType());
    // A switch reports the new definition as switched. A fresh open reports it as the starting
    // definition.
    if (hasReportedPlay) {
      qualityReport.setSwitchDefinition(this.lastDefinition);
    } else {
      qualityReport.setDefinition(this.lastDefinition);
    }
    if (true == hasReportedPlay) {
      qualityReport.markPlayStart();
    }
    // A negative key version from the proxy is left out of the report.
    int ckeyVer = ProxyManager.getInstance().getCkeyVersion();
    if (ckeyVer >= 0) {
      qualityReport.setCkeyVer(ckeyVer);
    }
    // The state gate comes after the report setup, so an open rejected here has already reset the
    // report objects.
    if ((playerState2 != PlayerMgrState.STATE_IDLE) && (playerState2 != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer, state error: " + playerState2 + " vid: " + videoInfo.getVid() + " lastDef: " + lastDefinition + " startpos: " + startPosition + ", playMode: " + videoInfo.getPlayMode() + " vip: " + userInfo.isVip() + " name: " + videoInfo.getVideoName() + ", screenshot: " + videoInfo.isScreenShotPage());
      return;
    }
    // All three ad slots start empty for the new session.
    preAdState = VideoAdState.AD_STATE_NONE;
    midAdState = VideoAdState.AD_STATE_NONE;
    postAdState = VideoAdState.AD_STATE_NONE;
    
    // mgrState and playerState2 both move to CGIING. onGetLiveInfoFailed checks mgrState, and the
    // other info callbacks check playerState2.
    mgrState = PlayerMgrState.STATE_CGIING;
    playerState2 = PlayerMgrState.STATE_CGIING;
    
    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayer, vid: " + videoInfo.getVid() + " lastDef: " + lastDefinition + " startpos: " + startPosition + " endpos: " + endPosition + ", playMode: " + videoInfo.getPlayMode() + " vip: " + userInfo.isVip() + " name: " + videoInfo.getVideoName() + ", screenshot: " + videoInfo.isScreenShotPage());
    
    // The info request itself runs on the handler thread, after this synchronized method returns.
    handler.post(new VideoInfoRequestTask(this));
    // In target-id mode 2, with a danmu callback set, the danmu controller asks for its target id.
    // In mode 1 the info responses supply it.
    if ((PlayerUtils.isDanmuEnabled) && (danmuController != null))
    {
      danmuController.reset();
      if ((MediaPlayerConfig.PlayerConfig.get_targetid_mode == 2) && (danmuCallBack != null)) {
        danmuController.requestTargetId(videoInfo.getVid(), videoInfo.getPlayType());
      }
    }
  }

  /**
   * Opens a URL with no user info and no video info. The longer overload makes both up.
   */
  @Override
  public void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos)
  {
    openMediaPlayerByUrl(context, videoUrl, startPos, seekPos, null, null);
  }

  /**
   * Opens a direct URL. There is no info request, so the state goes to PREPARING, then to CGIED
   * after prepareAd. The core opens at once unless a pre-roll is pending; in that case
   * AdTimeoutTask waits for the ad. context must not be null.
   */
  @Override
  public synchronized void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo)
  {
    initHandlerThread();
    this.context = context.getApplicationContext();
    if (videoView != null) {
      videoView.addViewCallBack(viewCallBack);
    }
    mediaFormat = 0;
    this.userInfo = userInfo;
    if (this.userInfo == null) {
      this.userInfo = new TVK_UserInfo();
    }
    this.videoInfo = videoInfo;
    // Missing video info is made up: play type 5 for an HLS URL, 4 otherwise. getBufferPercent,
    // choosePlayer and playAfterAd treat 4 and 5 as direct URLs.
    if (this.videoInfo == null)
    {
      this.videoInfo = new TVK_PlayerVideoInfo();
      if (UrlUtils.isHlsUrl(videoUrl)) {
        this.videoInfo.setPlayType(5);
      } else {
        this.videoInfo.setPlayType(4);
      }
    }
    // The controller here starts with an empty definition, and a click listener handed to it is
    // cleared from the manager.
    if ((UIconfig.isControllerEnabled) && (isControllerViewAttached))
    {
      if (controller == null)
      {
        controller = UIControllerFactory.create(this.context);
        if ((controllerClickListener != null) && (controller != null))
        {
          controller.setOnControllerClickListener(controllerClickListener);
          controllerClickListener = null;
        }
        if (controller != null) {
          controller.initController(this.context, this.userInfo, this.videoInfo, "", this.startPosition, this.endPosition);
        }
      }
      TaskExecutor.execute(new UrlControllerAttachTask(this));
    }
    if (!PlayerSDKUtil.isAuthorized())
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl fail, because unAuthorized or authorized failed!");
      notifyError(123, 105, 0, 0, "", null);
      return;
    }
    if (TextUtils.isEmpty(videoUrl))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl fail, because param is invalid!");
      notifyError(123, 101, 0, 0, "", null);
      return;
    }
    MediaPlayerHandler.init(this.context);
    
    TVK_PlayerVideoInfo videoInfo2 = this.videoInfo;
    // Every URL open counts as a fresh play and takes a new sequence number.
    playerIndex += 1;
    adStats.reset();
    adReport.reset();
    adStats.setUrl(videoUrl);
    // The reporter is opened with a blank user info, not the caller's.
    TVK_UserInfo info = new TVK_UserInfo();
    reportManager.reset();
    
    eventReport = new UrlReportCallback(this);
    reportManager.setReportCallback(eventReport);
    reportManager.onOpen(info, videoInfo2, "", startPos, seekPos, hasReportedPlay);
    qualityReport.resetState();
    UUID uuid = UUID.randomUUID();
    qualityReport.setFlowId(uuid.toString());
    reportManager.setFlowId(uuid.toString());
    // Report type: 5 when the extras carry a channelid, 6 for an HLS URL, 4 otherwise.
    if ((videoInfo2.getExtraParamsMap() != null) && (videoInfo2.getExtraParamsMap().get("channelid") != null))
    {
      qualityReport.setPlayType(5);
      adStats.setPlayType(5);
      adReport.setPlayType(5);
    }
    else if (UrlUtils.isHlsUrl(videoUrl))
    {
      qualityReport.setPlayType(6);
      adStats.setPlayType(6);
      adReport.setPlayType(6);
    }
    else
    {
      qualityReport.setPlayType(4);
      adStats.setPlayType(4);
      adReport.setPlayType(4);
    }
    adStats.setStep(AdStats.STEP_OPEN);
    qualityReport.reportStep(this.context, adStats, playerIndex);
    
    adReport.setUrl(videoUrl);
    mPlayStateTracker.reset();
    // Like openMediaPlayer, only IDLE or STATE_STOPPED_CAN_CONTINUE may open. The reports above
    // are already reset at this point.
    if ((playerState2 != PlayerMgrState.STATE_IDLE) && (playerState2 != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl, state error: " + playerState2 + " url: " + videoUrl + " startpos: " + startPos);
      return;
    }
    preAdState = VideoAdState.AD_STATE_NONE;
    midAdState = VideoAdState.AD_STATE_NONE;
    postAdState = VideoAdState.AD_STATE_NONE;
    
    // PREPARING is set before prepareAd and CGIED after it. When the ad finishes, playAfterAd
    // opens the URL from CGIED.
    mgrState = PlayerMgrState.STATE_PREPARING;
    playerState2 = PlayerMgrState.STATE_PREPARING;
    
    playUrl = videoUrl;
    urlList = null;
    originalUrl = videoUrl;
    lastDefinition = "";
    startPosition = startPos;
    // The seekPos argument becomes the end position.
    endPosition = seekPos;
    
    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayerByUrl, url: " + videoUrl + " startpos: " + startPos);
    
    prepareAd();
    mgrState = PlayerMgrState.STATE_CGIED;
    playerState2 = PlayerMgrState.STATE_CGIED;
    // With no pre-roll, or one already finished, the URL opens now.
    if ((preAdState == VideoAdState.AD_STATE_NONE) || (preAdState == VideoAdState.AD_STATE_DONE))
    {
      openMediaPlayerByUrl2();
    }
    else
    {
      // give the pre-roll ad up to its configured timeout before playing the video
      int waitTime = MediaPlayerConfig.getAdConfigForCid(this.videoInfo.getCid()).get_ad_timeout * 1000;
      // The delay is the configured ad timeout in seconds times 1000. A timeout of 5 posts
      // AdTimeoutTask 5000 ms later.
      handler.postDelayed(new AdTimeoutTask(this), waitTime);
    }
    // The stat timer starts even while an ad is loading.
    startStatTimer();
  }

  /**
   * Creates the handler thread and its MessageHandler once. reset quits the thread and sets it to
   * null, so the next open creates a new one. If the first thread's looper cannot be obtained, a
   * second thread is started and used.
   */
  private void initHandlerThread()
  {
    if (handlerThread == null)
    {
      handlerThread = new HandlerThread("MediaPlayerMgr");
      handlerThread.start();
      try
      {
        handler = new MessageHandler(handlerThread.getLooper());
      }
      catch (Exception e)
      {
        handlerThread = new HandlerThread("MediaPlayerMgr");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
      }
    }
  }

  /**
   * Starts the pre-roll request when ads are enabled, this is not a definition switch and the page
   * is not a screenshot page. preAdState becomes CGIING, and the ad's answer comes back through
   * adFlowListener. Otherwise, or when no controller can be made, preAdState is NONE and the video
   * is not held up.
   */
  final void prepareAd()
  {
    if ((PlayerUtils.adEnabled) && (hasReportedPlay == false) && (!videoInfo.isScreenShotPage()))
    {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Need play ad");
      
      // Both reports record that an ad was requested.
      qualityReport.setHasAd(1);
      reportManager.setHasAd(true);
      if (eventListener != null) {
        eventListener.onNeedPlayAd(this);
      }
      preAdController = VideoAdFactory.createPreAd(context, videoView, adContext);
      if (preAdController != null) {
        try
        {
          preAdController.setAdListener(adFlowListener);
          // CGIING is set before loadAd. An exception from here on is only logged and leaves the
          // state at CGIING.
          preAdState = VideoAdState.AD_STATE_CGIING;
          
          // Start time of the ad request. reportAdState measures the PREPARING stage from it.
          adStartTime = System.currentTimeMillis();
          preAdController.loadAd(videoInfo, lastDefinition, userInfo);
          if (preAdController != null) {
            qualityReport.setAdRequestId(preAdController.getRequestId());
          }
          adStats.setStep(AdStats.STEP_AD_CGI);
          qualityReport.reportStep(context, adStats, playerIndex);
          Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "获取广告信息开始上报播放量");
          
          // The pre-roll play count uses adPlayIndex, which is 0 the first time and 1 on every
          // later request of this manager.
          qualityReport.reportPlayCount(context, null, 0, 5, adPlayIndex, adTime, playerIndex, shortVideoFlag, videoInfo.getExtraParamsMap());
          
          adPlayIndex = 1;
        }
        catch (Exception ex)
        {
          Logger.logException("MediaPlayerMgr", ex);
        }
      } else {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "create ad instance failed");
        preAdState = VideoAdState.AD_STATE_NONE;
      }
    }
    else
    {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Need not play ad");
      preAdState = VideoAdState.AD_STATE_NONE;
      if (eventListener != null) {
        eventListener.onNoAd(this);
      }
    }
  }

  /**
   * Resumes whatever surface loss interrupted. It checks, in order: a pre-roll in any active
   * stage, a mid-roll, a playing post-roll, a session in STATE_STOPPED_CAN_CONTINUE in mgrState,
   * and stream info that arrived while no surface existed (isCgiDone).
   */
  final synchronized void onSurfaceCreated()
  {
    if ((preAdState == VideoAdState.AD_STATE_PLAYING) || (preAdState == VideoAdState.AD_STATE_CGIING) || (preAdState == VideoAdState.AD_STATE_PREPARING) || (preAdState == VideoAdState.AD_STATE_PREPARED))
    {
      // With no pre-roll controller, the pre-roll counts as done and nothing more resumes here.
      if (preAdController == null)
      {
        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreated, pread is null");
        preAdState = VideoAdState.AD_STATE_DONE;
        return;
      }
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, mgrStateBeforeInterrupt: " + lastMgrState);
      // mgrState returns to CGIED when the interrupted state was CGIED, PREPARING or PREPARED.
      if ((lastMgrState == PlayerMgrState.STATE_CGIED) || (lastMgrState == PlayerMgrState.STATE_PREPARING) || (lastMgrState == PlayerMgrState.STATE_PREPARED)) {
        mgrState = PlayerMgrState.STATE_CGIED;
      }
      isPaused = false;
      if (userInfoListener != null) {
        // Ads get fresh user info before they continue.
        userInfo = userInfoListener.onGetUserInfo(this);
      }
      preAdController.updateUserInfo(userInfo);
      preAdController.onSurfaceCreate();
      return;
    }
    if ((midAdState == VideoAdState.AD_STATE_PLAYING) || (midAdState == VideoAdState.AD_STATE_CGIING) || (midAdState == VideoAdState.AD_STATE_PREPARING) || (midAdState == VideoAdState.AD_STATE_PREPARED))
    {
      if (midAdController == null)
      {
        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreated, mid is null");
        isPaused = false;
        midAdState = VideoAdState.AD_STATE_DONE;
        // With no mid-roll controller, the slot counts as done and the main video continues
        // directly.
        if (mgrState == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
        {
          continueLastPlay();
          return;
        }
      }
      else
      {
        isPaused = false;
        if (userInfoListener != null) {
          userInfo = userInfoListener.onGetUserInfo(this);
        }
        midAdController.updateUserInfo(userInfo);
        // The mid-roll resumes and the main video is reopened behind it.
        if (mgrState == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
        {
          midAdController.resumeAd();
          continueLastPlay();
        }
      }
    }
    else
    {
      // A playing post-roll resumes on its own. The main core was already dropped at completion.
      if (postAdState == VideoAdState.AD_STATE_PLAYING)
      {
        if (postAdController == null)
        {
          Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreated, state is error");
          postAdState = VideoAdState.AD_STATE_DONE;
          return;
        }
        isPaused = false;
        if (userInfoListener != null) {
          userInfo = userInfoListener.onGetUserInfo(this);
        }
        postAdController.updateUserInfo(userInfo);
        postAdController.onSurfaceReady();
        return;
      }
      if (mgrState == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
      {
        continueLastPlay();
      }
      else if (mgrState == PlayerMgrState.STATE_CGIING)
      {
        // The info request is still running, and its callback opens the player.
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, cgiing ,return");
      }
      else if (isCgiDone)
      {
        isPaused = false;
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, open MediaPlayer really, url:" + playUrl + "mMediaFormat : " + mediaFormat + " mStartPosition:" + startPosition);
        
        // Cleared before posting, so a second surface event cannot open the player twice.
        isCgiDone = false;
        
        handler.post(new OpenPlayerTask(this));
      }
    }
  }

	/**
	 * Unchecked error with a code that goes to notifyError. createPlayer throws it with 106 when
	 * the self player cannot be made. The open paths catch it before other exceptions, so its own
	 * code is reported instead of 102.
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

        private int code = 0;

        private String detail;
	}

	// onsurface destroy 之前的中插广告state
	VideoAdState lastMidAdState;

	/**
	 * Core buffer percent captured when the surface is destroyed.
	 */
	private long bufferingPosition;

	/**
	 * Surface view destroyed，停止播放器以便之后续播
	 */

	final synchronized void onSurfaceDestroy() {

		// The state before the loss is saved for onSurfaceCreated. Then the branch for whatever is
		// active handles it: pre-roll, mid-roll, post-roll, or the main video.
		lastMgrState = playerState2;

		// 播放广告时
		lastMidAdState = midAdState;
		// Pre-roll active: the ad closes itself. A main core already preparing behind the ad is
		// stopped and the state falls back to CGIED, so the video opens from scratch once the ad
		// is over.
		if ((VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
				|| VideoAdState.AD_STATE_PREPARING == preAdState || VideoAdState.AD_STATE_PREPARED == preAdState)
				&& null != preAdController) {
			if (null == preAdController) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSurfaceDestory, pointer is null");

			} else {
				preAdController.closeAdBySurfaceDestroy();
			}

			try {

				// The main video resumes at startPosition in this branch.
				lastPosition = (int) startPosition;
				if ((PlayerMgrState.STATE_PREPARED == playerState2 || PlayerMgrState.STATE_PREPARING == playerState2)
						&& null != player) {
					if (PlayerMgrState.STATE_PREPARED == playerState2)
						bufferingPosition = player.getBufferPercent(); // 手动获取buffering百分比

					stopStatTimer();
					playerState2 = PlayerMgrState.STATE_CGIED;
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, pread, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPauseing());
					isDanmuEnabled = false;
					// Pause failures are ignored. A Stop failure falls to the outer catch, and the
					// core is still cleared below.
					try {
						player.Pause();
					} catch (Exception e) {
					}
					player.Stop();
				} else {
					// In other states the core is left alone and the reference is kept.
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, pread, stop player, mgrState: " + playerState2);
					return;
				}
			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());

			}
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
				// Mid-roll active: the main position is kept, or startPosition when the core had
				// only prepared. The state becomes STATE_STOPPED_CAN_CONTINUE so continueLastPlay
				// can reopen there.
				if (PlayerMgrState.STATE_PREPARED == playerState2) {
					lastPosition = (int) startPosition;
					bufferingPosition = player.getBufferPercent(); // 手动获取buffering百分比
				} else {
					lastPosition = (int) player.GetCurrentPostion();
					bufferingPosition = player.getBufferPercent();
				}

				stopStatTimer();
				playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, midad, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPauseing());
				isDanmuEnabled = false;
				if (null != captureHelper)
					captureHelper.stop();
				try {
					player.Pause();
				} catch (Exception e) {
				}
				player.Stop();

			} catch (Exception e) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
			}

			player = null;

		} else if ((VideoAdState.AD_STATE_PLAYING == postAdState) && null != postAdController) {
			// Only the post-roll controller is told about the loss. The main core was already
			// dropped when the video completed.
			postAdController.onSurfaceDestroy();

		} else // 主片
		{
			try {
				// 待机在cgi阶段
				if (PlayerMgrState.STATE_CGIING == playerState2 || PlayerMgrState.STATE_CGIED == playerState2) {
					// Lost during the info request: the URLs are dropped, so continueLastPlay
					// finds an empty playUrl and repeats the request.
					playUrl = "";
					urlList = null;
					cid = "";
					playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
				} else {
					if (null != player) {
						// PREPARING restarts at startPosition with no buffer, PREPARED restarts at
						// startPosition with the core's buffer, and running or paused restarts at
						// the current position.
						if (PlayerMgrState.STATE_CGIING == playerState2 || PlayerMgrState.STATE_CGIED == playerState2 || PlayerMgrState.STATE_PREPARING == playerState2) {
							lastPosition = (int) startPosition;
							bufferingPosition = 0;
						} else if (PlayerMgrState.STATE_PREPARED == playerState2) {
							lastPosition = (int) startPosition;
							bufferingPosition = player.getBufferPercent(); // 手动获取buffering百分比
						} else {
							lastPosition = (int) player.GetCurrentPostion();
							bufferingPosition = player.getBufferPercent();
						}


						// The stat timer stops before the core does, so no tick reads a stopped
						// core.
						stopStatTimer();
						playerState2 = PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
						Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, stop player, lastPosition: " + lastPosition + " isPaused: " + player.isPauseing());
						isDanmuEnabled = false;
						if (null != captureHelper)
							captureHelper.stop();
						try {
							player.Pause();
						} catch (Exception e) {
						}
						player.Stop();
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

		// Only a session stopped by surface loss can continue. With no URL it repeats the info
		// request, live or proxy. With a URL it reopens a core at lastPosition.
		if (playerState2 != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "ContinueLastPlay, state error: " + playerState2);
			return;
		}

		// The client hears onContinuePlay only when no pre-roll or mid-roll is active.
		if(null != eventListener) {
			if ((midAdState != VideoAdState.AD_STATE_PLAYING) && (VideoAdState.AD_STATE_CGIING != preAdState
					&& VideoAdState.AD_STATE_PREPARING != preAdState
					&& VideoAdState.AD_STATE_PREPARED != preAdState)
					&& (preAdState != VideoAdState.AD_STATE_PLAYING)) {
				eventListener.onContinuePlay(this);
			}
		}
		// From here until handlePrepared clears it, isContinuePlaying reports true.
		isContinueOverride = true;

		isPaused = false;
		if (TextUtils.isEmpty(playUrl)) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "ContinueLastPlay, url is null, try again cgi ");
			playerState2 = PlayerMgrState.STATE_CGIING;

			// The previous proxy play is stopped before the new request so its callbacks are
			// detached.
			if (playId > 0 && null != proxyFacade) {
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
				proxyFacade.stopPlay(playId); // 停止上一次的下载请求
				proxyFacade.setDownloadListener((DownloadListener) null);
				playId = -1;
			}
			cgiStartTime = System.currentTimeMillis();

			if (1 == videoInfo.getPlayType()) {
				// The live request's codec flag is true when errorCode is 2, and its play format
				// uses isAacFallback.
				boolean isChangeCodec = (2 == errorCode);
				livePlayId = liveManager.getLiveInfo(userInfo, videoInfo.getVid(), definition, isChangeCodec, PlayerUtils.getLivePlayFormat(context, isAacFallback), videoInfo.getExtraParamsMap());
			} else {
				int flowType = PlayerUtils.getFlowType(context, videoInfo, definition);

				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ContinueLastPlay, Send out request... | vid=" + videoInfo.getVid() + " | def=" + definition + " | type="
						+ describeError(definitionNameMap, flowType));

				// The proxy option and the device extras go out before the new play starts.
				ProxyManager.getInstance().setOption(101, 6);
				setDWInfo();


				try {
					// A startPlay failure reports 123/100 at the start position.
					proxyFacade.setDownloadListener(downloadListener);
					playId = proxyFacade.startPlay(flowType, videoInfo.getCid(), videoInfo.getVid(), definition, videoInfo.isNeedCharge(),
							videoInfo.isDrm(), userInfo.getUpc(), 0, videoInfo.getExtraParamsMap());
				} catch (Exception e) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay, download start failed, " + e.toString());
					notifyError(123, 100, 0, (int) startPosition, "", null);
					return;
				}

				if (qualityReport != null) {
					qualityReport.setProxyVer(ProxyManager.getInstance().getVersion());
				}
			}
		} else {
			try {
				// hasMidAd marks a restart, not a new play. While it is set, startVideo and
				// handlePrepared skip their first-play reports, and getCurrentPostion and
				// getBufferPercent report the saved values. startVideo clears it.
				this.hasMidAd = true;
				playerState2 = PlayerMgrState.STATE_PREPARING;
				int newPlayType = curPlayType;
				Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ContinueLastPlay, startpos: " + lastPosition + ", url: " + playUrl);
				createPlayer(newPlayType);
				// The URL and its backup list reopen at lastPosition. The media type is 1 for live
				// and 2 otherwise, and errorCode is the format.
				player.openMediaPlayer(playUrl, urlList, videoInfo.getPlayType() == 1 ? 1 : 2, errorCode, lastPosition, endPosition, videoInfo.isOnlyAudio());
				// After the reopen, startPosition takes the position played from.
				startPosition = lastPosition;
				startStatTimer();
			} catch (InternException e) {
				// A coded open failure stops the proxy play and reports its own code. Other
				// failures report 102.
				Logger.printException("MediaPlayerMgr", e);
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay error: " + e.getErrorMessage());
				if (playId > 0 && null != proxyFacade) {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
					proxyFacade.stopPlay(playId);
					proxyFacade.setDownloadListener((DownloadListener) null);
				}
				notifyError(123, e.getErrorCode(), 0, lastPosition, "", null);
			} catch (Exception e) {
				Logger.printException("MediaPlayerMgr", e);
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ContinueLastPlay error: " + e.toString());
				if (playId > 0 && null != proxyFacade) {
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
					proxyFacade.stopPlay(playId);
					proxyFacade.setDownloadListener((DownloadListener) null);
				}
				notifyError(123, 102, 0, lastPosition, "", null);
			}
		}
	}

	/**
	 * Requests audio focus once. It then starts whichever stream is ready: a preparing or prepared
	 * pre-roll or a prepared post-roll, a ready mid-roll, or the prepared main video when no
	 * pre-roll or post-roll is active. In any other case the call acts as a resume.
	 */
	@Override
	public void start() {
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start, state: " + playerState2 + ", midAdState: " + midAdState + ", postrollAdState: " + postAdState);

		// Focus is requested only while not yet granted. reset abandons it and clears the flag.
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
			// isCompleted also posts PendingPlayTask to the handler.
			if (isCompleted) {
				handler.post(new PendingPlayTask(this));
			}

		} else {
			resumeVideo();
		}

		// The tracker records a start whatever branch ran.
		mPlayStateTracker.onStart();
	}

	// 暂停播放
	@Override
	public void pause() {
		// Pauses the active ad and returns when one is in play: a pre-roll in any stage, or a
		// playing mid-roll or post-roll. Otherwise it pauses the main core, the danmu overlay and
		// the reporters.
		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Pause");

		try {
			if (VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
					|| VideoAdState.AD_STATE_PREPARING == preAdState
					|| VideoAdState.AD_STATE_PREPARED == preAdState) // 广告播放期间暂停
			{
				if (null == preAdController) {
					Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Pause, state is error");
					return;
				} else
					preAdController.pauseAd();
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

		// Reached only when no ad branch returned, or when one threw.
		try {
			if (null == player) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Pause, mMediaPlayer is null ");
				return;
			}

			player.Pause();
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

	/**
	 * videoView is cast to ViewGroup, so it must be a ViewGroup or null.
	 */
	@Override
	public void onClickPause() {
		onClickPause((ViewGroup) videoView);
	}

	/**
	 * User-driven pause. It pauses the main core, then, when no ad is active, creates the pause ad
	 * once and gives it the frame view, position and video info. The core is paused before the
	 * ad-state check, so it pauses even while an ad is active.
	 */
	@Override
	public void onClickPause(ViewGroup parentView) {

		try {
			if (null == player) {
				Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "OnClickPause, mMediaPlayer is null ");
				return;
			}

			Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnClickPause");
			player.Pause();
			qualityReport.onPause();

			mPlayStateTracker.onPause();
			if ((VideoAdState.AD_STATE_PLAYING == preAdState || VideoAdState.AD_STATE_CGIING == preAdState
					|| VideoAdState.AD_STATE_PREPARING == preAdState || VideoAdState.AD_STATE_PREPARED == preAdState)
					|| midAdState == VideoAdState.AD_STATE_PLAYING || postAdState == VideoAdState.AD_STATE_PLAYING) {
				Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnClickPause, state is error, preAd: " + preAdState + ", midAd: " + midAdState + ", postrallAd: " + postAdState);
				return;
			}

			// The pause ad is created once, and only with a parent view and pause ads enabled.
			if (null == adHelper  && null != parentView && PlayerUtils.pauseAdEnabled) {
				adHelper = PauseAdFactory.create(context, parentView, adContext);
			}
			if (null == adHelper)
				return;

			adHelper.setListener(adStateListener);
			if(null != userInfoListener)
				userInfo = userInfoListener.onGetUserInfo(this);

			// Screenshot pages give the pause ad no player or video info.
			if (false == videoInfo.isScreenShotPage()) {
				int rateIndex = player.getRateIndex();
				int version = player.getVersion();
				long pos = player.GetCurrentPostion();
				View displayView = null != videoView ? videoView.getCurrentDisplayView() : null;
				adHelper.setPlayerInfo(displayView, cid, errorCode, pos, rateIndex, version);
				adHelper.setVideoInfo(videoInfo, definition, userInfo);
			}

		} catch (Exception e) {
			Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Pause, Exception happened: " + e.toString());
		}
	}

  // 错误信息
  class ErrorInfo {
      int mainError;
      int internalError;
      int errorId;
      int httpStatus;
      String errorMessage;
      Object extraInfo;
  }

  /**
   * In-video ad slot picked by isNeedRequestIvbAd, which refuses to pick it again. seekTo clears
   * it, so after a seek the same slot can fire again.
   */
  AdSession adSession;

  private final int firstConstantParam = 0;

  private final int secondConstantParam = 0;

  /**
   * getDuration stores its result here, and once it is positive that value is returned without
   * asking the core.
   */
  private long durationCache;

  /**
   * Starts one stream. The choice is, in order: a pre-roll that is PREPARED or has finished
   * preparing, a prepared or playing mid-roll whose controller is ready, a prepared post-roll
   * after the main video completed, or the main core when no pre-roll is active. Start reports go
   * out only for the first start of a fresh open.
   */
  public void startVideo()
  {
      try
      {
          boolean isAdSkiped = false;
          // Window type 1 gives ad position 2, and any other type gives 1.
          if (videoInfo.getPlayWindowType() == 1)
          {
              adPosition = 2;
          }
          else
          {
              adPosition = 1;
          }
          qualityReport.setAdPosition(adPosition);
          qualityReport.setPlayFlags(hasMidAd, hasReportedPlay);
          if (VideoAdState.AD_STATE_PREPARED == preAdState || (VideoAdState.AD_STATE_PREPARING == preAdState && null != preAdController && !preAdController.isAdPreparing()))
          {
              preAdState = VideoAdState.AD_STATE_PLAYING;
              if (null == preAdController)
              {
                  Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "StartVideo, adbase is null");
              }
              else
              {
                  Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "StartVideo pre ad");
                  try
                  {
                		// An ad whose selector response has not arrived still starts, but it
                		// counts as skipped and sends no ad-start report.
                		if (!preAdController.isAdSelectorReceived())
                		{
                			isAdSkiped = true;
                		}
                		if (null != userInfoListener)
                		{
                      userInfo = userInfoListener.onGetUserInfo(this);
                		}
                      preAdController.updateUserInfo(userInfo);
                      reportManager.onAdStart();
                      preAdController.startAd();
                      reportManager.setAdPlaying(true);
          		}
          		catch (Exception e)
          		{
          			Logger.logException("MediaPlayerMgr", e);
          		}
          		// A definition switch only marks the play as reported.
          		if (true == hasReportedPlay)
          		{
          			qualityReport.setPlayReported(true);
          		} 
          		else if (!isAdSkiped)
          		{
		              adStats.setEventType(AdStats.EVENT_PLAY_START);
		              adStats.setElapsedTime(0);
		              adStats.setResultCode(0);
		              qualityReport.reportAdStats(context, adStats, playerIndex);
		              adPlayStartTime = System.currentTimeMillis();
          			// 广告上报
                      qualityReport.setErrCode(-1);
                      Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "广告缓冲就绪开始播放上报播放量");
                      qualityReport.reportPlayCount(context, playUrl, downloadStatus, 11, preAdCount, adPosition, playerIndex, bufferPercent3, videoInfo.getExtraParamsMap());
                      qualityReport.sendPlayReport(0L, context);
                      // Later pre-roll play counts of this session carry 1.
                      preAdCount = 1;
                  }
              }
          }
          else if ((VideoAdState.AD_STATE_PREPARED == midAdState || VideoAdState.AD_STATE_PLAYING == midAdState)
                  && null != midAdController && midAdController.isReadyToPlay())
          {
              // The mid-roll controller starts on its own. The main core stays as it is.
              midAdState=VideoAdState.AD_STATE_PLAYING;
              if(null==midAdState )
              {
                  Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "StartVideo, mibad is null");
              }
              else
              {
                  midAdController.start();
              }
          }
          else if (VideoAdState.AD_STATE_PREPARED == postAdState && PlayerMgrState.STATE_COMPLETE == playerState2)
          {
              postAdState = VideoAdState.AD_STATE_PLAYING; 
              if (null == postAdController)
              {
                  Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "StartVideo, adbase is null");
              }
              else
              {
                  // A post-roll without content still starts but sends no start report.
                  if(!postAdController.hasAdContent())
                  {
                    isAdSkiped = true;
                  }
                  Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "StartVideo postroll ad");
                  if (null != userInfoListener)
                  {
                    userInfo = userInfoListener.onGetUserInfo(this);
                  }
                  postAdController.setUserInfo(userInfo);
                  postAdController.start();
                  if (!isAdSkiped){
                      adReport.setEventType(AdReport.EVENT_PLAY_START);
                      adReport.setElapsedTime(0);
                      adReport.setResultCode(0);
                      qualityReport.reportAdEvent(context, adReport, playerIndex);
                      adPlayStartTime = System.currentTimeMillis();
                      // 广告上报
                      qualityReport.setErrCode(-1);
                  }
              }
          }
          else
          {
              // The main video starts only when no pre-roll is active. A pre-roll in any stage
              // blocks it.
              if (VideoAdState.AD_STATE_NONE == preAdState || VideoAdState.AD_STATE_DONE == preAdState)
              {
                  try
                  {
                      if (null == player)
                      {
                          Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "StartVideo, mMediaPlayer is null");
                      }
                      else
                      {
                          // Leftover ads are closed and the mid-roll controller learns the main
                          // video started, before the core starts.
                          if(null != preAdController)
                          {
                              preAdController.closeVideo(); 
                          }
                          if(null !=adHelper){
                              adHelper.dismiss();
                          }
                          if(null !=midAdController ){
                              midAdController.onMainVideoStart();
                          }
                          Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "StartVideo");
                          // The state becomes RUNNING only after Start returns. A throw leaves it
                          // unchanged and falls to the catch below.
                          player.Start();
                          playerState2 = PlayerMgrState.STATE_RUNNING;
                          videoWidth = player.getVideoWidth();
                          videoHeight = player.getVideoHeight();
                          
                          // The logo position is recomputed only with both video sizes known.
                          if(videoHeight>0 && videoWidth>0 )
                          {
                              reCalculateLogPosition();
                          }
                          qualityReport.setNetworkType(SystemUtils.getNetworkType());
                          qualityReport.setNetworkSubType(SystemUtils.getNetworkSubType());
                          // A switch only marks the play reported. A first start sends the play
                          // count and the start event and sets hasStarted. A restart only clears
                          // hasMidAd.
                          if (true == hasReportedPlay)
                          {
                              qualityReport.setPlayReported(true);
                          }
                          else if (!hasMidAd)
                          {
                              Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "正片缓冲就绪开始播放上报播放量");
                              qualityReport.reportPlayCount(context, playUrl, downloadStatus, 12, preAdCount, adPosition, playerIndex, bufferPercent3, videoInfo.getExtraParamsMap());
                              qualityReport.sendPlayReport(0L, context);
                              hasStarted = true;
                              preAdCount = 1;
                              reportManager.onPlayStart();
                          }
                          else
                          {
                              hasMidAd = false;
                          }
                          // Whatever branch ran, hasMidAd is false after this point.
                          if(true == hasMidAd )
                          {
                              hasMidAd = false;
                          }
                      }
                  }
                  catch (IllegalStateException e)
                  {
                      // An illegal-state start cancels the capture, stops the core and reports
                      // 123/100.
                      Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "StartVideo, IllegalStateException happened: " + e.toString());

					try {
						if (captureHelper != null) {
							captureHelper.cancel();
						}
						if (player != null) {
					        player.Stop();
						}
					} catch (Exception e2) {
						  Logger.logException("MediaPlayerMgr", e2);
					}
                      
					notifyError(123, 100, 0, 0, "", null);
					}
                  catch (Exception e) 
                  {
                      Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
                              "StartVideo, Exception happened: " + e.toString());
                      Logger.logException("MediaPlayerMgr", e);
                  }
              }
              else
              {
                  Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "StartVideo, ad state is error, state: " + preAdState);
              }
          }
      }
      catch (Exception e)
      {
          Logger.logException("MediaPlayerMgr", e);
      }
  }

    /**
     * Resumes whichever stream was paused: an active pre-roll, a playing mid-roll, a playing
     * post-roll, or the main core when it is RUNNING. A prepared mid-roll is told the main video
     * is resuming before the core restarts.
     */
    public void resumeVideo() {
        try {
        	if (VideoAdState.AD_STATE_PLAYING == preAdState || 
        			VideoAdState.AD_STATE_CGIING == preAdState
        			|| VideoAdState.AD_STATE_PREPARING == preAdState
        			|| VideoAdState.AD_STATE_PREPARED == preAdState)
            {
        		if (null == preAdController) {
                    Logger.log("MediaPlayerManager.java", 0,
                            10, "MediaPlayerMgr",
                            "ResumeVideo, mVideoPreAdBase is null");
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr", "ResumeVideo pre ad");
                    preAdController.startAd();
                }
	        	return;
	        }
	        
	        if (VideoAdState.AD_STATE_PLAYING == midAdState) {
	            if (null == midAdController) {
	                Logger.log("MediaPlayerManager.java", 0,
	                        10, "MediaPlayerMgr",
	                        "ResumeVideo, mMidAdBase is null");
	            } else {
	                Logger.log("MediaPlayerManager.java", 0, 40,
	                        "MediaPlayerMgr", "ResumeVideo mid ad");
	                if(null !=adHelper){
	                    adHelper.dismiss();
	                }
	                midAdController.start();
	            }
	            
	            return;
	        }
	        // The prepared mid-roll learns the main video is resuming, then the main video
	        // continues below.
	        if ((VideoAdState.AD_STATE_PREPARED == midAdState) && midAdController != null)
	        {
	        	midAdController.onMainVideoStart();
	        }
	        if (VideoAdState.AD_STATE_PLAYING == postAdState) {
	            if (null != postAdController){
	                Logger.log("MediaPlayerManager.java", 0, 40,
	                        "MediaPlayerMgr", "ResumeVideo PostrollAd ad");
	                postAdController.start();
	            } else {
	                Logger.log("MediaPlayerManager.java", 0,
	                        10, "MediaPlayerMgr",
	                        "ResumeVideo,  PostrollAd state is error");
	            }
	        	return;
	        }
        }catch(Exception e){
        	Logger.logException("MediaPlayerMgr", e);
        }
        try {
            // A core outside RUNNING is not restarted, and the call only logs.
            if (null == player
                    || PlayerMgrState.STATE_RUNNING != playerState2) {
                Logger.log("MediaPlayerManager.java", 0, 20,
                        "MediaPlayerMgr", "ResumeVideo, mMediaPlayer is null or state error: " + playerState2);
            } else {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr", "ResumeVideo");
                // The pause ad is dismissed before the video resumes.
                if(null !=adHelper){
                    adHelper.dismiss();
                }
                player.Start();
                if (danmuController != null)
                {
                    danmuController.resume();
                }
                reportManager.onResume();
                if(null != qualityReport)
                {
                	qualityReport.onResume(); 
                }
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
        }
    }

  /**
   * Reports how far the pre-roll got when playback stops, with the time spent. PREPARING measures
   * from adStartTime, when the request began, and PREPARED measures from adPrepareStartTime. For
   * example, a stop 1500 ms after the request reports 1500.
   */
  private void reportAdState(int duration) {
    switch (preAdState)
    {
    case AD_STATE_CGIING:
      adStats.setEventType(AdStats.EVENT_CGI_REQUEST);
      adStats.setPlayDuration(0);
      adStats.setResultCode(0);
      qualityReport.reportAdStats(context, adStats, playerIndex);
      break;
    case AD_STATE_PREPARED:
      adStats.setEventType(AdStats.EVENT_PREPARED);
      adStats.setPlayDuration(0);
      adStats.setElapsedTime((int)(System.currentTimeMillis() - adPrepareStartTime));
      adStats.setResultCode(0);
      qualityReport.reportAdStats(context, adStats, playerIndex);
      break;
    case AD_STATE_PREPARING:
      adStats.setEventType(AdStats.EVENT_PREPARING);
      adStats.setPlayDuration(0);
      adStats.setElapsedTime((int)(System.currentTimeMillis() - adStartTime));
      adStats.setResultCode(0);
      qualityReport.reportAdStats(context, adStats, playerIndex);
      break;
    case AD_STATE_PLAYING:
      // 未传入时长时按开始播放至今计算
      if (0 == duration)
      {
        // For example, a stop 8 s after the ad began with duration 0 records 8000.
        duration = (int)(System.currentTimeMillis() - adPlayStartTime);
      }
      // ad里报告stop上报数据
      adStats.setEventType(AdStats.EVENT_STOP);
      adStats.setPlayDuration(duration);
      adStats.setElapsedTime((int)(System.currentTimeMillis() - adPlayStartTime));
      adStats.setResultCode(0);
      qualityReport.reportAdStats(context, adStats, playerIndex);
      break;
    default:
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "广告事件,当前状态=" + preAdState);
      break;
    }
  }

  /**
   * A plain stop is a user-visible stop with stopInternal false.
   */
  @Override
  public void stop()
  {
      this.stop(false);
  }

  /* 停止点播/直播正片播放的操作 */
  @Override
  public synchronized void stop(boolean stopInternal)
  {
      // Stops everything and returns to IDLE through reset. stopInternal true is used by
      // switchDefinition and the AAC fallback before they reopen at once: the reporter is told, no
      // quality report is sent, and the stat counters are kept.
      if(null != controller){
          controller.resetUI();
      }
      // Stopping from IDLE only logs.
      if (PlayerMgrState.STATE_IDLE == playerState2 )
      {
          Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Stop, state error: " + playerState2);
      }
      else
      {
          try
          {
              long time = System.currentTimeMillis();
              // An open seek record is closed with state 3.
              if (reportEnabled)
              {
                  mPlayStateTracker.setState(3);
                  mPlayStateTracker.setEndTime(time);
                  qualityReport.reportPlayState(context, mPlayStateTracker, playerIndex);
              }
              //播放器状态机报告停止
              if (true == hasStarted && null != reportManager)
              {
               reportManager.onStop(stopInternal);
              }
              //正片质量数据上报
              if (!stopInternal && true == hasStarted)
              {
                  // 播放器停止播放就获取TCP统计数据
                  if( null != player )
                  {
                      // The core's connection stats are taken before the core stops.
                      qualityReport.setTcpConnectCost(player.getTcpConnectCost());
                      qualityReport.setTcpFirstByteCost(player.getTcpFirstByteCost());
                      qualityReport.setTcpReceivedBytes(player.getTcpReceivedBytes());
                      qualityReport.setTcpSentBytes(player.getTcpSentBytes());
                  }
                  reportQualityInfo();
              }
              // 清空质量上报统计数据
              if (!stopInternal)
              {
                  resetStatCounters();
              }
              // The pre-roll's stage at stop time is reported before the ad controllers close.
              reportAdState(0);
              if(null != preAdController)
              {
                  Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Stop, stop ad");
                  preAdController.closeVideo();
                  preAdController.release();
              }
              if(null !=adHelper){
                  adHelper.dismiss();
              }
              if(null != adLoader )
              {
                  adLoader.cancel();
              }
              if(null != postAdController)
              {
                  postAdController.stop();
                  postAdController.release();
              }
              if(null !=midAdController)
              {
              	midAdController.stop();
              	midAdController.release();
              	midAdController = null;
              }
          }
          catch (Exception e)
          {
              Logger.logException("MediaPlayerMgr", e);
          }
          try
          {
              // With no core, the proxy play is still stopped and the session resets.
              if (null == player)
              {
                  Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Stop, Pointer 'mMediaPlayer' is NullPointer!!");
                  if (0 < this.playId && null != proxyFacade)
                  {
              		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.playId);
              		proxyFacade.stopPlay(this.playId);
              		proxyFacade.setPlayListener((PlayListener) null);
              		this.playId = -1;
                  }
                  reset();
                  return;
              }
              Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Stop, position: " + player.GetCurrentPostion());
              if(null != captureHelper)
              {
                  captureHelper.cancel();
              }
              // Stop comes before the proxy play stops, and the core reference is cleared first.
              player.Stop();
              player = null;
              if (0 < this.playId && null != proxyFacade)
              {
          		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.playId);
          		proxyFacade.stopPlay(this.playId);
          		proxyFacade.setPlayListener((PlayListener) null);
          		this.playId = -1;
              }

          }
          catch (Exception e)
          {
              Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Stop, Exception happened: " + e.toString());
              Logger.logException("MediaPlayerMgr", e);
          }
          // reset runs after the core stop whatever happened above.
          reset();
      }
  }  

  /**
   * Before the video runs, the target is stored: as startPosition when no core exists yet, or sent
   * to the core and kept in bufferPercent2 for handlePrepared. While RUNNING or PREPARED, a seek
   * closes any open seek record, opens a new one and seeks the core in mode 2. A seek past the
   * preview limit of a limited video ends playback.
   */
  @Override
  public void seekTo(int postionMilsec)
  {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "SeekTo, state: " + playerState2 + ", postionMilsec = " + postionMilsec);
      if (PlayerMgrState.STATE_IDLE == playerState2
              || PlayerMgrState.STATE_CGIING == playerState2 
              || PlayerMgrState.STATE_CGIED == playerState2 
              || PlayerMgrState.STATE_PREPARING == playerState2)
      {
          if (null == player)
          {
              startPosition = postionMilsec;
          }
          else
          {
              try
              {
                  player.SeekTo(postionMilsec,2);//播放器内拖动
              }
              catch (Exception e)
              {
                  Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "SeekTo, Exception happened: " + e.toString());
                  Logger.logException("MediaPlayerMgr", e);
              }
              bufferPercent2 = postionMilsec;
          }
      }
      else if(playerState2 == PlayerMgrState.STATE_RUNNING || PlayerMgrState.STATE_PREPARED == playerState2)
      {
          try
          {
              Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "SeekTo, position: " + postionMilsec + ", state: " + playerState2);
              // An in-progress in-video ad is cancelled and marked done by a seek.
              if (adLoader != null && tailAdState != VideoAdState.AD_STATE_NONE
                      && tailAdState != VideoAdState.AD_STATE_DONE)
              {
                  tailAdState = VideoAdState.AD_STATE_DONE;
                  adLoader.cancel();
                  adLoader = null;
              }
              // Clearing the slot lets the same in-video ad fire again after a seek.
              adSession = null;

        	// 拖动超过试看时长
        	if (netVideoInfo != null && 2 != netVideoInfo.getState()
        			&& postionMilsec >= netVideoInfo.getPrePlayTime() * 1000L)
        	{
        		// For example, with a 360 s preview, seeking to 400000 ms gives 400000 >= 360000,
        		// so the core stops and the permission timeout runs.
        		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "seekto(), vod handlePermissionTimeout");
				if (null != player) {player.Stop(); }
				handlePermissionTimeout(null);
			}
			else
			{
              long time = System.currentTimeMillis();
              // A seek that follows another seek first closes the previous record with state 2.
              if (reportEnabled)
              {
                  mPlayStateTracker.setState(2);     
                  mPlayStateTracker.setEndTime(time);
                  qualityReport.reportPlayState(context, mPlayStateTracker, playerIndex);
              }
              //SEEK播放状态机
              reportEnabled = true;
              // The new record's start is the position before the jump.
              mPlayStateTracker.setStartPosition(getCurrentPostion());
              mPlayStateTracker.setTargetPosition(postionMilsec);
              mPlayStateTracker.setStartTime(time);
              player.SeekTo(postionMilsec,2);//播放器内拖动  
              if (danmuController != null)
              {
            	  danmuController.seekTo(postionMilsec);
              }
              // The reporters learn of the seek only after the core accepted it.
              reportManager.onSeek();
              qualityReport.onSeekDragStart();
			}
          }
          catch(Exception e)
          {
              // A failed seek leaves no record open.
              reportEnabled = false;
              Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "SeekTo, Exception happened: " + e.toString());
              Logger.logException("MediaPlayerMgr", e);
          }
      }
      else
      {
      	Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "SeekTo, state error: " + playerState2);
      }
  }

  /**
   * Returns the first positive duration seen, in ms. Without a core duration, plays of type 2 or 3
   * that are prepared or running use the info response's duration in seconds.
   * PlayerConfig.forceNetVideoDuration always uses it. With the force flag and no info, the call
   * throws inside the try and the earlier value is kept.
   */
  @Override
  public long getDuration()
  {
      long duration = 0l;
      try
      {
          if (durationCache > 0)
          {
              duration = durationCache;
          }
          else
          {
              if (null != player)
              {
                  duration = player.GetDuration();
              }
              else
              {
                  duration = 0l;
              }
              if (duration <= 0 && netVideoInfo != null
                      && (playerState2 == PlayerMgrState.STATE_PREPARED || playerState2 == PlayerMgrState.STATE_RUNNING)
                      && videoInfo != null
                      && (2 == videoInfo.getPlayType() || 3 == videoInfo.getPlayType())
                      || PlayerConfig.forceNetVideoDuration)
              {
                  // For example, a td of 125 s gives 125000 ms.
                  duration = netVideoInfo.getDuration() * 1000;
              }
          }
      }
      catch (Exception ex)
      {
      }
      // A 0 result is stored too. Only a positive stored value skips the lookup.
      durationCache = duration;
      return durationCache;
  }

  /**
   * During a restart (hasMidAd), or while stopped by surface loss, this reports lastPosition.
   * Otherwise it asks the core, giving 0 without a core or when the core throws.
   */
  @Override
  public long getCurrentPostion()
  {
      long position= 0 ;
      if(hasMidAd || PlayerMgrState.STATE_STOPPED_CAN_CONTINUE == playerState2)
      {
          position = lastPosition ;
      }
      else if (null != player)
      {
          try
          {
              position = player.GetCurrentPostion();
          }
          catch (Exception e)
          {
          }
      }
      return position;
  }

  /**
   * -1 when no ad plays. A playing mid-roll or post-roll replaces the pre-roll's value.
   */
  @Override
  public long getAdCurrentPosition()
  {
      long progress = -1;
      if(preAdState == VideoAdState.AD_STATE_PLAYING && null != preAdController){
          progress=preAdController.getCurrentPosition();
      }
      if(midAdState == VideoAdState.AD_STATE_PLAYING){
          if(null != midAdController){
              progress=midAdController.getCurrentPosition();
          }
      }else if(postAdState == VideoAdState.AD_STATE_PLAYING)
      {
          if(null != postAdController){
              progress=postAdController.getCurrentPosition();
          }
      }
       return progress;
  }

  @Override
  public int getVideoWidth()
  {
      return (null != player) ? player.getVideoWidth():0;

  }

  @Override
  public long getPlayedTime(){
      long time = 0;
      if (null != qualityReport && null != videoInfo )
      {
	      // Live plays count play time without pauses. Other plays count total play time, and
	      // negative values report 0.
	      if(1 == videoInfo.getPlayType())
	      {
		      time= qualityReport.getPlayTimeExcludingPause();
	      }
	      else
	      {
	    	  time= qualityReport.getTotalPlayTime();
	      }
        if (time <= 0)
        {
          time = 0;
        }
      }
      
      return time;
  }

  @Override
  public int getVideoHeight()
  {
      return (null != player) ? player.getVideoHeight():0;
  }

  /**
   * Counts only ads actually PLAYING. isPlayingAD also counts a pre-roll in its earlier stages.
   */
  @Override
  public boolean isADRunning()
  {
      return (preAdState == VideoAdState.AD_STATE_PLAYING || postAdState == VideoAdState.AD_STATE_PLAYING || midAdState == VideoAdState.AD_STATE_PLAYING);
  }

	private final int playInfoErrorMsg = 900005;

	/**
	 * Last play info from the proxy. playAfterAd plays from it after the pre-roll ends.
	 */
	PlayInfoData clipInfo;

	/**
	 * Holds the last download percentage computed by getBufferPercent.
	 */
	private int errorType;

	/**
	 * A pre-roll in any stage between request and end counts as an ad in play.
	 */
	@Override
	public boolean isPlayingAD() {
		return preAdState != VideoAdState.AD_STATE_NONE
				&& preAdState != VideoAdState.AD_STATE_DONE
				|| postAdState == VideoAdState.AD_STATE_PLAYING
				|| midAdState == VideoAdState.AD_STATE_PLAYING;
	}

	/**
	 * Asks the active stream: the pre-roll controller in any active stage, a playing mid-roll or
	 * post-roll, or the core while RUNNING. A core that throws counts as not playing.
	 */
	@Override
	public boolean isPlaying() {
		boolean flag = false;
		if (preAdState != VideoAdState.AD_STATE_NONE
				&& preAdState != VideoAdState.AD_STATE_DONE) {
			if (preAdController != null)
				flag = preAdController.isPlayerPlaying();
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

	/**
	 * A prepared pre-roll or post-roll counts as paused, since it waits for start(). The core is
	 * asked only while RUNNING.
	 */
	@Override
	public boolean isPauseing() {
		boolean flag = false;
		if (preAdState == VideoAdState.AD_STATE_PLAYING) {
			if (preAdController != null)
				flag = preAdController.isResumePending();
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
			flag = player.isPauseing();
		return flag;
	}

	/**
	 * Used by the stat ticks. False outside RUNNING or when the core throws.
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

	/**
	 * True while stopped by surface loss, and from continueLastPlay until the reopened core is
	 * prepared.
	 */
	@Override
	public boolean isContinuePlaying() {
		boolean flag = playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE;
		if (isContinueOverride)
			flag = true;
		return flag;
	}

	/**
	 * Asks, in order, a playing or prepared pre-roll, mid-roll or post-roll, a playing in-video
	 * ad, then the pause ad.
	 */
	@Override
	public boolean isAdMidPagePresent() {
		boolean flag;
		if ((preAdState == VideoAdState.AD_STATE_PLAYING || preAdState == VideoAdState.AD_STATE_PREPARED)
				&& preAdController != null)
			flag = preAdController.isAdMidPagePresent();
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
		if (preAdState == VideoAdState.AD_STATE_PLAYING && preAdController != null)
			preAdController.removeAdMidPage();
		else if (midAdState == VideoAdState.AD_STATE_PLAYING && midAdController != null)
			midAdController.removeMidPage();
		else if (postAdState == VideoAdState.AD_STATE_PLAYING && postAdController != null)
			postAdController.removeMidPage();
		else if (tailAdState == VideoAdState.AD_STATE_PLAYING && adLoader != null)
			adLoader.removeMidPage();
		else if (adHelper != null)
			adHelper.removeMidPage();
	}

	/**
	 * Picks a source by case: the stored value during a restart; 0 before prepare or after
	 * completion; 100 for direct non-HLS URLs (type 4); the core's value for live, HLS and proxy
	 * mode 3; 100 once the proxy finished; the last value during a seek record; otherwise
	 * downloaded size over total size.
	 */
	@Override
	public int getBufferPercent() {
		int i = 0;
		if (hasMidAd) {
			i = bufferPercent;
		} else if (playerState2 == PlayerMgrState.STATE_IDLE
				|| playerState2 == PlayerMgrState.STATE_CGIING
				|| playerState2 == PlayerMgrState.STATE_CGIED
				|| playerState2 == PlayerMgrState.STATE_PREPARING
				|| playerState2 == PlayerMgrState.STATE_COMPLETE) {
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
			// During an open seek record only 99 or 100 is kept, and any other value shows 0.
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
				// For example, 30 MB of 120 MB gives 100 * 30 / 120 = 25. A result outside 0 to
				// 100 shows 0 but stays in errorType.
				errorType = (int) (100L * l / l1);
				i = bufferPercent = errorType;
				if (errorType < 0 || errorType > 100)
					i = bufferPercent = 0;
			} else {
				// An unknown total shows 0 and resets the stored percentage.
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
	 * Every setOn... listener method stores the client's listener in the shared eventListener
	 * helper, which makes all client callbacks.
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

	/**
	 * Called when the pre-roll ends or is given up, and with true when the video is preloaded
	 * behind a running ad. It moves the main video on from playerState2: it replays a parked
	 * error, forwards a prepared or preparing video, or, from CGIED, opens the video by type: live
	 * info, direct URL (4 or 5), or the proxy info in clipInfo.
	 */
	synchronized void playAfterAd(boolean flag) {
		reportManager.onPlayAfterAd(flag);
		if (PlayerMgrState.STATE_ERROR == playerState2) {
			Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					"PlayVideoAfterAd, error state, on error");
			// The parked error is replayed only when PlayerUtils.reportErrorAfterAd is set.
			// Otherwise the session stays in STATE_ERROR without a client callback.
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
				// The preload call (flag true) does not tell the client the video is preparing.
				if (eventListener != null && !flag)
					eventListener.onVideoPreparing(this);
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
	 * Handles the proxy's stream info, only in CGIING. It moves to CGIED, fills the reports, keeps
	 * the server format in errorCode, then decides how pre-roll and video meet. A pre-roll still
	 * requesting its ad gets the rest of the ad timeout. A finished or absent pre-roll lets the
	 * video play now. Other pre-roll stages leave clipInfo for playAfterAd.
	 */
	private synchronized void onPlayInfoData(int i, PlayInfoData d) {
		// clipInfo is stored even when the state check below rejects the data.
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
			playerState2 = PlayerMgrState.STATE_CGIED;
			qualityReport.onGetVinfoEnd(0, 0, 0, 0, 0, 0);
			reportManager.onGetVinfoEnd(0, d);
			if (FacadeFactory.getFacade() instanceof DownloadProxy)
				qualityReport.setUseDownloadProxy(1);
			else
				qualityReport.setUseDownloadProxy(0);
			// Null data is turned into error 10005, which onPlayInfoError reports as type 230
			// because it is not 10006.
			if (d == null) {
				// Empty data records status 3 and format 6 before taking the error path.
				downloadStatus = 3;
				errorCode = 6;
				onPlayInfoError(i, 10005);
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
				// A non-numeric CDN id is reported as 0.
				int j = Util.optInt(d.getCDNID(), 0);
				qualityReport.setCdnId(j);
				qualityReport.setPlayUrl(d.getPlayURL());
				reportManager.setPlayUrl(d.getPlayURL());
				// Proxy download type 4 reports 2, type 3 reports 3, and anything else reports 1.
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
								describeError(formatNameMap, k) });
				// From here on errorCode holds the server stream format, which
				// playVideoWithGetVInfoRet uses to pick the URL source.
				errorCode = k;
				qualityReport.setGetVinfoErrCode(downloadStatus);
				// A fresh open reports the video-view step once, with a retry index of 0 and then
				// 1.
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
				// For example, with a 5 s ad timeout and data after 1200 ms, AdTimeoutRunnable is
				// posted 3800 ms later. Data after 6000 ms drops the pre-roll and plays the video
				// at once.
				long l = System.currentTimeMillis() - cgiStartTime;
				if (preAdState == VideoAdState.AD_STATE_CGIING) {
					int i1 = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid()).get_ad_timeout * 1000;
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
						handler.postDelayed(new AdTimeoutRunnable(this), i1 - l);
					} else {
						if (VideoAdState.AD_STATE_CGIING == preAdState
								&& preAdController != null)
							try {
								preAdController.closeVideo();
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
					if (eventListener != null
							&& preAdState == VideoAdState.AD_STATE_DONE)
						eventListener.onVideoPreparing(this);
					playVideoWithGetVInfoRet(d);
				} else {
					clipInfo = d;
					// isAutoPlay lets the proxy start the prepared download early, once per
					// session since isAdSkipped guards it. With preloading allowed,
					// playAfterAd(true) opens the video behind the ad.
					if (isAutoPlay) {
						Logger.log("MediaPlayerManager.java", 0, 40,
								"MediaPlayerMgr",
								(new StringBuilder())
										.append("onPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: ")
										.append(isAdSkipped).toString());
						if (!isAdSkipped && proxyFacade != null) {
							isAdSkipped = true;
							proxyFacade.startPreparedDownload(i);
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
	 * Reports the failed info request. Then, only for the current playId, it stops that proxy play
	 * and maps the error. 10006 becomes type 101 with the proxy's error code and, when play info
	 * exists, the parsed response. Any other code becomes type 230.
	 */
	private void onPlayInfoError(int i, int j) {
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
						.append(describeError(errorNames, j)).append(")")
						.toString());
		// A callback for an older playId only logs.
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
			// The play info and the proxy error code are read before stopPlay.
			if (proxyFacade != null)
				d = proxyFacade.getPlayInfo(i);
			if (i > 0 && proxyFacade != null) {
				k = proxyFacade.getErrorCode(i);
				Logger.log("MediaPlayerManager.java", 0, 40,
						"MediaPlayerMgr",
						"FacadeFactory.getFacade().stopPlay(playId=%d), err:%d",
						new Object[] { Integer.valueOf(i), Integer.valueOf(k) });
				proxyFacade.stopPlay(i);
				proxyFacade.setListener((ProxyListener) null);
			}
			// For 10006 with no play info, the proxy error code is both the code and the cause.
			if (10006 == j)
				if (d == null) {
					notifyError(101, k, k, 0, "", null);
				} else {
					TVK_NetVideoInfo netvideoinfo = null;
					try {
						netvideoinfo = parseVideoInfoResponse(d.getXml());
					} catch (Exception exception) {
						Logger.logException("MediaPlayerMgr", exception);
						Logger.log("MediaPlayerManager.java", 0, 40,
								"MediaPlayerMgr",
								"PlayVideoWithGetVInfoRet, parse error!");
					}
					// The raw response is passed as the message only when it is XML.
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

    /**
     * The quality report records local-first mode 2 when this is set, 1 otherwise.
     */
    private boolean mLocalFirst;

    private final int presetValue = 0;

    private final int presetOption = 0;

    /**
     * When set and the proxy type is 3, it may replace the play URL before the core opens it.
     */
    private TVK_IMediaPlayer.OnFreeNewWorkFlowListener freeFlowListener;

    /**
     * Opens the main video from proxy info, only from CGIED. It moves to PREPARING, parses the
     * info into netVideoInfo for the reports and the client, picks the URL by the format in
     * errorCode, then chooses, creates and opens a core. A null response, an empty URL or an open
     * failure ends in notifyError.
     */
    void playVideoWithGetVInfoRet(VideoInfoResult response) {
        if (PlayerMgrState.STATE_CGIED != playerState2) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, state Error, mMgrState: " + playerState2);
            return;
        }

        playerState2 = PlayerMgrState.STATE_PREPARING;
        reportManager.setPlayStep(1);
        // Null info stops the proxy play and reports 123/107.
        if (response == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet data is null, return error");
            if (playId > 0 && proxyFacade != null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
                proxyFacade.stopPlay(playId);
                proxyFacade.setPlayCallback(null);
            }
            notifyError(123, 107, 0, 0, "", null);
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, The final streaming format: " + describeError(this.formatNameMap, this.errorCode));
        try {
            this.netVideoInfo = parseNetVideoInfo(response.getXml());
            if (this.reportManager != null) {
                this.reportManager.reportStartFinish(this.netVideoInfo);
            }
            if (this.netVideoInfo != null && this.qualityReport != null) {
                // Pay state: state 8 gives 1; state 2 with a positive charge gives 2; state 2 with
                // charge 0 gives 0; anything else gives 9.
                int ispay = this.netVideoInfo.getChargeState();
                int needpay = this.netVideoInfo.getState();
                if (8 == needpay) {
                    this.qualityReport.setPayState(1);
                } else if ((ispay > 0) && (2 == needpay)) {
                    this.qualityReport.setPayState(2);
                } else if ((0 == ispay) && (2 == needpay)) {
                    this.qualityReport.setPayState(0);
                } else {
                    this.qualityReport.setPayState(9);
                }
                if (this.mLocalFirst) {
                    this.qualityReport.setLocalFirstMode(2);
                } else {
                    this.qualityReport.setLocalFirstMode(1);
                }
            }
            // The client gets the logo rectangle parsed from the response.
            if (eventListener != null) {
                eventListener.onLayoutInfo(this, logX, logY, logHeight, dropFrames, isCompleted2);
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, getNetVInfo throw exception:" + e.toString());
        }
        try {
            if (eventListener != null) {
                if ((netVideoInfo != null) && (netVideoInfo.getDefinitionList() != null)) {
                    String def = "";
                    Iterator defIterator = netVideoInfo.getDefinitionList().iterator();
                    while (defIterator.hasNext()) {
                        def = def + ((TVK_NetVideoInfo.DefnInfo) defIterator.next()).getmDefn();
                        def = def + ",";
                    }
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, curDef: " + netVideoInfo.getCurDefinition().getmDefn() + " list: " + def);
                }
                eventListener.onNetVideoInfo(this, this.netVideoInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = null;
        String adUrl = "";
        int mediaType = 2;

        if (this.proxyFacade != null) {
            // Formats 6 and 5 play the proxy's URL, and format 6 also keeps the origin URL for
            // cid. Formats 7 and 8 play the clip XML from the response. Other formats leave an
            // empty URL that fails below.
            if (6 == this.errorCode) {
                this.qualityReport.setFormatType(1);
                url = this.proxyFacade.getPlayUrl(playId, false);
                adUrl = this.proxyFacade.getOriginUrl(playId, false);
                if ((this.freeFlowListener != null) && (3 == this.proxyFacade.getProxyType())) {
                    url = this.freeFlowListener.onFreeNewWorkFlow(this, url);
                }
            } else if (5 == this.errorCode) {
                this.qualityReport.setFormatType(3);
                url = this.proxyFacade.getPlayUrl(playId, false);
                if ((this.freeFlowListener != null) && (3 == this.proxyFacade.getProxyType())) {
                    url = this.freeFlowListener.onFreeNewWorkFlow(this, url);
                }
            } else if (7 == this.errorCode) {
                this.qualityReport.setFormatType(5);
                url = response.getPlayClipXml();
            } else if (8 == this.errorCode) {
                this.qualityReport.setFormatType(6);
                url = response.getPlayClipXml();
            } else {
                this.qualityReport.setFormatType(0);
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Unknown media type:" + this.errorCode);
                url = "";
            }
        } else {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "download proxy is null");
        }

        // A fresh open reports the start, flagging a seek when the start position is above 0.
        if (!this.hasReportedPlay) {
            int isSeek = this.startPosition > 0 ? 1 : 0;
            int isMidAd = this.qualityReport.getMidAdState();
            this.qualityReport.reportPlayStart(isSeek, isMidAd);
        }

        try {
            this.reportManager.setRequestFormat(this.errorCode);
            if (TextUtils.isEmpty(url)) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, url is null");
                if (this.playId > 0 && this.proxyFacade != null) {
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", playId);
                    proxyFacade.stopPlay(playId);
                    proxyFacade.setPlayCallback((PlayCallback) null);
                }
                notifyError(123, 107, 0, 0, "", null);
                return;
            }

            this.playUrl = url;
            this.urlList = null;

            // cid becomes the origin URL when the proxy gave one, else the play URL.
            if (TextUtils.isEmpty(adUrl)) {
                this.cid = this.playUrl;
            } else {
                this.cid = adUrl;
            }
            this.reportManager.setPlayFormat(this.errorCode);

            this.reportManager.onOpenPlayer();
            // choosePlayer throws below CGIED, but the state is PREPARING here, so it proceeds.
            int mode = choosePlayer();
            this.qualityReport.setPlayerType(mode);

            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, Open PlayerCore finally... url=" + url + " | format=" + describeError(this.formatNameMap, this.errorCode) + " | startPos=" + this.startPosition);

            createPlayer(mode);

            // The core gets the URL with no backups, media type 2 and the stream format.
            player.openPlayer(url, null, mediaType, this.errorCode, this.startPosition, this.endPosition, this.videoInfo.isOnlyAudio());

            // Proxy play details go to the core after the open call.
            applyProxySource(this.playId);
            startStatTimer();
        } catch (InternException e) {
            // A coded open failure stops the proxy play and reports its code. Other failures
            // report 102 without stopping it.
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet,open error: " + e.toString());
            if ((this.playId > 0) && (this.proxyFacade != null)) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", playId);
                proxyFacade.stopPlay(playId);
                proxyFacade.setPlayCallback(null);
            }
            notifyError(123, e.getErrorCode(), 0, 0, "", null);
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet,open error: " + e.toString());
            notifyError(123, 102, 0, 0, "", null);
        }
    }

    /**
     * Opens a live stream from the live info, only from CGIED. The info is parsed for the client
     * first. A null info, a nonzero return code or an empty URL ends in an error. Otherwise a core
     * opens the URL with its backup list at position 0.
     */
    void playLiveVideoWithCGIRet(LiveProgInfo liveProgInfo) {
        if (PlayerMgrState.STATE_CGIED != this.playerState2) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, mMgrState: " + this.playerState2);
            return;
        }
        try {
            // A null liveProgInfo throws here. The catch logs it, and the null check below reports
            // it.
            this.netVideoInfo = this.parseNetVideoInfo(liveProgInfo.getVideoInfoXml());
            if ( (this.reportManager != null) && (liveProgInfo != null) ) {
                this.reportManager.reportLiveStartFinish(liveProgInfo);
            }

            if (this.eventListener != null) {
                if ((this.netVideoInfo != null) && (this.netVideoInfo.getDefinitionList() != null)) {
                    String listStr = "";
                    Iterator defIterator = this.netVideoInfo.getDefinitionList().iterator();
                    while (defIterator.hasNext()) {
                        listStr += ((TVK_NetVideoInfo.DefnInfo) defIterator.next()).getmDefn();
                        listStr = listStr + ",";
                    }
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, curDef: " + this.netVideoInfo.getCurDefinition().getmDefn() + " list: " + listStr);
                }
                this.eventListener.onNetVideoInfo(this, this.netVideoInfo);
            }
            if ( (this.netVideoInfo != null) && (this.qualityReport != null) ) {
                int ispay = netVideoInfo.isPay();
                int needpay = netVideoInfo.isNeedPay();
                // Live pay state: pay 0 with need 1 gives 1, pay 1 with need 1 gives 2, anything
                // else gives 0.
                if ( (0 == ispay) && (1 == needpay) ) {
                    this.qualityReport.setPayState(1);
                }
                else if ( (1 == ispay) && (1 == needpay) ) {
                    this.qualityReport.setPayState(2);
                }
                else {
                    this.qualityReport.setPayState(0);
                }
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, parse vod cgi " + e.getMessage());
        }
        
        if (liveProgInfo == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, param is null");
            notifyError(123, 100, 0, 0, "", null);
            return;
        }
        if (0 != liveProgInfo.getRetCode()) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, return err:" + liveProgInfo.getRetCode());
            int localErrorType = 123;
            int localErrorCode = 103;
            // Type-10001 failures report 104 with the server's code. Others report 123/103.
            if (liveProgInfo.getErrType() == 10001) {
                localErrorType = 104;
                localErrorCode = liveProgInfo.getRetCode();
            }
            this.notifyError(localErrorType, localErrorCode, 0, 0, "", null);
            return;
        }
        this.playerState2 = PlayerMgrState.STATE_PREPARING;


        int medaiType = 1;
        String playUrl = liveProgInfo.getPlayUrl();
        // Without a UPC the URL gets the report parameters filled in.
        if (TextUtils.isEmpty(this.userInfo.getUpc())) {
            playUrl = PlayReportUtils.fillUrlParams(playUrl);
        }
        String[] urlList = liveProgInfo.getBackupUrls();
        String cid = playUrl;
        this.playUrl = playUrl;
        this.cid = cid;
        this.urlList = urlList;
        if (TextUtils.isEmpty(playUrl)) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, url is null");
            this.notifyError(123, 107, 0, 0, "", null);
            return;
        }
        this.liveRequestTime = liveProgInfo.getRequestTime();

        try {
            int mode = this.choosePlayer();
            this.qualityReport.setPlayerType(mode);
            this.reportManager.onOpenPlayer();
            int isMidAd = this.qualityReport.getMidAdState();
            // The start report is skipped for restarts and definition switches.
            if (!this.hasMidAd && (!this.hasReportedPlay)) {
                this.qualityReport.reportPlayStart(0, isMidAd);
            }

            this.qualityReport.setLiveId(liveProgInfo.getLiveId());
            this.reportManager.setLiveId(liveProgInfo.getLiveId());

            // A proxy URL plays without backups.
            if (ParseUtil.isProxyUrl(playUrl)) {
                this.reportManager.setUseProxy(1);
                this.urlList = null;
            } else {
                this.reportManager.setUseProxy(0);
            }

            // Live streams always open at position 0.
            this.startPosition = 0;
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "playLiveVideoWithCGIRet, Open PlayerCore finally... url=" + playUrl + " | format=" + describeError(this.formatNameMap, this.errorCode) + " | startPos=" + this.startPosition);

            createPlayer(mode);
            this.player.openPlayer(this.playUrl,
                    this.urlList,
                    medaiType,
                    PlayerUtils.getLiveFormat(this.context, this.videoInfo),
                    this.startPosition,
                    this.endPosition,
                    this.videoInfo.isOnlyAudio());

            startStatTimer();
        } catch (InternException e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet error: " + e.getErrorMessage());
            this.notifyError(123, e.getErrorCode(), 0, 0, "", null);
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet,open error: " + e.toString());
            this.notifyError(123, 102, 0, 0, "", null);
        }
    }

    /**
     * Takes live info only in CGIING, moves to CGIED, then treats a pre-roll like onPlayInfoData
     * does: one still requesting its ad gets the rest of the ad timeout. hasAdInfo is set when the
     * info has a request time, ads, a pay flag other than 1, ad flag 1 and a URL.
     */
    private synchronized void onGetLiveInfoSucceed(LiveProgInfo liveProgInfo) {
        if (playerState2 != PlayerMgrState.STATE_CGIING) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, state error: " + this.playerState2);
            return;
        }
        if (liveProgInfo == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, proginfo is null ");
            return;
        }
        // In target-id mode 1 the danmu controller takes the id from the live info.
        if ((liveProgInfo != null) && (!TextUtils.isEmpty(liveProgInfo.getTargetId())) && (this.danmuController != null) && (1 == MediaPlayerConfig.PlayerConfig.get_targetid_mode)) {
            this.danmuController.setTargetId(liveProgInfo.getTargetId());
        }
        if (liveProgInfo.getSourceType() != 0) {
            this.qualityReport.setSourceType(liveProgInfo.getSourceType());
        }

        qualityReport.resetCounters(0, 0, 0, 0, 0, 0);

        this.liveProgInfo = liveProgInfo;
        playerState2 = PlayerMgrState.STATE_CGIED;

        this.reportManager.reportLiveCgiSuccess();

        this.cgiFinishTime = System.currentTimeMillis();
        this.lastTickTime = liveProgInfo.getServerTime();

        // Every condition must hold for hasAdInfo, and it is reset to false otherwise.
        if ( (0 != liveProgInfo.getRequestTime())
                && (liveProgInfo.getAdCount() > 0)
                && (1 != liveProgInfo.getPayFlag())
                && (1 == liveProgInfo.getAdFlag())
                && (liveProgInfo.getPlayUrl() != null)) {
            this.hasAdInfo = true;
        } else {
            this.hasAdInfo = false;
        }

        long cgiUsedTime = System.currentTimeMillis() - this.cgiStartTime;
        int adTimeout = MediaPlayerConfig.getAdConfigForCid(this.videoInfo.getCid()).get_ad_timeout * 1000;

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, ad cgiing, timeout: " + adTimeout + ", use time: " + cgiUsedTime);
        if (this.preAdState == VideoAdState.AD_STATE_CGIING) {
            if (cgiUsedTime < adTimeout) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, live cgi reach\uff0cneed wait:" + (adTimeout - cgiUsedTime));
                // For example, with a 5 s timeout and an answer after 2000 ms, LiveCgiDelayTask
                // runs 3000 ms later.
                handler.postDelayed(new LiveCgiDelayTask(this), adTimeout - cgiUsedTime);
            } else {
                if (VideoAdState.AD_STATE_CGIING == this.preAdState) {
                    try {
                        if (this.preAdController != null) {
                            this.preAdController.closeVideo();
                            this.preAdController.release();
                            this.preAdController = null;
                        }
                    } catch (Exception e) {
                        Logger.logException("MediaPlayerMgr", e);
                    }
                }
                // Once the timeout has passed, the pre-roll is dropped, the client is told, and
                // the stream opens.
                this.preAdState = VideoAdState.AD_STATE_DONE;
                if (eventListener != null) {
                    this.eventListener.onPreAdDone(this);
                }
                playLiveVideoWithCGIRet(this.liveProgInfo);
            }
        } else if ( (this.preAdState == VideoAdState.AD_STATE_DONE) || (this.preAdState == VideoAdState.AD_STATE_NONE) ) {
            if (eventListener != null && (this.preAdState == VideoAdState.AD_STATE_DONE) ) {
                this.eventListener.onPreAdDone(this);
            }
            playLiveVideoWithCGIRet(this.liveProgInfo);
        }
    }

    /**
     * Opens the stored URL in a newly chosen core from startPosition, with media type 2 and format
     * 0.
     */
    final void openMediaPlayerByUrl2() {
        try {
            this.playerState2 = PlayerMgrState.STATE_PREPARING;
            int playerType = choosePlayer();
            createPlayer(playerType);
            player.openPlayer(playUrl, null, 2, 0, startPosition, endPosition, false);
        } catch (InternException  e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl,open error: " + e.toString());
            this.notifyError(123, e.getErrorCode(), 0, 0, "", null);
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl,open error: " + e.toString());
            this.notifyError(123, 102, 0, 0, "", null);
        }
    }

  /**
   * Handles a system-player error. It is ignored without a core, for a core whose description id
   * is not 1, or outside PREPARING, PREPARED and RUNNING. Then, in order: a local file reopens
   * online; with no network, live, HLS and online VOD stop; an available self player takes over
   * once; without it, the system player is retried twice; otherwise the error is reported.
   */
  private synchronized void onPlayerError(Message paramMessage)
  {
    int i = 0;

    if (this.player == null)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, mediaplayer is null,: " + this.playerState2);
      return;
    }

    if (this.player.getPlayerDescriptionId() != 1)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, mediaplayer error: " + this.playerState2);
      return;
    }

    if ((this.playerState2 != PlayerMgrState.STATE_PREPARING) && (this.playerState2 != PlayerMgrState.STATE_PREPARED) && (this.playerState2 != PlayerMgrState.STATE_RUNNING))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, state error: " + this.playerState2);
      return;
    }

    // The pause ad closes on every handled error.
    if (this.adHelper != null)
      this.adHelper.close();

    if (this.proxyFacade != null)
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "system player error, playDWID: " + this.playId + ",isLocalVideo: " + this.proxyFacade.isLocalVideo(this.playId) + ", network: " + SystemUtils.getNetworkName(this.context) + ", isWitched: " + this.hasSwitched + ", state: " + this.playerState2);

    // A local file fails over to the online copy when the network is up, the network type is 1 and
    // hasSwitched is clear.
    if ((this.proxyFacade != null) && (this.proxyFacade.isLocalVideo(this.playId)) && (SystemUtils.isNetworkAvailable(this.context)) && (1 == SystemUtils.getNetworkType(this.context)) && (!this.hasSwitched))
    {
      if (this.qualityReport != null)
        this.qualityReport.setSwitchErrorCode(9999);

      if (this.eventListener != null)
        this.eventListener.onInfo(this, 21, null);

      openLocalVideoByOnline(this.curPlayType, paramMessage.arg1);
    }
    else if ((!SystemUtils.isNetworkAvailable(this.context)) && ((this.videoInfo.getPlayType() == 1) || (this.videoInfo.getPlayType() == 5) || ((this.videoInfo.getPlayType() == 2) && (!this.proxyFacade.isLocalVideo(this.playId)))))
    {
      if ((this.playId > 0) && (this.proxyFacade != null))
      {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", new Object[] { Integer.valueOf(this.playId) });
        i = this.proxyFacade.getErrorCode(this.playId);
        this.proxyFacade.stopPlay(this.playId);
        this.proxyFacade.setListener(null);
        this.playId = 0;
      }

      // With no network, live errors other than 2012 go to the reporter as an in-stream error.
      // Every other case is reported to the client as type 122.
      if ((this.videoInfo.getPlayType() == 1) && (paramMessage.what != 2012))
      {
        // Only when more seconds have passed since the info answer than lastTickTime, and the
        // stream had ad info, does the client get onPermissionTimeout, once. For example, an
        // answer 600 s ago with lastTickTime 500 raises it.
        if ((System.currentTimeMillis() - this.cgiFinishTime) / 1000L > this.lastTickTime) {
          if (this.hasAdInfo) {
            this.hasAdInfo = false;
            if (this.eventListener != null)
              this.eventListener.onPermissionTimeout(this);
          }
        }
        reportManager.reportLiveError(this.player.GetCurrentPostion());
      }
      else {
        notifyError(122, paramMessage.what, i, 0, "", null);
      }
    }
    else if ((PlayerUtils.isSelfPlayerAvailable(this.context)) && (MediaPlayerConfig.PlayerConfig.is_allow_system_2_self))
    {
      if (this.qualityReport != null) {
        this.qualityReport.setSwitchErrorCode(paramMessage.what);
      }

      // Fall back from the system player to the self player once
      if ((!this.isPaused) && (MediaPlayerConfig.PlayerConfig.is_allow_system_2_self))
      {
        // The state at the error is saved: playerState now, and the core state from arg2 as an
        // ordinal, or IDLE when arg2 is STOPPED or later. handlePrepared restores it.
        this.isPaused = true;
        this.playerState = this.playerState2;
        if (paramMessage.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal())
          this.basePlayerState = IPlayerBase.PlayerState.values()[paramMessage.arg2];
        else {
          this.basePlayerState = IPlayerBase.PlayerState.IDLE;
        }
        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 21, null);
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Try to switchPlayer. Player: PLAYER_DESC_ID_FFMPEGPLAYER | startPos:" + paramMessage.arg1);
        // arg1 holds the core's position at the error, so the self player resumes there.
        openPlayerWithPosition(2, paramMessage.arg1);
      }
      else if ((this.videoInfo.getPlayType() == 2) && (this.netVideoInfo != null) && (2 != this.netVideoInfo.getState()))
      {
        // After an earlier switch, a limited VOD (state not 2) ends through the permission
        // timeout.
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "handleSelfPlayerError(), vod handlePermissionTimeout");
        handlePermissionTimeout(null);
      }
      else
      {
        if ((this.playId > 0) && (this.proxyFacade != null))
        {
          Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", new Object[] { Integer.valueOf(this.playId) });
          i = this.proxyFacade.getErrorCode(this.playId);
          this.proxyFacade.stopPlay(this.playId);
          this.proxyFacade.setListener(null);
          this.playId = 0;
        }

        if (this.videoInfo.getPlayType() == 1)
        {
          if ((System.currentTimeMillis() - this.cgiFinishTime) / 1000L > this.lastTickTime) 
          {
            if (this.hasAdInfo) {
              this.hasAdInfo = false;
              if (this.eventListener != null)
                this.eventListener.onPermissionTimeout(this);
            }
          }

          reportManager.reportLiveError(this.player.GetCurrentPostion());
        }
        else
        {
          notifyError(122, paramMessage.what, i, 0, "", null);
        }
      }
    }
    else if (this.bitrateIndex < 2)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "selfplayer unavailable, System Error, retry: " + this.bitrateIndex);
      // arg1 is the position at the error. An error just before the preview end counts as
      // completion, not as a failure.
      long l = paramMessage.arg1;
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mVideoDuration = " + this.cachedDuration + ", switchPositon" + l);
      // An error close to the end of the preview time is treated as completion
      if ((this.netVideoInfo != null) && (this.netVideoInfo.getPrePlayTime() > 0L) && (l > 0L) && (this.netVideoInfo.getPrePlayTime() - l < MediaPlayerConfig.PlayerConfig.min_msec_duration_error_ignore) && (this.netVideoInfo.getPrePlayTime() - l > 0L))
      {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "switched position is close to Duration,  oncomplete");
        Message message = Message.obtain();
        message.what = 0;
        handleComplete(message);
      } else {
        // The retry saves state just like a core switch does.
        this.isPaused = true;
        this.playerState = this.playerState2;

        if (paramMessage.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal())
          this.basePlayerState = IPlayerBase.PlayerState.values()[paramMessage.arg2];
        else {
          this.basePlayerState = IPlayerBase.PlayerState.IDLE;
        }

        // The retry count rises before the reopen, so the third error goes to the final branch.
        this.bitrateIndex += 1;

        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 21, null);
        }
        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 29, "sys player retry, err code=" + paramMessage.what);
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Try to switchPlayer. Player: PLAYER_DESC_ID_ANDROIDPLAYER | startPos:" + paramMessage.arg1);
        openPlayerWithPosition(1, paramMessage.arg1);
      }
    }
    else
    {
      // A limited VOD error other than 2012 ends through the permission timeout. Other errors stop
      // the proxy play and are reported.
      if ((this.videoInfo.getPlayType() == 2) && (paramMessage.what != 2012) && (this.netVideoInfo != null) && (2 != this.netVideoInfo.getState()))
      {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "handleSelfPlayerError(), vod handlePermissionTimeout");
        handlePermissionTimeout(null);
        return;
      }if ((this.playId > 0) && (this.proxyFacade != null))
      {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d), slefPlayer not available", new Object[] { Integer.valueOf(this.playId) });
        i = this.proxyFacade.getErrorCode(this.playId);
        this.proxyFacade.stopPlay(this.playId);
        this.proxyFacade.setListener(null);
        this.playId = 0;
      }

      if (this.videoInfo.getPlayType() == 1)
      {
        if ((System.currentTimeMillis() - this.cgiFinishTime) / 1000L > this.lastTickTime) 
        {
          if (this.hasAdInfo) {
            this.hasAdInfo = false;
            if (this.eventListener != null)
              this.eventListener.onPermissionTimeout(this);
          }
        }

        reportManager.reportLiveError(this.player.GetCurrentPostion());
      }
      else
      {
        notifyError(122, paramMessage.what, i, 0, "", null);
      }
    }
  }

  /**
   * Handles a self-player error outside IDLE, STATE_STOPPED_CAN_CONTINUE and COMPLETE. Live error
   * 2007 restarts the session with the AAC fallback flag. Otherwise it may raise a live permission
   * timeout or end a limited VOD, then reopen a local file online, wait while a pre-roll is
   * active, switch once to the system player, or report type 102 for proxy errors and 122 for
   * others.
   */
  private synchronized void handleSelfPlayerError(Message paramMessage)
  {
    if ((this.playerState2 == PlayerMgrState.STATE_IDLE) || (this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) || (this.playerState2 == PlayerMgrState.STATE_COMPLETE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "handleSelfPlayerError, state error: " + this.playerState2);
      return;
    }

    if (this.player == null)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "handleSelfPlayerError, mediaplayer is null,: " + this.playerState2);
      return;
    }

    if (this.adHelper != null)
      this.adHelper.close();

    int j;
    if ((this.videoInfo.getPlayType() == 1) && (paramMessage.what == 2007))
    {
      if (this.eventListener != null) {
        this.eventListener.onInfo(this, 27, null);
      }
      long l = paramMessage.arg1;
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "switchToAac, position: " + l);
      TVK_PlayerVideoInfo localTVK_PlayerVideoInfo = this.videoInfo;
      Context localContext = this.context;
      TVK_UserInfo localTVK_UserInfo = this.userInfo;
      long l1 = this.endPosition;
      String str = this.playUrl;
      // stop(true) resets the session, and reset clears isAacFallback. The flag is set after it so
      // the reopen reports the fallback.
      stop(true);
      this.isAacFallback = true;
      // The reopen uses the error position from arg1 and the saved end position.
      openMediaPlayer(localContext, localTVK_UserInfo, localTVK_PlayerVideoInfo, str, l, l1);
    }
    else {
      // Unlike the VOD branch, the live branch goes on to the choices below after reporting.
      if ((this.videoInfo.getPlayType() == 1) && (paramMessage.what != 2012))
      {
        if ((System.currentTimeMillis() - this.cgiFinishTime) / 1000L > this.lastTickTime) 
        {
          if (this.hasAdInfo) {
            this.hasAdInfo = false;
            if (this.eventListener != null)
              this.eventListener.onPermissionTimeout(this);
          }
        }

        reportManager.reportLiveError(this.player.GetCurrentPostion());
      }
      else if ((this.videoInfo.getPlayType() == 2) && (paramMessage.what != 2012) && (this.netVideoInfo != null) && (2 != this.netVideoInfo.getState()))
      {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "handleSelfPlayerError(), vod handlePermissionTimeout");
        handlePermissionTimeout(null);
        return;
      }

      if (this.proxyFacade != null) {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "player error, playDWID: " + this.playId + ",isLocalVideo: " + this.proxyFacade.isLocalVideo(this.playId) + ", network: " + SystemUtils.getNetworkName(this.context) + ", isWitched: " + this.hasSwitched);
      }
      int i;
      if ((this.proxyFacade != null) && (this.proxyFacade.isLocalVideo(this.playId)) && (SystemUtils.isNetworkAvailable(this.context)) && (1 == SystemUtils.getNetworkType(this.context)) && (!this.hasSwitched))
      {
        if (this.qualityReport != null) {
          this.qualityReport.setSwitchErrorCode(9999);
        }
        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 21, null);
        }
        openLocalVideoByOnline(this.curPlayType, paramMessage.arg1);
      }
      else if ((this.preAdState != VideoAdState.AD_STATE_NONE) && (this.preAdState != VideoAdState.AD_STATE_DONE))
      {
        // During a pre-roll the failed video drops back to CGIED, so playAfterAd reopens it when
        // the ad ends.
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "self player error, ad is playing, so wait");
        this.playerState2 = PlayerMgrState.STATE_CGIED;
      }
      else if ((MediaPlayerConfig.PlayerConfig.is_allow_self_2_system) && (!this.isPaused) && (PlayerUtils.canSwitchTo(1, this.errorCode)))
      {
        // Persist how often the self player failed, up to the configured limit
        if (PlayerUtils.countSelfPlayerRetry) {
          // Only errors 2000, 2013, 2005, 2006 and 2007 count. The stored count grows while it is
          // at or below the limit. With a limit of 3 it stores 1, 2, 3, 4 and then stays at 4.
          if ((paramMessage != null) && ((2000 == paramMessage.what) || (2013 == paramMessage.what) || (2005 == paramMessage.what) || (2006 == paramMessage.what) || (2007 == paramMessage.what)))
          {
            i = Util.optInt(com.tencent.qqlive.mediaplayer.config.ConfigStorage.getString(MediaPlayerHandler.getContext(), "self_player_retry_times"), 0);
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "switch self to system, retry time " + i);
        
            if (i <= MediaPlayerConfig.PlayerConfig.use_self_max_retry) {
              com.tencent.qqlive.mediaplayer.config.ConfigStorage.putString(MediaPlayerHandler.getContext(), "self_player_retry_times", String.valueOf(i + 1));
            }

          }

        }

        this.isPaused = true;
        this.playerState = this.playerState2;

        if ((paramMessage != null) && (paramMessage.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()))
          this.basePlayerState = IPlayerBase.PlayerState.values()[paramMessage.arg2];
        else {
          this.basePlayerState = IPlayerBase.PlayerState.IDLE;
        }

        // The system player restarts at the last sampled position, or at startPosition before any
        // tick.
        long l1 = this.startPosition;
        if (this.bufferStartMs > 0L)
        {
          l1 = this.bufferStartMs;
        }

        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 21, null);
        }
        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 29, "self player switch to sys player, err code =" + paramMessage.what);
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Try to switchPlayer. Player: PLAYER_DESC_ID_ANDROIDPLAYER | startPos:" + l1);
        openPlayerWithPosition(1, (int) l1);
      }
      else {
        if ((this.playId > 0) && (this.proxyFacade != null))
        {
          Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", new Object[] { Integer.valueOf(this.playId) });
          j = this.proxyFacade.getErrorCode(this.playId);
          this.proxyFacade.stopPlay(this.playId);
          this.proxyFacade.setListener(null);
        }
        else {
          j = 0;
        }
        // A proxy error is reported as type 102, with the proxy code as both code and cause.
        if (PlayerUtils.isProxyError(j))
          notifyError(102, j, j, paramMessage.arg1, "", null);
        else
          notifyError(122, paramMessage.what, j, paramMessage.arg1, "", null);
      }
    }
  }

  /**
   * Ends playback when the preview or entitlement limit is reached. It moves to COMPLETE, stops
   * the proxy play, pause ad, capture and core, and sends the final reports. Then a post-roll that
   * has an ad starts if prepared and is prepared otherwise; with no such post-roll the session
   * resets and the client is told.
   */
  private void handlePermissionTimeout(Message paramMessage)
  {
    // Already ended or idle sessions only log.
    if ((this.playerState2 == PlayerMgrState.STATE_IDLE) || (this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) || (this.playerState2 == PlayerMgrState.STATE_COMPLETE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "IPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT, state error: " + this.playerState2);
      return;
    }

    this.playerState2 = PlayerMgrState.STATE_COMPLETE;

    if ((this.playId > 0) && (this.proxyFacade != null))
    {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", new Object[] { Integer.valueOf(this.playId) });
      this.proxyFacade.stopPlay(this.playId);
      this.proxyFacade.setListener(null);
      this.playId = 0;
    }

    if (this.adHelper != null) {
      this.adHelper.close();
    }
    if (this.captureHelper != null) {
      this.captureHelper.release();
    }

    if (this.player != null) {
      // Frame counts are read from the core before it stops.
      this.qualityReport.setVideoFrameCount(this.player.getVideoFrameCount());
      this.qualityReport.setAudioFrameCount(this.player.getAudioFrameCount());
      this.qualityReport.setDroppedFrameCount(this.player.getDroppedFrameCount());
      this.qualityReport.setRenderedFrameCount(this.player.getRenderedFrameCount());
      try {
        this.player.Stop();
      } catch (Exception e) {
        Logger.logException("MediaPlayerMgr", e);
      }
    }

    this.player = null;
    long l = System.currentTimeMillis();
    // An open seek record is closed with state 4.
    if (this.reportEnabled) {
      this.mPlayStateTracker.setState(4);
      this.mPlayStateTracker.setEndTime(l);
      this.qualityReport.report(this.context, this.mPlayStateTracker, playerIndex);
    }

    reportQualityInfo();
    resetStatCounters();

    if (this.postAdController != null) {
      this.postAdController.close();
    }

    // Without a post-roll ad, reset runs first. The client gets onCompletion only when
    // onPermissionTimeout returns false.
    if ((this.postAdController == null) || (!this.postAdController.hasAd())) {
      reset();

      if ((this.eventListener != null) && (!this.eventListener.onPermissionTimeout(this))) {
        this.eventListener.onCompletion(this);
      }

    }
    else if (VideoAdState.AD_STATE_PREPARED == this.postAdState) {
      // A prepared post-roll starts at once and the client gets its duration.
      this.postAdController.start();
      this.postAdState = VideoAdState.AD_STATE_PLAYING;

      if (this.eventListener != null)
        this.eventListener.onPostAdPrepared(this, this.postAdController.getDuration());
    }
    else {
      this.postAdState = VideoAdState.AD_STATE_PREPARING;

      if (this.eventListener != null)
        this.eventListener.onPostAdPreparing(this);

      this.postAdController.prepare();
    }
  }

    MessageHandler eventHandler;

    /**
     * Set when the video is prepared but the surface is not, so onVideoPrepared is held back.
     */
    private boolean waitingForSurface;

    class PlayerEventMessage {
        int what;
        int arg1;
        int arg2;
        int arg3;
        String text;
        Object obj;
    }

    private final int msgPreparedFollowUp = 0;

    private final int msgPlayAfterAd = 900008;

    /**
     * Runs when the core finishes preparing, only in PREPARING. It records sizes and duration,
     * applies a seek stored while preparing, then either restores the state saved by a core switch
     * (isPaused) or reports the first prepare. The client's onVideoPrepared waits while an ad is
     * active or the surface is not ready. Proxy play info goes to the core last.
     */
    private synchronized void handlePrepared(Message message) {
        if (this.playerState2 != PlayerMgrState.STATE_PREPARING) {
            Logger.log(
                    "MediaPlayerManager.java",
                    0,
                    10,
                    "MediaPlayerMgr",
                    new StringBuilder().append("onPrepared, state error: ")
                            .append(this.playerState2).toString());
            return;
        }
        // isContinuePlaying stops reporting a continue from here.
        this.isContinueOverride = false;
        this.playerState2 = PlayerMgrState.STATE_PREPARED;

        // The reporter takes seconds. For example, 5400000 ms reports 5400.
        this.reportManager.setDuration((int) (getDuration() / 1000L));
        if (this.player != null) {
            this.videoWidth = this.player.getVideoWidth();
            this.videoHeight = this.player.getVideoHeight();

            if ((this.videoHeight > 0) && (this.videoWidth > 0)) {
                reCalculateLogPosition();
            }
        }
        // The core duration is captured once per session, for checkBuffering.
        if ((this.cachedDuration == 0L) && (this.player != null)) {
            this.cachedDuration = this.player.GetDuration();
        }
        // The stored seek is applied only by core type 2, then cleared.
        if ((this.bufferPercent2 >= 0) && (2 == this.curPlayType)) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "onPrepared, seekWhenPrepared = " + this.bufferPercent2);
            try {
                this.player.SeekTo(this.bufferPercent2, 2);
            } catch (Exception exception) {
                Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
                        "onPrepared, seekTo : " + exception.toString());
            }
            this.bufferPercent2 = -1;
        }
        // After a core switch the client gets info 22 and the saved state decides what happens
        // next.
        if (this.isPaused) {
            if (this.eventListener != null) {
                this.eventListener.onInfo(this, 22, null);
            }
            // A switch from RUNNING restarts the new core at once, unless the old core was paused
            // or pausing in a seek. In that case the video stays PREPARED for the next start().
            if (this.playerState == PlayerMgrState.STATE_RUNNING) {
                if ((this.basePlayerState == IPlayerBase.PlayerState.PAUSED)
                        || (this.basePlayerState == IPlayerBase.PlayerState.PAUSED_SEEKING)) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "switch onPrepared, last state is pause");
                    this.playerState2 = PlayerMgrState.STATE_PREPARED;
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "switch onPrepared, last state is running");
                    try {
                        if (null == this.player) {
                            Logger.log("MediaPlayerManager.java", 0, 10,
                                    "MediaPlayerMgr",
                                    "PLAYER_PREPARED, switchpalyer, pointer is null");
                        } else {
                            Logger.log("MediaPlayerManager.java", 0, 40,
                                    "MediaPlayerMgr",
                                    "PLAYER_PREPARED, switchpalyer, start auto");
                            this.playerState2 = PlayerMgrState.STATE_RUNNING;
                            this.player.Start();
                        }
                    } catch (Exception exception1) {
                        Logger.log("MediaPlayerManager.java", 0, 20,
                                "MediaPlayerMgr",
                                "StartVideo, Exception happened: " + exception1.toString());
                        Logger.logException("MediaPlayerMgr", exception1);
                    }
                }
            } else if (this.playerState == PlayerMgrState.STATE_PREPARED) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "switch onPrepared, last state is prepared");
            } else if (this.playerState == PlayerMgrState.STATE_PREPARING) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "switch onPrepared, last state is preparing");

                // A switch while the first open was still preparing is handled like a first
                // prepare.
                this.qualityReport.setAverageBitrate(this.retryInfo.averageBitrate);
                this.qualityReport.setVideoDuration((int) getDuration());

                if (!this.hasMidAd) {
                    this.reportManager.onVideoPrepared();
                }

                if ((!this.hasMidAd) && (!this.hasReportedPlay)) {

                    this.qualityReport.onEnterPrepared();
                    this.reportManager.reportPlay(0, 0, 0, 0, "");
                    Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报",
                            "正片缓冲就绪上报播放量");
                    this.qualityReport.reportPlayCount(this.context, this.playUrl, 0, 10,
                            this.adCount, this.adPosition, playerIndex,
                            this.bufferPercent3, this.videoInfo.getExtraParamsMap());

                    this.adCount = 1;
                }
                if ((this.preAdState != VideoAdState.AD_STATE_NONE)
                        && (this.preAdState != VideoAdState.AD_STATE_DONE)) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "PLAYER_PREPARED, ad is playing, so wait");
                } else {
                    if (this.eventListener != null) {
                        if ((this.videoView != null)
                                && (!this.videoView.isSurfaceReady())) {
                            this.waitingForSurface = true;
                            Logger.log("MediaPlayerManager.java", 0, 20,
                                    "MediaPlayerMgr",
                                    "PLAYER_PREPARED, switch player, surface not ready:, wait surface create");
                        } else {
                            this.eventListener.onVideoPrepared(this);
                        }
                    }
                }
                applyProxySource(this.playId);
            }
        } else {
            // First prepare: the average download speed and duration go into the quality report.
            this.qualityReport.setAverageBitrate(this.retryInfo.averageBitrate);
            this.qualityReport.setVideoDuration((int) getDuration());

            if (!this.hasMidAd) {
                this.reportManager.onVideoPrepared();
            }

            // Prepared reports and the play count go out once per fresh open, not for restarts or
            // switches.
            if ((!this.hasMidAd) && (!this.hasReportedPlay)) {

                this.qualityReport.onEnterPrepared();
                this.reportManager.reportPlay(0, 0, 0, 0, "");
                Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报",
                        "正片缓冲就绪上报播放量");
                this.qualityReport.reportPlayCount(this.context, this.playUrl, 0, 10,
                        this.adCount, this.adPosition, playerIndex,
                        this.bufferPercent3, this.videoInfo.getExtraParamsMap());

                this.adCount = 1;
            }
            if ((this.preAdState != VideoAdState.AD_STATE_NONE)
                    && (this.preAdState != VideoAdState.AD_STATE_DONE)) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "PLAYER_PREPARED, pre ad is playing, so wait, state: " + this.preAdState);
            } else {
                // A restart waits while a pause ad or mid-roll is playing.
                if ((this.hasMidAd)
                        && ((this.pauseAdState == VideoAdState.AD_STATE_PLAYING) || (this.midAdState == VideoAdState.AD_STATE_PLAYING))) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + this.midAdState);
                } else {
                    if (this.eventListener != null) {
                        if ((this.videoView != null)
                                && (!this.videoView.isSurfaceReady())) {
                            this.waitingForSurface = true;
                            Logger.log("MediaPlayerManager.java", 0, 20,
                                    "MediaPlayerMgr",
                                    "PLAYER_PREPARED, surface have not create, wait surface create");
                        } else {
                            this.eventListener.onVideoPrepared(this);
                        }
                    }
                }
            }
            applyProxySource(this.playId);
        }
    }

    /**
     * Ends the main video outside IDLE, STATE_STOPPED_CAN_CONTINUE and COMPLETE. It moves to
     * COMPLETE, stops the proxy play, pause ad and capture, collects core stats, drops the core
     * and sends the end reports. A post-roll with an ad starts or prepares. Otherwise the session
     * resets and the client gets onPermissionTimeout for limited plays, onCompletion for the rest.
     */
    private void handleComplete(Message message) {

        if ((this.playerState2 == PlayerMgrState.STATE_IDLE)
                || (this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
                || (this.playerState2 == PlayerMgrState.STATE_COMPLETE)) {
            Logger.log("MediaPlayerManager.java", 0,
                    10, "MediaPlayerMgr",
                    "IPlayerBase.PLAYER_COMPLETE, state error: " + this.playerState2);
            return;
        }
        this.playerState2 = PlayerMgrState.STATE_COMPLETE;
        if ((this.playId > 0) && (this.proxyFacade != null)) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                    Integer.valueOf(this.playId));
            this.proxyFacade.stopPlay(this.playId);
            this.proxyFacade.setDownloadListener(null);
            this.playId = 0;
        }
        if (this.adHelper != null) {
            this.adHelper.stop();
        }
        if (this.captureHelper != null) {
            this.captureHelper.stop();
        }
        // Decoder, renderer, source and buffer stats are read before the core reference goes.
        if (this.player != null) {
            this.qualityReport.setDecoderStat(this.player.getDecoderStat());
            this.qualityReport.setRendererStat(this.player.getRendererStat());
            this.qualityReport.setSourceStat(this.player.getSourceStat());
            this.qualityReport.setBufferStat(this.player.getBufferStat());
        }
        // The core reference is dropped without a Stop call.
        this.player = null;
        long curTime = System.currentTimeMillis();
        if (this.reportEnabled) {
            this.mPlayStateTracker.setState(4);
            this.mPlayStateTracker.setEndTime(curTime);

            this.qualityReport
                    .reportPlayState(this.context, this.mPlayStateTracker, playerIndex);
        }

        if (this.reportManager != null) {
            this.reportManager.onVideoComplete(); // 正片结束事件通知
        }

        reportQualityInfo();
        resetStatCounters();

        // The post-roll learns of the completion before its ad is checked.
        if (this.postAdController != null) {
            this.postAdController.onMainVideoComplete();
        }

        if ((this.postAdController != null) && (this.postAdController.hasAd())) {
            // A prepared post-roll starts now. Otherwise it prepares, and the client is told it is
            // preparing.
            if (VideoAdState.AD_STATE_PREPARED == this.postAdState) {
                this.postAdController.start();
                this.postAdState = VideoAdState.AD_STATE_PLAYING;
                if (this.eventListener != null) {
                    this.eventListener.onPostrollAdPrepared(this,
                            this.postAdController.getAdDuration());
                }
            } else {
                this.postAdState = VideoAdState.AD_STATE_PREPARING;

                if (this.eventListener != null) {
                    this.eventListener.onPostrollAdPreparing(this);
                }

                this.postAdController.prepare();
            }
        } else {
            if (this.postAdController != null) {
                this.postAdController.release();
            }
            reset();
            // A live play with a request time ends with onPermissionTimeout when a listener
            // exists.
            if ((this.liveRequestTime != 0L)
                    && (this.videoInfo.getPlayType() == 1)) {
                if (this.eventListener != null) {
                    this.liveRequestTime = 0L;
                    this.hasAdInfo = false;
                    this.eventListener.onPermissionTimeout(this);
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "In Play limited!mOnPermissionTimeoutListener is null!",
                            Integer.valueOf(this.playId));
                    if (this.eventListener != null) {
                        this.eventListener.onCompletion(this);
                    }
                }
            } else if ((this.netVideoInfo != null)
                    && (2 != this.netVideoInfo.getState())
                    && (this.videoInfo.getPlayType() == 2)) {
                // A limited VOD (state not 2) gets onPermissionTimeout. onCompletion follows only
                // if that returns false.
                if (this.eventListener != null) {
                    this.liveRequestTime = 0L;
                    this.hasAdInfo = false;
                    if (!this.eventListener.onPermissionTimeout(this)) {
                        Logger.log("MediaPlayerManager.java", 0, 40,
                                "MediaPlayerMgr",
                                "In Play limited!mOnPermissionTimeoutListener is null!",
                                Integer.valueOf(this.playId));
                        if (this.eventListener != null) {
                            this.eventListener.onCompletion(this);
                        }
                    }
                }
            } else {
                if (this.eventListener != null) {
                    this.eventListener.onCompletion(this);
                }
            }
        }
    }

    /**
     * Hands the proxy's play info for mPlayID to the core: vinfo, key, sync time, the first TS and
     * the M3U8. It does nothing without a core, a facade or info.
     */
    private void applyProxySource(int mPlayID) {
        if ((null != this.player) && (null != this.proxyFacade)) {
            mp4InfoResponse info = this.proxyFacade.getPlayInfo(mPlayID);
            if (null == info) {
                return;
            }
            if (null != this.player) {
                this.player.setProxyPlayInfo(info.getvinfo(), info.getkey(),
                        info.syncTime(), info.getTS(0), info.getM3U8(), 0);
            } else {
                Logger.log("MediaPlayerManager.java", 1569, 20,
                        "MediaPlayerMgr", "mMediaPlayer is NULL");
            }
        }

    }

    /**
     * Creates the core for the type, 1 for the system player and anything else for the
     * self-developed one, then applies options: timeout and retry count, the user's uin, the
     * isDrmEnabled and isHeadless flags, and option 6 for plays other than type 2. A failed
     * self-player creation becomes InternException 106.
     */
    private void createPlayer(int playerType) {

        // curPlayType records the type even if creation then fails.
        this.curPlayType = playerType;
        if (1 == playerType) {
            this.player = PlayerBaseFactory.CreateSystemMediaPlayer(this.context, this.handler, this.videoView);
        } else {
            try {
                this.player = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(this.context, this.handler, this.videoView);
            } catch (Exception e) {
                throw new InternException(106, e.toString());
            }
            // The self player takes screenshot mode on screenshot pages, or when the info
            // response's hevc flag set forceLocal.
            if ((this.videoInfo.isScreenShotPage())
                    || (forceLocal)) {
                this.player.setScreenShotMode(true);
            }
        }
        // custom timeout and retry count, else the configured defaults
        if ((this.bufferCount > 0) && (this.bitrate >= 0)) {
            this.player.setOption(2, String.valueOf(this.bufferCount));
            this.player.setOption(3, String.valueOf(this.bitrate));
        } else {
            // For example, a max_play_timeout of 30 sets option 2 to 30000.
            this.player.setOption(2, String
                    .valueOf(MediaPlayerConfig.PlayerConfig.max_play_timeout * 1000));

            this.player.setOption(3, String.valueOf(MediaPlayerConfig.PlayerConfig.max_retry_times));
        }

        this.player.setOption(1, this.userInfo.getUin());
        // isDrmEnabled holds the loop flag from setLoopback, and isHeadless holds the mute flag
        // from setOutputMute.
        if (this.isDrmEnabled) {
            this.player.setDrmEnabled(this.isDrmEnabled);
        }
        if (this.isHeadless) {
            this.player.setHeadless(this.isHeadless);
        }
        if (2 != this.videoInfo.getPlayType()) {
            this.player.setOption(6, String.valueOf(1));
        }

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "To create: "
                + describeError(this.languageNames, playerType));
    }

    /**
     * Reopens the stored URLs in a new core of the given type at the given position. The error
     * handlers use it to switch or retry cores. A coded failure stops the proxy play and reports
     * its code. Any other failure reports 102 with the proxy's error code.
     */
    void openPlayerWithPosition(int playerType, int startPosition) {
        try {

            this.curPlayType = playerType;
            this.playerState2 = PlayerMgrState.STATE_PREPARING;

            createPlayer(playerType);

            // isOnline is 1 for live and 2 for every other type.
            int isOnline = 1;
            if (this.videoInfo.getPlayType() != 1) {
                isOnline = 2;
            }
            this.player.openVideo(this.playUrl, this.urlList, isOnline, this.errorCode,
                    startPosition, this.endPosition, this.videoInfo.isOnlyAudio());
        } catch (InternException invalidSurfaceException) {
            Logger.logException("MediaPlayerMgr", invalidSurfaceException);
            Logger.log("MediaPlayerManager.java", 0, 10,
                    "MediaPlayerMgr",
                    "openPlayerWithPosition,open error: " + invalidSurfaceException.toString());
            if ((this.playId > 0) && (null != this.proxyFacade)) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                        Integer.valueOf(this.playId));
                this.proxyFacade.stopPlay(this.playId);
                this.proxyFacade.setDownloadListener(null);
            }

            notifyError(123, invalidSurfaceException
                            .getErrorCode(), 0, 0, "",
                    null);
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10,
                    "MediaPlayerMgr",
                    "openPlayerWithPosition,open error: " + e.toString());
            int proxyError = 0;
            if ((this.playId > 0) && (null != this.proxyFacade)) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                        Integer.valueOf(this.playId));
                proxyError = this.proxyFacade
                        .getErrorCode(this.playId);
                this.proxyFacade.stopPlay(this.playId);
                this.proxyFacade.setDownloadListener(null);
            }
            notifyError(123, 102, proxyError, 0, "", null);
        }

    }

    /**
     * Replaces a failing local file with its online copy. It rebuilds the URL through the proxy
     * for format 6, or from the clip info for format 7, then reopens at the given position. Other
     * formats and an empty URL stop the proxy play and report 123/100 or 123/107.
     */
    private void openLocalVideoByOnline(int playerType, int startPosition) {
        try {

            // isCgiDone lets onSurfaceCreated open the player if the surface arrives later.
            this.isCgiDone = true;
            this.curPlayType = playerType;
            this.playerState2 = PlayerMgrState.STATE_PREPARING;

            createPlayer(playerType);
            String url;
            String secondaryUrl;
            if ((6 == this.errorCode)
                    && (null != proxyFacade)) {
                url = proxyFacade.buildPlayUrl(this.playId, true);

                secondaryUrl = this.proxyFacade.buildSecondaryUrl(this.playId, true);
            } else if ((7 == this.errorCode)
                    && (null != this.clipInfo)) {
                url = clipInfo.getPlayClipXmlOnline();

                secondaryUrl = "";
            } else {
                Logger.log("MediaPlayerManager.java", 0, 10,
                        "MediaPlayerMgr",
                        "openLocalVideoByOnline, fmt error: " + this.errorCode);
                int proxyError = 0;
                if ((this.playId > 0) && (null != this.proxyFacade)) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                            Integer.valueOf(this.playId));
                    proxyError = this.proxyFacade.getErrorCode(this.playId);
                    this.proxyFacade.stopPlay(this.playId);
                    this.proxyFacade.setDownloadListener(null);
                }
                notifyError(123, 100, proxyError, 0, "", null);
                return;
            }

            if (TextUtils.isEmpty(url)) {
                Logger.log("MediaPlayerManager.java", 0, 10,
                        "MediaPlayerMgr",
                        "openLocalVideoByOnline, build url is null");
                int proxyError = 0;
                if ((this.playId > 0) && (null != this.proxyFacade)) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                            Integer.valueOf(this.playId));
                    proxyError = this.proxyFacade.getErrorCode(this.playId);
                    this.proxyFacade.stopPlay(this.playId);
                    this.proxyFacade.setDownloadListener(null);
                }
                notifyError(123, 107, proxyError, 0, "", null);
                return;
            }
            Logger.log("MediaPlayerManager.java", 0, 20,
                    "MediaPlayerMgr", "openLocalVideoByOnline, mLastUrl: " + url);
            this.playUrl = url;

            // cid takes the secondary URL when one is built, else the play URL.
            this.cid = (TextUtils.isEmpty(secondaryUrl)
                    ? this.playUrl
                    : secondaryUrl);
            int isOnline = 1;
            if (this.videoInfo.getPlayType() != 1) {
                isOnline = 2;
            }

            this.player.openVideo(this.playUrl, this.urlList, isOnline,
                    this.errorCode, startPosition, this.endPosition,
                    this.videoInfo.isOnlyAudio());
        } catch (InternException invalidSurfaceException) {
            Logger.logException("MediaPlayerMgr", invalidSurfaceException);
            Logger.log("MediaPlayerManager.java", 0, 10,
                    "MediaPlayerMgr",
                    "openLocalVideoByOnline error: " + invalidSurfaceException.getErrorMessage());
            int proxyError = 0;
            if (this.playId > 0) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                        Integer.valueOf(this.playId));
                proxyError = this.proxyFacade.getErrorCode(this.playId);
                this.proxyFacade.stopPlay(this.playId);
                this.proxyFacade.setDownloadListener(null);
            }
            notifyError(123, invalidSurfaceException
                            .getErrorCode(), proxyError, 0, "",
                    null);
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);
            Logger.log("MediaPlayerManager.java", 0, 10,
                    "MediaPlayerMgr",
                    "openLocalVideoByOnline,open error: " + e.toString());
            int proxyError = 0;
            if (this.playId > 0) {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr",
                        "FacadeFactory.getFacade().stopPlay(mPlayID=%d)",
                        Integer.valueOf(this.playId));
                proxyError = this.proxyFacade.getErrorCode(this.playId);
                this.proxyFacade.stopPlay(this.playId);
                this.proxyFacade.setDownloadListener(null);
            }
            notifyError(123, 102, proxyError, 0, "", null);
        }
    }

    /**
     * Shares code 900008 with the play-after-ad message, so the handler runs playAfterAd with arg1
     * as its flag.
     */
    private static final int MSG_AUDIO_FOCUS = 900008;

    /**
     * sampleBitrate also divides by it, so a window of 5 ticks spans 2000 ms.
     */
    private static final int BUFFERSIZE_FOR_BITRATE_SAMPLE = 400; // 统计定时器周期(毫秒)

    private Timer progressTimer;

    private final int presetCode = 0;

    private final int presetLevel = 0;

    private final int presetMode = 0;

    private final int presetType = 0;

    private final int presetSize = 0;

    /**
     * Task scheduled by startStatTimer at a fixed 400 ms rate. stopStatTimer cancels it and sets
     * it to null.
     */
    private LiveProgramInfoTask liveInfo;

    /**
     * Final error path. In IDLE it only logs. While a pre-roll is active the error is either
     * parked in pendingError with state ERROR, when PlayerUtils.deferErrorDuringPreAd is set, or
     * the pre-roll is ended first. Then the reports go out, the player code is mapped to a client
     * code, the session resets, and the client's onError gets the mapped code.
     */
    final void notifyError(int kind, int arg, int cause, int flags, String msg, Object payload) {
        if (playerState2 == PlayerMgrState.STATE_IDLE) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "callOnErrorCB, state error, model:" + kind + ",what = " + arg + ",extra= " + flags);
            return;
        }

        if (preAdState == VideoAdState.AD_STATE_CGIING || preAdState == VideoAdState.AD_STATE_PLAYING
                || preAdState == VideoAdState.AD_STATE_PREPARING || preAdState == VideoAdState.AD_STATE_PREPARED) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "callOnErrorCB, preAd is running, so wait, model:" + kind + ",what = " + arg + ",extra= "
                            + flags);
            if (PlayerUtils.deferErrorDuringPreAd) {
                playerState2 = PlayerMgrState.STATE_ERROR;
                pendingError = new PendingMessage();
                pendingError.type = kind;
                pendingError.arg1 = arg;
                pendingError.arg2 = cause;
                pendingError.flags = flags;
                pendingError.message = msg;
                pendingError.payload = payload;

                return;

            }
            // Without deferral, the pre-roll is closed and marked done before the error goes out.
            if (preAdController != null) {
                preAdState = VideoAdState.AD_STATE_DONE;
                preAdController.closeVideo();

            }
           

        }

        if (null != reportManager) {
            reportManager.onError(kind, arg, cause, flags, msg);
        }

        if (null != qualityReport) {
            qualityReport.setErrCode(arg);
            qualityReport.setDownLastError(cause);
            long current = System.currentTimeMillis();
            // An open seek record is closed with state 3.
            if (reportEnabled) {
                mPlayStateTracker.setState(3);
                mPlayStateTracker.setEndTime(current);
                qualityReport.reportPlayState(context, mPlayStateTracker, playerIndex);
            }

            // Decoder and block stats come from the core before reset drops it.
            if (null != player) {
                qualityReport.setUseOmx(player.getUseOmx());
                qualityReport.setUseOmxRet(player.getUseOmxRet());
                qualityReport.setBlockTime1(player.getBlockTime());
                qualityReport.setHaPlayerErrorCode(player.getHaErrorCode());
            }

            reportQualityInfo();
            resetStatCounters();
        }

        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                "callOnErrorCB = " + kind + ",what = " + arg + ",extra= " + flags);

        int newError;
       
        // After a core switch from a running or prepared video: 2001 maps to 202, 1006 and 1007 to
        // 203, anything else to 204.
        if (isPaused && (playerState == PlayerMgrState.STATE_RUNNING || playerState == PlayerMgrState.STATE_PREPARED)) {
            
            if (2001 == arg) {
                newError = 202;
            } else if (1006 == arg || 1007 == arg) {
                newError = 203;
            } else {
                newError = 204;
            }

        } else {
            // 准备过程错误
            if (2011 == arg || 2012 == arg || 2013 == arg || 1001 == arg || 1003 == arg || 1004 == arg || 1005 == arg
                    || 1012 == arg || 1013 == arg || 1008 == arg) {
                // For example, 1003 maps to 201, 2042 to 204, 2005 to 203, 1000 to 200, and an
                // unlisted 9999 passes through unchanged.
                newError = 201;
            } else if (2041 == arg || 2042 == arg || 1009 == arg || 1010 == arg || 1002 == arg || 1011 == arg) {
                newError = 204;
            } else if (1006 == arg || 1007 == arg || 2005 == arg) {
                newError = 203;
            } else if (2001 == arg) {
                newError = 202;
            } else if (2000 == arg || 1000 == arg) {
                newError = 200;
            } else {
                newError = arg;
            }
        }

        // reset runs before the callback, so a client reopening from onError finds the manager
        // IDLE, as the open calls require.
        reset();
        resetStatCounters();

        player = null;// 在回调前设置player为null;

        if (null != eventListener) {
            eventListener.onError(this, kind, newError, flags, msg, payload);

        }

    }

    /**
     * 取错误码对应的描述，找不到时返回 "Unknown(id=...)"
     */
    private String describeError(SparseArray<String> source, int errorType) {

        int index = source.indexOfKey(errorType);
        if (index >= 0) {
            return source.get(errorType);
        } else {
            return "Unknown(id=" + errorType + ")";
        }

    }

    /**
     * Returns every session field to its idle value and releases session objects: audio focus, ad
     * controllers, the live request, the danmu view, queued handler messages and the handler
     * thread. stop, errors and completion all end here. Listeners stored in eventListener are
     * kept.
     */
    final void reset() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "reset, game over");
        // 释放音频焦点
        if (null != audioManager) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        isAudioFocusGranted = false;
        isAttachPending = false;
        player = null;// 先设null，防止view消毁后异步回调传进来使用
        // IDLE is set early so that state checks in callbacks running during the release see the
        // session as ended.
        playerState2 = PlayerMgrState.STATE_IDLE;

        preAdState = VideoAdState.AD_STATE_NONE;
        midAdState = VideoAdState.AD_STATE_NONE;
        postAdState = VideoAdState.AD_STATE_NONE;
        tailAdState = VideoAdState.AD_STATE_NONE;
        pauseAdState = VideoAdState.AD_STATE_NONE;

        lastMgrState = PlayerMgrState.STATE_IDLE;
        playerState = PlayerMgrState.STATE_IDLE;
        basePlayerState = IPlayerBase.PlayerState.IDLE;

        isCgiDone = false;
        stopStatTimer();

        errorCode = 0;
        isPaused = false;
        errorType = 0;
        bufferPercent = 0;
        // The next open starts at 0 unless it supplies a position.
        startPosition = 0;
        cachedDuration = 0;
        playTag = "";
        // Switch and restart flags are cleared, so a later open counts as fresh.
        hasReportedPlay = false;
        hasMidAd = false;
        isContinueOverride = false;
        playId = -1;
        preAdCount = 0;

        adCount = 0;
        adIndex = 0;
        cgiRetryCount = 0;
        adPosition = 0;
        downloadStatus = 1;
        isAutoPlay = false;

        isBuffering2 = false;
        adStartTime = 0;
        hasSwitched = false;
        bitrateIndex = 0;
        isAdSkipped = false;
        reportEnabled = false;
        isCompleted = false;
        isAdPlaying = false;

        isDrmEnabled = false;
        isHeadless = false;

        // No seek is waiting for a prepare.
        bufferPercent2 = -1;

        isAacFallback = false;
        
        forceLocal = false;

        // Info from the old video is dropped, which also ends preview-limit checks.
        reportCallback = null;
        netVideoInfo = null;
        postAdList = null;
        preAdList = null;
        // Views must be changed on the main thread. Off it, the danmu view removal and the view
        // reset are posted to TaskExecutor.
        if (null != videoView && Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (null != videoView) {
                        if (null != videoView && null != danmuController) {
                            ((FrameLayout) videoView).removeView(danmuController.getView());
                            danmuController = null;
                        }
                        videoView.resetView();
                    }

                }
            });
        } else {
            if (null != videoView) {
                if (null != videoView && null != danmuController) {
                    ((FrameLayout) videoView).removeView(danmuController.getView());
                    danmuController = null;
                }
                videoView.resetView();
            }
        }
        // Each controller loses its listener before release, so no late ad callback reaches the
        // manager.
        if (null != preAdController) {
            try {
                preAdController.setAdListener((VideoAdController.VideoAdListener) null);

                preAdController.release();
                preAdController = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        }

        if (null != midAdController) {
            try {
                midAdController.setListener((MidAdController.Listener) null);
               
                midAdController.release();
                midAdController = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        }
        
        if (null != adHelper) {
            try {
                adHelper.setListener(null);
                adHelper.release();
                adHelper = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }

        }
        if (null != adLoader) {
            try {
                adLoader.setListener((VideoAdLoader.Listener) null);
                adLoader.release();
                adLoader = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        }

        if (null != postAdController) {
            try {
                postAdController.setListener((PostAdController.Listener) null);
               
                postAdController.release();
                postAdController = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }

        }

        if (null != liveManager) {
            liveManager.setListener(null);

        }
        // Queued handler messages are dropped, so no pending event acts on the reset session.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ApkMemoryUtils.isRunning()) {
            ApkMemoryUtils.stop();
        }

        // The live request stops only when an id was issued.
        if (livePlayId > 0 && null != liveManager) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "reset, stop livePlay, mLivePlayID: " + livePlayId);
            liveManager.stopPlay(livePlayId);
            livePlayId = -1;
            liveProgInfo = null;
        }

        // The thread quits and is set to null. initHandlerThread makes a new one on the next open.
        if (null != handlerThread) {
            handlerThread.quit();
            handlerThread = null;
        }

    }

    /**
     * Clears per-play stat counters. It runs before each proxy play and after every end report.
     */
    private void resetStatCounters() {

        lastTotalFlow = 0L;
        hasStarted = false;
        isDanmuEnabled = false;
        danmuCount = 0;
        bufferSpeedKb = 0;
        bufferNetType = 0;

        isBuffering = false;
        bufferStartMs = 0;

        bufferPercent3 = 0;

    }

    /**
     * Starts the 400 ms stat tick once. Later calls keep the running timer and task.
     */
    private
    void startStatTimer() {

        if (null == liveInfo) {
            liveInfo = new LiveProgramInfoTask(this);
            liveInfo.setRunning(true);
        }

        if (null == progressTimer) {

            try {
                progressTimer = new Timer("MediaPlayerManager.startStatTimer");
                progressTimer.scheduleAtFixedRate(liveInfo, 0, 400);
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);

            }
        }

    }

    /**
     * Cancels the tick task and the timer and sets both to null, so startStatTimer can create new
     * ones. Failures are only logged.
     */
    private void stopStatTimer() {
        try {
            if (null != liveInfo) {
                liveInfo.setRunning(false);
                liveInfo.cancel();

                liveInfo = null;

            }

            if (null != progressTimer) {
                progressTimer.purge();
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            Logger.logException("MediaPlayerMgr", e);

        }
    }

    /**
     * 在到片尾时，对即将出现的片尾广告和暂停广告进行预加载
     */
    protected
    void checkPreLoadAd() {
        // For example, with a 600000 ms duration every tick past 597000 calls informPreLoad.
        if (!UIconfig.Preload.disabled && null != controller) {
            if (getDuration() > 0 && getCurrentPostion() > getDuration() - 3 * 1000) {

                controller.informPreLoad();
            }
           
        }
    }

    /**
     * Runs on stat ticks. On every maxBufferSec-th tick while the core plays, it turns the device
     * traffic delta into bytes per second and adds it to the running average. For example, 1000000
     * bytes over 5 ticks gives 1000000 * 1000 / 2000 = 500000 B/s.
     */
    protected
    void sampleBitrate() {
        // A stalled or stopped core also resets the traffic baseline, so the next delta does not
        // include the idle time.
        if (!isPlayerRunning()) {

            lastTotalFlow = 0L;
            return;
        }
        // midAdCount counts ticks here.
        midAdCount++;
        if (midAdCount < maxBufferSec) {
            return;
        }
        midAdCount = 0;
        long speed = 0;
        long totalFlow = 0;
        totalFlow = SystemUtils.getTotalTraffic(context);
        speed = (long) (((totalFlow - lastTotalFlow) * 1000.0) / (maxBufferSec * BUFFERSIZE_FOR_BITRATE_SAMPLE));
        lastTotalFlow = totalFlow;

        boolean sampleCheck = speed >= 0 && speed < 8388608; // 网速大于8M属于异常
        if (!sampleCheck) { // 异常值，不做统计
            return;
        }
        qualityReport.updateMaxDownload(speed);
        if (null != reportManager) {
            reportManager.onDownloadSpeed((int) (speed / 1024));
        }
        retryInfo.position++;
        retryInfo.cacheMisses += speed;

        if (retryInfo.position > 0) {
            // The average is in KB/s. A sum of 1500000 over 3 samples gives 500000 / 1024 = 488.
            retryInfo.averageBitrate = (retryInfo.cacheMisses / retryInfo.position) / 1024;
            // The download size is reported on samples 10, 20 and so on, and the average speed on
            // samples 1, 11, 21 and so on.
            if (retryInfo.position % 10 == 0) {
                qualityReport.setDownloadSize(retryInfo.averageBitrate);
            }

            if (retryInfo.position % 10 == 1) {
               
                if (null != reportManager) {
                    reportManager.onAverageSpeed(retryInfo.averageBitrate);
                }

            }
        }

    }

    /**
     * Per-tick monitor. It enforces the preview limit, detects the real start and stalls by
     * comparing the position with the previous tick, triggers mid-roll, in-video, next-video and
     * post-roll ad loads, and keeps the position for the next tick.
     */
    protected
    void checkBuffering() {
    	
        int curPosition = (int) getCurrentPostion();
        //任何情况下，非vip用户不能播放超过预览时间的视频
        if(null != netVideoInfo && 2 != netVideoInfo.getState()
        		&& 2 == videoInfo.getPlayType()
        		&& curPosition >= netVideoInfo.getPrePlayTime() * 1000L){
        	Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "checkBuffing(), vod handlePermissionTimeout!");
        	// The timeout itself runs on the handler thread, not the timer thread.
        	if(null != handler){
        		handler.post(new Runnable(){
					@Override
					public void run() {
						handlePermissionTimeout(null);
					}
        		});
        	}
        	return;
        }
        
        // Everything below runs only while the core plays.
        if (!isPlayerRunning()) {
            return;
        }

        if (null != reportManager) {
            reportManager.onPlayPosition(curPosition);
        }
        // For example, a previous position of 10000 and a current one of 10400 are different,
        // nonzero and less than 1000 apart, so real play has begun and isDanmuEnabled turns true.
        if (curPosition != bufferStartMs && curPosition != 0 && bufferStartMs != 0 && curPosition - bufferStartMs < 1000
                && !isDanmuEnabled) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "CheckWaitMediaData:RealStartPlay:mLastPosition = "
                    + bufferStartMs + ",mCurPosition = " + curPosition);
            isDanmuEnabled = true;
        }
        // A mid-roll slot that matches is taken from the list, and the load goes through
        // TaskExecutor to the handler.
        if (isNeedRequestMidAd(curPosition)) {
            midAdState = VideoAdState.AD_STATE_CGIING;

            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callToLoadMidVideoAd();
                }
            });

        }

        // An in-video slot sets its state and asks the handler to load it.
        if (isNeedRequestIvbAd(curPosition)) {
            tailAdState = VideoAdState.AD_STATE_CGIING;

            handler.sendEmptyMessage(MSG_LOAD_IVB_AD);

        }
       
		if(bufferSec==0){
			bufferSec = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid()).preload_nextad_beforetimes * 1000;
		}
		
        if (!isBuffering2 && PlayerUtils.adEnabled) {
            // For example, with a duration of 600000, position 585000, end 0 and a lead of 20000:
            // 15000 <= 20000 and a next vid exists, so the next video's ad preloads.
            if ((cachedDuration - curPosition - endPosition) <=  bufferSec && !TextUtils.isEmpty(videoInfo.getNextVid())) {
                isBuffering2 = true;
                if(preAdController == null){
                	preAdController = VideoAdFactory.create(context, videoView, adContext);
                }
                
                if(preAdController!=null){
                	if(userInfoListener!=null) {
                		userInfo = userInfoListener.onGetUserInfo(this);
                	}
                	preAdController.preLoadNextAd(videoInfo, playTag, userInfo);
                	isBuffering2 = true;
                }
              
            }

        }
        
        final int POSTROLL_AD_PREPARE_TIME = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid()).get_postroll_ad_time*1000;
       
        // For example, a 10 s setting starts the post-roll request once 10000 ms or less remain.
        // Live plays never request one.
        if (VideoAdState.AD_STATE_NONE == postAdState
                && PlayerUtils.adEnabled && (getDuration() - curPosition - endPosition) <=  POSTROLL_AD_PREPARE_TIME
                && 1 != videoInfo.getPlayType()) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "start load postrollAd ,mCurPosition = " + curPosition
                    + ", endPosition: " + endPosition + ",dura: " + getDuration());

            postAdState = VideoAdState.AD_STATE_CGIING;
            handler.sendEmptyMessage(MSG_LOAD_POSTROLL_AD);
        }

        // Six ticks, about 2.4 s, at the same position start a buffering report. The first moving
        // tick ends it, and every moving tick adds 400 ms of play time.
        if (true == isDanmuEnabled) {
            if (curPosition == bufferStartMs) {
                danmuCount++;

                if (danmuCount >= 6) {
                    // isBuffering keeps one stall from being reported twice.
                    if (!isBuffering) {// 保险处理，防止重复上报
                        // After a seek or in a switch, buffering is reported as drag buffering.
                        if (qualityReport.isDragged() || hasReportedPlay) {
                            qualityReport.setVidRequest(qualityReport.getVid());
                            qualityReport.onStartDragBuffering(curPosition);
                            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                                    "startBufferingAfterDrag");
                        } else {
                            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "startBuffering");
                            qualityReport.onStartBuffering(curPosition);
                        }

                        isBuffering = true;
                    }

                }
            } else {
                if (true == isBuffering) {
                    if (qualityReport.isDragged() || hasReportedPlay) {

                        qualityReport.onFinishDragBuffering(curPosition, 0, bufferSpeedKb,
                                bufferNetType, SystemUtils.getNetworkStatus(context));
                        Logger.log("MediaPlayerManager.java", 0, 50, "MediaPlayerMgr",
                                "finishBufferingAfterDrag");
                    } else {
                        qualityReport.onFinishBuffering(curPosition, 0, bufferSpeedKb, bufferNetType,
                                SystemUtils.getNetworkStatus(context));
                        Logger.log("MediaPlayerManager.java", 0, 50, "MediaPlayerMgr", "finishBuffering");
                    }

                    isBuffering = false;
                }
                qualityReport.addPlayTime(BUFFERSIZE_FOR_BITRATE_SAMPLE);
                danmuCount = 0;
            }

        } else if (1 != videoInfo.getPlayType()) {
        }
        // The position is kept for the next tick's comparison.
        bufferStartMs = curPosition;
    }

    /**
     * Finishes the quality report: device and network info, proxy version, open loading or
     * switching phases, a failed start for play type 2, the proxy's byte counts. Then it is sent
     * and the reporter hears the play ended.
     */
    private
    void reportQualityInfo() {
        if (null != qualityReport) {
            qualityReport.setDeviceInfo(SystemUtils.getDeviceInfo());
            qualityReport.setNetworkInfo(SystemUtils.getNetworkInfo(context));
            final String str = ProxyStatus.getProxyVersion();
            if (null != str && !TextUtils.isEmpty(str)) {
                qualityReport.setProxyVer(str);
            }

            if (qualityReport.isLoading()) {
                qualityReport.finishLoading();
            }
            if (qualityReport.isSwitching()) {
                qualityReport.finishSwitching();
            }
            if (qualityReport.getPlayType() == 2) {
                qualityReport.setStartFailed(hasStarted ? 0 : 1);
            }
            if (null != proxyFacade) {
                qualityReport.setTotalDownloadSize((int) proxyFacade.getDownloadSize(playId));
                qualityReport.setTotalUploadSize((int) proxyFacade.getUploadSize(playId));
            }
            qualityReport.report(context, SystemUtils.getNetworkType(context), hasStarted, bufferPercent3);
        }
        if (null != reportManager) {
            reportManager.onPlayEnd();
        }

    }

    /**
     * Requires video info, a context, the handler (so initHandlerThread must run first), a
     * non-empty vid, a play type from 1 to 5, and the listeners that eventListener.hasListeners
     * checks.
     */
    private
    boolean isValidInput(Context context2, TVK_PlayerVideoInfo videoInfo2, String tag, long position) {

        boolean isValid = false;
        if (null == videoInfo2) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "isValidForInParam ,videoInfo is null");
            return isValid;
        }

        if (null == context2) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "isValidForInParam ,context is null");
            return isValid;
        }

        if (null == handler) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "isValidForInParam ,eventHandler is null");
            return isValid;

        }

        if (TextUtils.isEmpty(videoInfo2.getVid()) || videoInfo2.getPlayType() < 1
                || videoInfo2.getPlayType() > 5) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "isValidForInParam ,videoInfo.getEpisode() is null or vid is empty or type wrong");

            return isValid;
        }

        if (null != eventListener && eventListener.hasListeners()) {
            isValid = true;
        } else {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "mOnVideoPreparedListener or mOnCompletionListener is null");

        }

        return isValid;
    }

    /**
     * Posts code 900008 with arg1 set to 1 or 0. handleMessage runs playAfterAd with that flag, so
     * after skipping a pre-roll this continues the main video.
     */
    private
    void sendAudioFocusMessage(boolean f) {
        Message msg = handler.obtainMessage(MSG_AUDIO_FOCUS);
        msg.arg1 = f ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * Throws before CGIED, because choosing needs the stream format. Direct URL types 4 and 5 pass
     * 0 instead of the format.
     */
    int choosePlayer() throws Exception {

        if (playerState2.ordinal() < PlayerMgrState.STATE_CGIED.ordinal()) {
            throw new Exception("choosePlayer, state error: " + playerState2);
        }

        if (4 != videoInfo.getPlayType() && 5 != videoInfo.getPlayType()) {
            final int pType = PlayerUtils.choosePlayerType(context, videoInfo, playTag, errorCode, forceLocal);
            return pType;
        } else {
            int vip = 0;

            final int pType = PlayerUtils.choosePlayerType(context, videoInfo, playTag, vip, forceLocal);
            return pType;
        }

    }

    /**
     * Subtitle and audio-track calls go to the core. Without one they return empty, null or false.
     */
    @Override
    public
    String getCurrentSubText() {
        return (null == player) ? "" : player.getCurrentSubText();
    }

    @Override
    public
    boolean setExternalSubtitlePath(String path, String name, int flags) {
        return (null == player) ? false : player.setExternalSubtitlePath(path, name, flags);
    }

    @Override
    public
    String[] getSubtitleList() {
        return (null == player) ? null : player.getSubtitleList();

    }

    @Override
    public
    boolean setCurrentSubtitle(int position) {
        return (null == player) ? false : player.setCurrentSubtitle(position);

    }

    @Override
    public
    String[] getAudioTrackList() {
        return (null == player) ? null : player.getAudioTrackList();
    }

    @Override
    public
    boolean setCurrentAudioTrack(int position) {
        return (null == player) ? false : player.setCurrentAudioTrack(position);
    }

    /**
     * Ensures a current definition, hd with its label when none is set and normalized otherwise,
     * and a definition list that holds at least it.
     */
    private TVK_NetVideoInfo fillDefaultDefinition(TVK_NetVideoInfo info) {
        if (null == info) {
            return null;
        }

        if (null == info.getCurDefinition()) {
            TVK_NetVideoInfo.DefnInfo defn = new TVK_NetVideoInfo.DefnInfo();
            defn.setmDefn("hd");
            defn.setmDefnName(definitionLabelMap.get("hd"));

            defn.setVip(0);
            info.setCurDefinition(defn);// 没有填充的话默认填充高清

        } else {
            info.setCurDefinition(normalizeDefinition(info.getCurDefinition()));
        }

        if (null == info.getDefinitionList()) {
            info.addDefinition(info.getCurDefinition());// 没有填充的话默认填充高清
        }

        return info;

    }

    /**
     * Adds a normalized definition to the list. Only for hd, an existing hd entry decides: the
     * same label keeps the old entry and skips the add, and a different label replaces it. Other
     * definitions are appended, duplicates included.
     */
    private TVK_NetVideoInfo mergeDefinition(TVK_NetVideoInfo netVideoInfo,
                                             DefnInfo definitionInfo) {
        DefnInfo existingItem = null;
        boolean isNeedRemove = true;
        boolean isNeedAdd = true;

        definitionInfo = normalizeDefinition(definitionInfo);

        if (definitionInfo.getmDefn().equalsIgnoreCase("hd")
                && netVideoInfo.getDefinitionList() != null) {
            for (DefnInfo vDefinitionInfo : netVideoInfo.getDefinitionList()) {
                if (vDefinitionInfo.getmDefn().compareToIgnoreCase("hd") == 0) {
                    isNeedAdd = false;
                    existingItem = vDefinitionInfo;
                    if (definitionInfo.getmDefnName().compareToIgnoreCase(
                            definitionLabelMap.get("hd")) != 0) {
                        isNeedAdd = true;
                    } else {
                        isNeedRemove = false;
                    }
                    break;
                }
            }
        }

        // 当清晰度列表存在和需要更新时，并且exitingItem不为空时
        if (netVideoInfo.getDefinitionList() != null && isNeedRemove
                && existingItem != null) {
            Logger.printLog("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "isNeedRemove");
            // Removal happens only when an hd entry was found with a different label.
            netVideoInfo.getDefinitionList().remove(existingItem);
        }

        if (isNeedAdd) {
            netVideoInfo.addDefinition(definitionInfo);
        }

        return netVideoInfo;

    }

    /**
     * 把mp4 自动转换为hd
     */
    private DefnInfo normalizeDefinition(DefnInfo definitionInfo) {
        if (definitionInfo == null) {
            return null;
        }
        if (definitionInfo.getmDefn().equalsIgnoreCase("mp4")) {
            definitionInfo.setmDefn("hd");
            definitionInfo.setmDefnName(definitionLabelMap.get("hd"));
        }
        // An empty name is filled from the label map. Unknown keys give null.
        if (TextUtils.isEmpty(definitionInfo.getmDefnName())) {
            definitionInfo.setmDefnName(definitionLabelMap.get(definitionInfo
                    .getmDefn()));
        }

        return definitionInfo;

    }

    /**
     * Parses either form of info response: XML when it contains an XML declaration, JSON
     * otherwise. Fields present are copied. A parse failure is logged, and what was filled before
     * it is kept. Every result passes through fillDefaultDefinition, so an empty or broken
     * response still has an hd current definition.
     */
    private TVK_NetVideoInfo parseNetVideoInfo(String responseString) {

        TVK_NetVideoInfo netInfo = new TVK_NetVideoInfo();

        if (!TextUtils.isEmpty(responseString)) {
            try {
                if (responseString.contains("<?xml")) {
                    DocumentBuilderFactory dbFac = DocumentBuilderFactory
                            .newInstance();
                    // Keep external entities in the response from being resolved
                    try {
                        dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // the parser does not support these features
                    }
                    DocumentBuilder dBuilder = dbFac.newDocumentBuilder();
                    Document document = dBuilder.parse(new InputSource(
                            new StringReader(responseString)));

                    // fn and fnname pair up by index, and extra entries in the longer list are
                    // ignored.
                    NodeList fnNodes = document.getElementsByTagName("fn");
                    NodeList fnNameNodes = document
                            .getElementsByTagName("fnname");
                    NodeList curDefNodes = document.getElementsByTagName("defn");
                    DefnInfo curDefnInfo = new DefnInfo();
                    if (curDefNodes != null && curDefNodes.getLength() > 0) {
                        curDefnInfo.setmDefn(curDefNodes.item(0)
                                .getTextContent());
                        curDefnInfo.setmDefnName(definitionLabelMap.get(curDefNodes
                                .item(0).getTextContent()));
                        netInfo.setCurDefinition(normalizeDefinition(curDefnInfo));
                    }
                    if (fnNodes != null && fnNameNodes != null) {
                        for (int i = 0; i < fnNodes.getLength() && i < fnNameNodes.getLength(); i++) {
                            DefnInfo defnInfo = new DefnInfo();

                            defnInfo.setmDefn(fnNodes.item(i).getTextContent());
                            defnInfo.setmDefnName(fnNameNodes.item(i)
                                    .getTextContent());
                            // The current definition takes its display name from the matching list
                            // entry.
                            if (netInfo.getCurDefinition() != null
                                    && netInfo
                                    .getCurDefinition()
                                    .getmDefn()
                                    .equalsIgnoreCase(defnInfo.getmDefn())) {
                                netInfo.getCurDefinition().setmDefnName(
                                        defnInfo.getmDefnName());
                            }

                            netInfo = mergeDefinition(netInfo, defnInfo);
                        }
                    }

                    NodeList playTimeNodes = document
                            .getElementsByTagName("playtime");
                    // getElementsByTagName returns an empty list, not null, so a missing playtime
                    // tag makes item(0) null. The parse then stops with the earlier fields kept.
                    if (playTimeNodes != null) {
                        netInfo.setPlayTime(Util.optInt(
                                playTimeNodes.item(0).getTextContent(), 0));
                    }

                    NodeList prePlayTimeNodes = document
                            .getElementsByTagName("totalplaytime");
                    if (prePlayTimeNodes != null) {
                        netInfo.setPrePlayTime(Util.optInt(prePlayTimeNodes.item(0).getTextContent(), 0));
                    }

                    NodeList danmuStateNodes = document
                            .getElementsByTagName("bullet_flag");
                    if (danmuStateNodes != null) {
                        netInfo.setDanmuState(Util.optInt(danmuStateNodes.item(0).getTextContent(), 0));
                    }

                    NodeList isPayNodes = document
                            .getElementsByTagName("ispay");
                    if (isPayNodes != null) {
                        netInfo.setNeedPay(Util.optInt(isPayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList isUserPayNodes = document
                            .getElementsByTagName("isuserpay");
                    if (isUserPayNodes != null) {
                        netInfo.setPay(Util.optInt(isUserPayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList preCntPerDayNodes = document
                            .getElementsByTagName("previewcnt");
                    if (preCntPerDayNodes != null) {
                        netInfo.setPrePlayCountPerDay(Util.optInt(preCntPerDayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList restPreCntNodes = document
                            .getElementsByTagName("restpreviewcnt");
                    if (restPreCntNodes != null) {
                        netInfo.setRestPrePlayCount(Util.optInt(restPreCntNodes.item(0).getTextContent(), 0));
                    }


                } else {
                    JSONObject root = new JSONObject(responseString);
                    // The return code, type and error info are read here and again below with the
                    // same values.
                    if (root.has("iretcode")) {
                        netInfo.setRetCode(root.getInt("iretcode"));
                    }
                    if (root.has("type")) {
                        netInfo.setSubErrType(root.getInt("type"));
                    }
                    if (root.has("errinfo")) {
                        netInfo.setErrInfo(root.getString("errinfo"));
                    }
                    // 获取当前配置的清晰度。
                    if (root.has("defn")) {
                        DefnInfo dn = new DefnInfo();
                        dn.setmDefn(root.getString("defn"));
                        dn.setmDefnName(definitionLabelMap.get(root.getString("defn")));
                        netInfo.setCurDefinition(normalizeDefinition(dn));
                    }
                    if (root.has("formats")) {
                        JSONArray Defnsarray = root.getJSONArray("formats");
                        for (int i = 0; i < Defnsarray.length(); i++) {
                            DefnInfo defnInfo = new DefnInfo();

                            if (Defnsarray.getJSONObject(i).has("fn")) {
                                defnInfo.setmDefn(Defnsarray.getJSONObject(i).getString("fn"));
                            }
                            if (Defnsarray.getJSONObject(i).has("fnname")) {
                                defnInfo.setmDefnName(Defnsarray.getJSONObject(i).getString("fnname"));
                            }
                            if (Defnsarray.getJSONObject(i).has("vip")) {
                                defnInfo.setVip(Defnsarray.getJSONObject(i).getInt("vip"));
                            }
                            if (Defnsarray.getJSONObject(i).has("id")) {
                            }
                            if (Defnsarray.getJSONObject(i).has("defnname")) {
                            }
                            if (Defnsarray.getJSONObject(i).has("defnrate")) {
                            }
                            // The current definition takes the matching entry's name and vip flag.
                            if (netInfo.getCurDefinition() != null) {
                                DefnInfo tempCurDefinitionInfo = netInfo
                                        .getCurDefinition();
                                if (tempCurDefinitionInfo.getmDefn()
                                        .equalsIgnoreCase(
                                                defnInfo.getmDefn())) {
                                    tempCurDefinitionInfo
                                            .setmDefnName(defnInfo
                                                    .getmDefnName());
                                    tempCurDefinitionInfo.setVip(defnInfo
                                            .isVip());
                                }
                            }

                            netInfo = mergeDefinition(netInfo, defnInfo);
                        }

                    }
                    if (root.has("iretdetailcode")) {
                        int ret = root.optInt("iretdetailcode", 0);
                        netInfo.setIretdetailcode(ret);
                    }


                    if (root.has("playtime")) {
                        netInfo.setPlayTime(root.getInt("playtime"));
                    }

                    if (root.has("totalplaytime")) {
                        netInfo.setPrePlayTime(root.getInt("totalplaytime"));
                    }

                    if (root.has("ispay")) {
                        netInfo.setNeedPay(root.getInt("ispay"));
                    }

                    if (root.has("isuserpay")) {
                        netInfo.setPay(root.getInt("isuserpay"));
                    }

                    if (root.has("previewcnt")) {
                        netInfo.setPrePlayCountPerDay(root.getInt("previewcnt"));
                    }

                    if (root.has("restpreviewcnt")) {
                        netInfo.setRestPrePlayCount(root.getInt("restpreviewcnt"));
                    }


                    if (root.has("iretcode")) {
                        netInfo.setRetCode(root.getInt("iretcode"));
                    }
                    if (root.has("type")) {
                        netInfo.setSubErrType(root.getInt("type"));
                    }
                    if (root.has("errinfo")) {
                        netInfo.setErrInfo(root.getString("errinfo"));
                    }

                    if (root.has("bullet_flag")) {
                        int danmuState = root.getInt("bullet_flag");
                        netInfo.setDanmuState(danmuState);
                    }
                }

            } catch (Exception e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        }

        return fillDefaultDefinition(netInfo);
    }

    /**
     * Parses the proxy's vinfo response, as XML or as JSON with s equal to "o", into definitions,
     * charge and state, duration, title, danmu target, playlist, hevc flag and logo position. It
     * also sets forceLocal, the logo fields and the danmu id on this manager.
     */
    private TVK_NetVideoInfo parseVideoInfoResponse(String responseString) {

        TVK_NetVideoInfo netInfo = new TVK_NetVideoInfo();

        if (!TextUtils.isEmpty(responseString)) {
            try {
                if (responseString.contains("<?xml")) {
                    DocumentBuilderFactory dbFac = DocumentBuilderFactory
                            .newInstance();
                    // Keep external entities in the response from being resolved
                    try {
                        dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // the parser does not support these features
                    }
                    DocumentBuilder dBuilder = dbFac.newDocumentBuilder();
                    Document document = dBuilder.parse(new InputSource(
                            new StringReader(responseString)));

                    NodeList fiNodes = document.getElementsByTagName("fi");
                    for (int i = 0; i < fiNodes.getLength(); i++) {

                        NodeList childNodes = fiNodes.item(i).getChildNodes();
                        String defnInfo = "";
                        String cnameInfo = "";
                        int lmt = 0;
                        int sl = 0;
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("name")) {
                                defnInfo = childNodes.item(j).getTextContent();
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("br")) {
                                //empty
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("sl")) {
                                sl = Util.optInt(childNodes
                                        .item(j).getTextContent(), 0);
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("cname")) {
                                cnameInfo = childNodes.item(j).getTextContent();
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("lmt")) {
                                lmt = Util.optInt(childNodes
                                        .item(j).getTextContent(), 0);
                                // Any nonzero lmt marks the definition as VIP-only with 1.
                                if (lmt != 0) {
                                    lmt = 1;
                                }
                            }
                        }

                        DefnInfo dInfo = new DefnInfo();
                        dInfo.setmDefn(defnInfo);
                        dInfo.setVip(lmt);
                        // A cname is decoded for display. Without one, the label map gives the
                        // name.
                        if (!TextUtils.isEmpty(cnameInfo)) {
                            dInfo.setmDefnName(ParseUtil.decodeName(cnameInfo));
                        } else {
                            dInfo.setmDefnName(definitionLabelMap.get(defnInfo));
                        }

                        // The entry with sl 1 becomes the current definition.
                        if (sl == 1) {
                            netInfo.setCurDefinition(dInfo);

                        }

                        netInfo = mergeDefinition(netInfo, dInfo);
                    }

                    NodeList viNodes = document.getElementsByTagName("vi");
                    for (int i = 0; i < viNodes.getLength(); i++) {
                        NodeList childNodes = viNodes.item(i).getChildNodes();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("dm")) {
                                netInfo.setDanmuState(Util.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("ch")) {
                                netInfo.setChargeState(Util.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("st")) {
                                netInfo.setState(Util.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("td")) {
                                netInfo.setDuration((int) ParseUtil.optDouble(
                                        childNodes.item(j).getTextContent(), 0.0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("fs")) {
                                netInfo.setFileSize(ParseUtil.optLong(childNodes
                                        .item(j).getTextContent(), 0L));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("ti")) {
                                netInfo.setmTitle(childNodes.item(j)
                                        .getTextContent());
                            } else if (childNodes.item(j).getNodeName().equalsIgnoreCase("targetid")) {
                                String tid = childNodes.item(j).getTextContent();

                                // In target-id mode 1 with a danmu controller, the id goes to it
                                // now. Otherwise it is kept for startPlayDanmu.
                                if (danmuController != null && MediaPlayerConfig.PlayerConfig.get_targetid_mode == 1) {
                                    danmuController.setTargetId(tid);
                                } else {
                                    currentDanmuState = danmuState.STATE_CGIED;
                                    this.danmuId = tid;
                                }
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("pl")) {
                                // The playlist node is serialized, which also removes its children
                                // from the document.
                                netInfo.setmPLString(nodeToXml(childNodes.item(j)));
                                netInfo.setmPLType(2);
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("lnk")) {
                                netInfo.setmLnk(childNodes.item(j)
                                        .getTextContent());
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("hevc")) {
                                // A nonzero hevc sets forceLocal, which makes createPlayer put the
                                // self player in screenshot mode.
                                if (Util.optInt(childNodes
                                        .item(j).getTextContent(), 0) == 0) {
                                    this.forceLocal = false;
                                }else{
                                    this.forceLocal = true;
                                }
                            }
                        }
                    }

                    // State 2 allows the full duration. State 8 takes the preview tag's value, 300
                    // when it is not a number. Any other state gets -1.
                    if (netInfo.getState() == 2) {
                        netInfo.setPrePlayTime(netInfo.getDuration());
                    } else if (netInfo.getState() == 8) {
                        NodeList previewNodes = document
                                .getElementsByTagName("preview");
                        if (previewNodes.getLength() > 0) {
                            Node node = previewNodes.item(0);
                            String previewTime = node.getFirstChild()
                                    .getNodeValue();
                            netInfo.setPrePlayTime(Util.optInt(previewTime, 300));
                        }

                    } else {
                        netInfo.setPrePlayTime(-1);
                    }

                    NodeList exemNodes = document.getElementsByTagName("exem");
                    if (exemNodes.getLength() > 0) {
                        Node node = exemNodes.item(0);
                        String exemString = node.getFirstChild().getNodeValue();
                        netInfo.setmExem(Util.optInt(exemString, 0));
                    }

                    // Only the first li node supplies the logo rectangle.
                    NodeList liNodes = document.getElementsByTagName("li");
                    if (liNodes != null && liNodes.getLength() >= 1) {
                        Node node = liNodes.item(0);
                        NodeList liNode = node.getChildNodes();
                        if (liNode != null) {
                            for (int j = 0; j < liNode.getLength(); j++) {
                                if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("h")) {
                                    logHeight = Util.optInt(
                                            liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("w")) {
                                    dropFrames = Util.optInt(
                                            liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("x")) {
                                    logX = Util.optInt(liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName().equalsIgnoreCase("y")) {
                                    logY = Util.optInt(liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName().equalsIgnoreCase("show")) {
                                    int show = Util.optInt(liNode.item(j).getTextContent(), 0);
                                    if (show == 0) {
                                        isCompleted2 = false;
                                    } else {
                                        isCompleted2 = true;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    JSONObject root = new JSONObject(responseString);
                    if ("o".equals(root.getString("s"))) {

                        // 迭代所有清晰度对应的参数
                        JSONArray fiNodes = root.getJSONObject("fl").getJSONArray(
                                "fi");

                        // These three values persist across entries, so an entry without name,
                        // cname or lmt reuses the previous entry's value.
                        String defnInfo = "";
                        String cnameInfo = "";
                        int lmtInfo = 0;

                        for (int i = 0; i < fiNodes.length(); i++) {
                            DefnInfo defnInfo2 = new DefnInfo();
                            if (fiNodes.getJSONObject(i).has("name")) {
                                defnInfo = fiNodes.getJSONObject(i).optString("name");
                            }
                            if (fiNodes.getJSONObject(i).has("cname")) {
                                cnameInfo = fiNodes.getJSONObject(i).optString("cname");
                            }
                            if (fiNodes.getJSONObject(i).has("lmt")) {
                                lmtInfo = fiNodes.getJSONObject(i).optInt("lmt");
                                if (lmtInfo != 0) {
                                    lmtInfo = 1;
                                }
                            }

                            defnInfo2.setmDefn(defnInfo);
                            defnInfo2.setVip(lmtInfo);
                            if (!TextUtils.isEmpty(cnameInfo)) {
                                defnInfo2.setmDefnName(ParseUtil.decodeName(cnameInfo));
                            } else {
                                defnInfo2.setmDefnName(definitionLabelMap.get(defnInfo));
                            }
                            if (fiNodes.getJSONObject(i).optInt("sl") == 1) {
                                // 当前清晰度
                                netInfo.setCurDefinition(defnInfo2);

                            }
                            netInfo = mergeDefinition(netInfo, defnInfo2);
                        }

                        JSONArray viNodes = root.getJSONObject("vl").getJSONArray(
                                "vi");

                        // Only the first vi entry is read.
                        if (viNodes.getJSONObject(0).has("dm")) {
                            netInfo.setDanmuState(Util.optInt(viNodes.getJSONObject(0).getString("dm"), 0));

                        }
                        if (viNodes.getJSONObject(0).has("hevc")) {
                            if (Util.optInt(viNodes.getJSONObject(0).getString("hevc"), 0) == 0) {
                                this.forceLocal = false;
                            }else{
                                this.forceLocal = true;
                            }

                        }
                        if (viNodes.getJSONObject(0).has("lnk")) {
                            netInfo.setmLnk(viNodes.getJSONObject(0).getString("lnk"));

                        }
                        if (viNodes.getJSONObject(0).has("ti")) {
                            netInfo.setmTitle(viNodes.getJSONObject(0).getString("ti"));

                        }

                        boolean hasDanUi = viNodes.getJSONObject(0).has("targetid");
                        if (hasDanUi) {
                            if (danmuController != null && MediaPlayerConfig.PlayerConfig.get_targetid_mode == 1) {
                                danmuController.setTargetId(viNodes.getJSONObject(0).getString("targetid"));
                            } else {
                                currentDanmuState = danmuState.STATE_CGIED;
                                this.danmuId = viNodes.getJSONObject(0).getString(
                                        "targetid");
                            }
                        }

                        if (viNodes.getJSONObject(0).has("ch")) {
                            netInfo.setChargeState(viNodes.getJSONObject(0)
                                    .getInt("ch"));
                            netInfo.setmPLType(1);
                        }

                        if (viNodes.getJSONObject(0).has("st")) {
                            netInfo.setState(viNodes.getJSONObject(0).getInt("st"));
                        }
                        if (viNodes.getJSONObject(0).has("td")) {
                            netInfo.setDuration((int) viNodes.getJSONObject(0).getDouble("td"));
                        }
                        if (viNodes.getJSONObject(0).has("fs")) {
                            netInfo.setFileSize(viNodes.getJSONObject(0).getLong(
                                    "fs"));
                        }
                        if (viNodes.getJSONObject(0).has("pl")) {
                            netInfo.setmPLString(viNodes.getJSONObject(0)
                                    .getString("pl"));
                        }

                        if (viNodes.getJSONObject(0).has("ll"))

                        {
                            JSONArray llNode = viNodes.getJSONObject(0).getJSONObject(
                                    "ll").getJSONArray("li");
                            // The w value goes into dropFrames, which reCalculateLogPosition uses
                            // as the logo width.
                            logHeight = llNode.getJSONObject(0).getInt("h");
                            dropFrames = llNode.getJSONObject(0).getInt("w");
                            logX = llNode.getJSONObject(0).getInt("x");
                            logY = llNode.getJSONObject(0).getInt("y");
                            int show = llNode.getJSONObject(0).getInt("show");
                            if (show == 0) {
                                isCompleted2 = false;
                            } else {
                                isCompleted2 = true;
                            }
                        }

                        // State 2 allows the full duration. Any other state uses the preview value
                        // when the response has one.
                        if (2 == netInfo.getState()) {
                            netInfo.setPrePlayTime(netInfo.getDuration());

                        } else if (2 != netInfo.getState()) {
                            if (root.has("preview")) {
                                netInfo.setPrePlayTime(root.getInt("preview"));
                            }
                        } else {
                            netInfo.setPrePlayTime(-1);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        }

        return fillDefaultDefinition(netInfo);
    }

	private int tcpAllCount;

	private int tcpSpeed;

	// Writes the node's children out as tag-wrapped text, removing them from the node as it goes.
	private String nodeToXml(Node node) {
		String xml = "";
		try {
			boolean wrapped;
			// The node's own tag wraps the result only when its first child has children. For
			// example, <pl><u>a</u></pl> gives <pl><u>a</u></pl>, and a text-only pl gives
			// <pl>a</pl>.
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
					xml = xml + "<" + node.getNodeName() + ">";
					xml = xml + firstChild.getNodeValue();
					xml = xml + "</" + node.getNodeName() + ">";
				}
				// Each handled child is removed, which ends the loop once none remain.
				node.removeChild(node.getFirstChild());
			}
			if (wrapped) {
				xml = xml + "</" + node.getNodeName() + ">";
			}
		} catch (Exception e) {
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

	/**
	 * Captures the frame of whatever plays: the active ad through its controller, or the main
	 * video through the capture helper at the current position. Every refusal is reported before
	 * throwing: IllegalAccessException without authorization or device support,
	 * IllegalArgumentException without a listener or for negative sizes, IllegalStateException
	 * when the core is not running.
	 */
	@Override
	public int captureImageInTime(int width, int height)
			throws IllegalAccessException {
		if (!PlayerSDKUtil.isAuthorized()) {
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
        if (preAdState == VideoAdState.AD_STATE_PLAYING || preAdState == VideoAdState.AD_STATE_PREPARED) {
            if (preAdController == null) {
                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "CaptureImageInTime, pre ad is null");
                ret = -1;
            } else {
                ret = preAdController.captureImage(width, height);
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
            if (null == captureHelper) {
                throw new IllegalAccessException(
                        "Device not support");
            }
            // A size of 0 means the video's own size.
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
            // A negative result is reported and thrown. Player type reports 0 for core type 2 and
            // 1 otherwise.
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

	/**
	 * Download pause and resume act on the shared download manager, not only on this session.
	 */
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

	/**
	 * Skips the active ad at once, and only on one platform id. It checks the pre-roll, then the
	 * mid-roll, then the post-roll. A warning video with special handling configured is only asked
	 * to skip. Other ads are stopped, released and marked done. Ending a pre-roll posts code
	 * 900008 with false, so the handler continues the main video through playAfterAd.
	 */
	@Override
	public synchronized void skipAd() {
		if (!"10303".equalsIgnoreCase(PlayerUtils.getPlatform())) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "skipAd failed, forbidden to do");
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "skipAd directly, pre: "
                + this.preAdState + ", mid: " + this.midAdState + ", postroll: "
                + this.postAdState);
        qualityReport.setSkipAdFlag(1);
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        if (adConfig == null) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
        } else if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
            try {
                if (preAdController != null) {
                    if (!preAdController.isWarnerVideo() || !adConfig.isSpecielDealForSkipWarner) {
                        preAdController.closeVideo();
                        preAdController.release();
                        preAdController = null;
                        preAdState = VideoAdState.AD_STATE_DONE;
                        sendAudioFocusMessage(false);
                    } else {
                        preAdController.skipAd();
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
                        // A skipped mid-roll resumes the main core directly.
                        midAdState = VideoAdState.AD_STATE_DONE;
                        isAdPlaying = false;
                        pauseAdState = VideoAdState.AD_STATE_NONE;
                        midAdController.stopAd();
                        midAdController.release();
                        midAdController = null;
                        if (null != player) {
                            try {
                                player.Start();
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
                            player.Start();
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
                        // A skipped post-roll posts the stop task to the handler thread.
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

	 /**
	  * The host reports whether its skip request succeeded. Success skips like skipAd, without the
	  * platform check. Failure hands the request to the active ad's own skip handling.
	  */
	 @Override
	public void onSkipAdResult(boolean isSucceed) {
		 Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSkipAdResult, isSucceed: " + isSucceed);
        if (isSucceed) {
            qualityReport.setSkipAdFlag(1);
            MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo == null ? "" : videoInfo.getCid());
            if (adConfig == null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
            } else if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
                try {
                    if (preAdController != null) {
                        if (!preAdController.isWarnerVideo()
                                || !adConfig.isSpecielDealForSkipWarner) {
                            preAdController.closeVideo();
                            preAdController.release();
                            preAdController = null;
                            preAdState = VideoAdState.AD_STATE_DONE;
                            sendAudioFocusMessage(false);
                        } else {
                            preAdController.skipAd();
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
                                    player.Start();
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
                                player.Start();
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
            // On failure no state changes here. The controllers decide what happens.
            if (VideoAdState.AD_STATE_DONE != this.preAdState && VideoAdState.AD_STATE_NONE != this.preAdState) {
                if (preAdController != null) {
                	preAdController.skipAd();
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
			
			// Authorization is checked before any state changes. The handler thread is started
			// before the input check, which needs it; a failure then throws.
			if (!PlayerSDKUtil.isAuthorized()) {
	            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
	            throw new IllegalAccessException("authorized failed");
	        }
	        initHandlerThread();
	        if (!isValidInput(context, playerVideoInfo, defn, 0L) || eventListener == null || !eventListener.hasGetVideoPlayUrlListener()) {
	            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl fail, because param is invalid!");
	            throw new IllegalArgumentException(
	                    "param invalid");
	        }

	        this.context = context.getApplicationContext();
	        if (TextUtils.isEmpty(playerVideoInfo.getCid())) {
	            playerVideoInfo.setCid(playerVideoInfo.getVid());
	        }
	        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl, vid: "
	                + playerVideoInfo.getVid() + " lastDef: " + defn + " name: "
	                + playerVideoInfo.getVideoName());

	        // Live videos have no fetchable URL, so the client gets onGetVideoPlayUrlFailed. Other
	        // types start a one-off download on a wrapper facade whose PlayUrlCallback delivers
	        // the URL, and formatIndex keeps its id.
	        final String vid = playerVideoInfo.getVid();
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
	            setDWInfo();
	            try {
	            	formatIndex = sHttpProxyWrapperFacade.startDownload(1, playerVideoInfo.getCid(),
	                        vid, defn, playerVideoInfo.isNeedCharge(),
	                        playerVideoInfo.isDrm(), "", 0, playerVideoInfo.getExtraParamsMap());
	            } catch (Exception e) {
	                Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl, download start failed, " + e.toString());
	                // notifyError here only logs unless a session is active.
	                notifyError(123,
	                        100, 0, 0, "", null);
	                return;
	            }
	            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Send out request... | vid=" + vid + " | def=" + defn + " | type="
	                            + describeError(definitionNameMap, 1) + " playDWID = " + formatIndex);
	        }
	}

	/** The player finished a seek: the seek's end goes to the quality report. */
	private void onSeekComplete(Message message) {
		qualityReport.onSeekEnd();
	}

	/** Buffering is reported only while the video itself plays. */
	private boolean canReportBuffering() {
		return playerState2 == PlayerMgrState.STATE_RUNNING && !isPlayingAD();
	}

	/** Rendering started: the proxy may go on with the play's prepared download. */
	private void onDownloadEvent(int playId) {
		if (playId > 0 && proxyFacade != null) {
			proxyFacade.startPreparedDownload(playId);
		}
	}

	/** Asks the handler to load the mid-roll ad. */
	private void callToLoadMidVideoAd() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_LOAD_MID_AD);
		}
	}

	/** Gives up a pre-roll ad still in its CGI, so the video can start. */
	void abandonPreAd() {
		// Only a pre-roll still requesting its ad is closed. Any pre-roll state ends as DONE.
		if (VideoAdState.AD_STATE_CGIING == preAdState && preAdController != null) {
			try {
				preAdController.closeVideo();
				preAdController.release();
				preAdController = null;
			} catch (Exception e) {
				Logger.logException("MediaPlayerMgr", e);
			}
		}
		preAdState = VideoAdState.AD_STATE_DONE;
	}

	/**
	 * Marks the post-roll done and posts PostrollAdStopTask to the handler thread.
	 */
	private void stopPostrollAd() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "stopPostrollAdAuto");
        postAdState = VideoAdState.AD_STATE_DONE;
        handler.post(new PostrollAdStopTask(this));
    }

	/**
	 * Sends request extras to the play manager before a proxy request: the configured device
	 * level, or the device's own when the config is 0 or less; two user identity codes, or empty
	 * strings when missing; the OS release; and the key version.
	 */
	public void setDWInfo() {
		int vodDeviceLevel = MediaPlayerConfig.PlayerConfig.vod_device_level;
		if (vodDeviceLevel<=0) {
			vodDeviceLevel = SystemUtils.getDeviceLevel();
		}
		if (null == HttpProxyManager.getPlayManager()) {
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "setDWInfo, upc=" + userInfo.getUpc()
                + ", wxOpenId:" + userInfo.getWx_openID() + ", playCapacityLevel: " + vodDeviceLevel);
        ArrayList<com.tencent.httpproxy.model.ExtraParam> extraParamInfo = new ArrayList<com.tencent.httpproxy.model.ExtraParam>();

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

	 /**
	  * Teardown for the manager's whole lifetime. It drops client listeners, unregisters the
	  * receiver and quits the handler thread. Playback itself is not stopped here.
	  */
	 @Override
	public void release() {
		 Logger.log("MediaPlayerManager.java", 0, 50, "MediaPlayerMgr", "release!");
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
	            	context.unregisterReceiver(connectivityReceiver);
	                connectivityReceiver = null;
	            } catch (Exception e) {
	            }
	        }
		 if (null != handlerThread) {
			 handlerThread.quit();
		}
	}

    /**
     * Passed to a controller that informShowRecommend creates.
     */
    String recommendFrom;

    /**
     * The mid-roll slot taken from preAdList by isNeedRequestMidAd.
     */
    VideoAdInfo currentMidAd;

    danmuState danmuState;

    /**
     * True when a slot in preAdList is within the active window of the current position. That slot
     * is removed and kept as currentMidAd, so each slot fires once. For example, a 3 s window with
     * a slot at 120000 matches positions from 117000 to 123000.
     */
    private boolean isNeedRequestMidAd(long mCurPosition) {
        if (PlayerUtils.adEnabled == false || preAdList == null ||
                preAdList.isEmpty() || midAdState == VideoAdState.AD_STATE_CGIING ||  midAdState == VideoAdState.AD_STATE_PREPARING ||
                midAdState == VideoAdState.AD_STATE_PREPARED || midAdState == VideoAdState.AD_STATE_PLAYING ||
                playerState2 != PlayerMgrState.STATE_RUNNING)
            return false;

        MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        Iterator<VideoAdInfo> iterator = preAdList.iterator();
        while (iterator.hasNext()) {
            VideoAdInfo item = iterator.next();
            final long midPlayPosition = item.position;
            if (mCurPosition + adCfg.get_mid_ad_active_time * 1000 >= midPlayPosition && mCurPosition - adCfg.get_mid_ad_active_time * 1000 <= midPlayPosition) {
                currentMidAd = item;
                preAdList.remove(item);
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "isNeedRequestMidAd ,mCurPosition = " + mCurPosition + ", midPlayPosition: " + midPlayPosition);
                return true;
            }
        }

        return false;
    }

    /**
     * In-video slots from postAdList fire only in landscape, while RUNNING and not paused, with no
     * mid-roll or in-video ad active. A slot at position 0 or below never fires, and the slot
     * already in adSession is not requested again.
     */
    private boolean isNeedRequestIvbAd(long mCurPosition) {
        if (PlayerUtils.adEnabled == false || postAdList == null || postAdList.isEmpty())
            return false;

        if ((midAdState == VideoAdState.AD_STATE_CGIING ||  midAdState == VideoAdState.AD_STATE_PREPARING ||
                midAdState == VideoAdState.AD_STATE_PREPARED || midAdState == VideoAdState.AD_STATE_PLAYING))
            return false;

        if (playerState2 != PlayerMgrState.STATE_RUNNING)
            return false;
        if (tailAdState == VideoAdState.AD_STATE_CGIING || tailAdState == VideoAdState.AD_STATE_PLAYING || (player != null && player.isPauseing()))
            return false;
        // Screen orientation comes from the current resources configuration.
        Configuration configuration = context.getResources().getConfiguration();//获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        if (ori != Configuration.ORIENTATION_LANDSCAPE)
            return false;

        MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        Iterator<VideoAdInfo> iterator = postAdList.iterator();
        while (iterator.hasNext()) {
            VideoAdInfo item = iterator.next();
            final long midPlayPosition = item.position;
            if (midPlayPosition > 0 && mCurPosition + adCfg.get_ivb_ad_active_time * 1000 >= midPlayPosition && mCurPosition - adCfg.get_ivb_ad_active_time * 1000 <= midPlayPosition) {
                if (adSession != null && item.id == adSession.id) {
                    return false;
                }
                adSession = item;
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "isNeedRequestMidAd ,mCurPosition = " + mCurPosition + ", midPlayPosition: " + midPlayPosition + ", type: " + item.type);
                return true;
            }
        }

        return false;
    }

    private void reCalculateLogPosition() {
        // Maps the logo rectangle from video coordinates into the view, allowing for black margins.
        int leftBlackMargin = 0, topBlackMargin = 0;
        int left = -1, top = -1, height = -1, width = -1;

        int videoViewWidth = 0;
        int videoViewHeight = 0;
        if (videoView != null) {
            videoViewWidth = videoView.getViewGroupWidth();
            videoViewHeight = videoView.getViewGroupHeith();
        }

        if (eventListener != null && (videoViewHeight >= 0) && (this.logX >= 0)) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "[reCalculateLogPosition] mIsLogShow = " + this.isCompleted2 + "; " + "mLogX = " + this.logX + "; " + "mlogY=" + this.logY + "; " + "mLogHeight = " + this.logHeight + "; " + "mLogWidth = " + this.dropFrames);
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "[reCalculateLogPosition] videoViewWidth = " + videoViewWidth + "; " + "videoViewHeight=" + videoViewHeight + "; " + "mVideoHeight=" + videoHeight + ";" + "mVideoWidth=" + videoWidth);
            // A logo height of 0 passes the raw values through without scaling.
            if (this.logHeight == 0) {
                eventListener.updateLogPosition(this, this.logX, this.logY, this.logHeight, this.dropFrames, isCompleted2);
                return;
            }
            if (videoHeight > 0 && videoWidth > 0) {
                // For example, a 1280x720 video in a 1080x1080 view: 1280*1080 > 720*1080, so bars
                // are top and bottom. The scale is 1080/1280, and the top margin is (1080 - 607) /
                // 2 = 236.
                if (videoWidth * videoViewHeight > videoHeight * videoViewWidth) {
                    //上下黑
                    leftBlackMargin = 0;
                    topBlackMargin = (videoViewHeight - videoHeight * videoViewWidth / videoWidth) / 2;
                    width = dropFrames * videoViewWidth / videoWidth;
                    height = logHeight * videoViewWidth / videoWidth;
                    left = logX * videoViewWidth / videoWidth;
                    top = logY * videoViewWidth / videoWidth;
                } else if (videoWidth * videoViewHeight < videoHeight * videoViewWidth) {
                    //左右黑
                    leftBlackMargin = (videoViewWidth - videoWidth * videoViewHeight / videoHeight) / 2;
                    topBlackMargin = 0;
                    width = dropFrames * videoViewHeight / videoHeight;
                    height = logHeight * videoViewHeight / videoHeight;
                    left = logX * videoViewHeight / videoHeight;
                    top = logY * videoViewHeight / videoHeight;
                } else {
                    //没有黑
                    leftBlackMargin = 0;
                    topBlackMargin = 0;
                    width = dropFrames * videoViewHeight / videoHeight;
                    height = logHeight * videoViewWidth / videoWidth;
                    left = logX * videoViewHeight / videoHeight;
                    top = logY * videoViewWidth / videoWidth;
                }
            }
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "[reCalculateLogPosition] logX = " + left + "; " + "logY=" + top + "; " + "logHeight = " + height + "; " + "logWidth = " + width + "; leftBlackMargin=" + leftBlackMargin + "; topBlackMargin=" + topBlackMargin);

            // The x value sent is measured from the right edge: view width minus margin, scaled x
            // and scaled width. Values go out only when all are non-negative.
            int lft = videoViewWidth - leftBlackMargin - left - width;
            int tp = topBlackMargin + top;

            if (lft >= 0 && tp >= 0 && height >= 0 && width >= 0) {
                eventListener.updateLogPosition(this, lft, tp, height, width, isCompleted2);
            }
        }
    }

    /**
     * Mutes the active ad and the core. The flag is kept in isHeadless and applied to cores
     * created later. It returns the core's result, or false without a core.
     */
    @Override
    public boolean setOutputMute(boolean needmute) {
        isHeadless = needmute;
        if (preAdState != VideoAdState.AD_STATE_DONE && preAdState != VideoAdState.AD_STATE_NONE && preAdController != null) {
            preAdController.setMuted(needmute);
        } else if (postAdState != VideoAdState.AD_STATE_DONE && postAdState != VideoAdState.AD_STATE_NONE && postAdController != null) {
            postAdController.setOutputMute(needmute);
        } else if (midAdState != VideoAdState.AD_STATE_DONE && midAdState != VideoAdState.AD_STATE_NONE && midAdController != null) {
            midAdController.setOutputMute(needmute);
        }
        if (player != null)
            return player.setOutputMute(needmute);
        else
            return false;
    }

    /**
     * Without a core, this returns the stored flag.
     */
    @Override
    public boolean getOutputMute() {
        if (player != null)
            return player.getOutputMute();
        else
            return isHeadless;
    }

    @Override
    public void setAdServerHandler(Object serverhandler) {
        adContext = serverhandler;
    }

    /**
     * The flag is kept in isDrmEnabled, which createPlayer applies to later cores.
     */
    @Override
    public void setLoopback(boolean isLoop) {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "setLoopback, isLoopback: " + isLoop);

        isDrmEnabled = isLoop;
        if (player != null) {
            player.setLoopback(isDrmEnabled);
        }
    }

    public void attachRecommendView() {
        if (this.controller != null && this.videoView != null) {
            this.controller.attachTo((ViewGroup) this.videoView, this);
        }
    }

    /**
     * A listener given before the controller exists is stored and handed over when the controller
     * is created.
     */
    @Override
    public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener callBack) {
        if (controller != null) {
            controller.setOnControllerClickListener(callBack);
            controllerClickListener = null;
        } else {
            controllerClickListener = callBack;
        }
    }

    /**
     * Before the danmu controller exists, an open session records STARTING and returns. With a
     * controller and a view, a first start (INIT, or CGIED with the stored target id) attaches it
     * to the view. Later calls only resume it.
     */
    @Override
    public void startPlayDanmu() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "startPlayDanmu mDanmuState: " + danmuState + "mbulletm"+ danmuController + "mvideoView== "+ videoView);

        if (danmuController == null && danmuState == danmuState.STATE_INIT && playerState2 != PlayerMgrState.STATE_IDLE)
        {
            danmuState = danmuState.STATE_STARTING;
            return;
        }
        if (danmuController != null && videoView != null) {
            if (danmuState == danmuState.STATE_INIT || danmuState == danmuState.STATE_CGIED) {
                if (danmuState == danmuState.STATE_CGIED && !TextUtils.isEmpty(danmuId)) {
                    danmuController.setDanmuId(danmuId);
                }
                danmuController.start(this, videoInfo.getPlayType() == 1 ? true : false, (ViewGroup)videoView);
                danmuState = danmuState.STATE_RUNNING;
            } else {
                danmuController.setRunning(true);
                danmuState = danmuState.STATE_RUNNING;
            }
        }
    }

    @Override
    public void stopPlayDanmu() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "stopPlayDanmu mDanmuState: " + danmuState);
        // A stop before any start, or without a controller, does nothing.
        if (danmuState == danmuState.STATE_INIT || danmuController == null)
            return;

        danmuController.setRunning(false);
    }

    @Override
    public void setOnDanmuCallback(TVK_IMediaPlayer.DanmuCallback callback) {
        if (danmuController != null)
        danmuController.setDanmuCallback(callback);
    }

    @Override
    public void addDanmuContent(String id, String content) {
        if (TextUtils.isEmpty(id) || danmuController == null)
            return;
        danmuController.addDanmuContent(id, content);
    }

    /**
     * Sends mini-window mode to the first active ad among pre-roll, post-roll and mid-roll, and
     * always to the UI controller.
     */
    @Override
    public void setAdMinWin() {
        if (VideoAdState.AD_STATE_DONE == preAdState || VideoAdState.AD_STATE_NONE == preAdState) {
            if (VideoAdState.AD_STATE_DONE == postAdState || VideoAdState.AD_STATE_NONE == postAdState) {
                if (VideoAdState.AD_STATE_DONE != midAdState && VideoAdState.AD_STATE_NONE != midAdState) {
                    if (midAdController != null) {
                        midAdController.setMiniWindow(true);
                    }
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSkipAdResult, state error, preAd: " + preAdState + ", postrollAd: " + postAdState);
                }
            } else {
                if (postAdController != null) {
                    postAdController.setMiniWindow(true);
                }
            }
        } else {
            if (preAdController != null) {
                preAdController.setMiniView(true);
            }
        }
        if (controller != null) {
            controller.dealMiniWindow(true);
        }
    }

    @Override
    public void setAdMaxWin() {
        if (VideoAdState.AD_STATE_DONE == preAdState || VideoAdState.AD_STATE_NONE == preAdState) {
            if (VideoAdState.AD_STATE_DONE == postAdState || VideoAdState.AD_STATE_NONE == postAdState) {
                if (VideoAdState.AD_STATE_DONE != midAdState && VideoAdState.AD_STATE_NONE != midAdState) {
                    if (midAdController != null) {
                        midAdController.setMiniWindow(false);
                    }
                } else {
                    Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnSkipAdResult, state error, preAd: " + preAdState + ", postrollAd: " + postAdState);
                }
            } else {
                if (postAdController != null) {
                    postAdController.setMiniWindow(false);
                }
            }
        } else {
            if (preAdController != null) {
                preAdController.setMiniView(false);
            }
        }
        if (controller != null) {
            controller.dealMiniWindow(false);
        }
    }

    /**
     * Reopens the same video at the current position in another definition. stop(true) skips the
     * quality report. hasReportedPlay is set after stop, since reset clears it, so the reopen
     * skips ads and play counts. It throws for IDLE and for direct-URL types 4 and 5.
     */
    @Override
    public void switchDefinition(String definition) {
        if (playerState2 == PlayerMgrState.STATE_IDLE)
            throw new IllegalStateException("state error, player not running");

        if (videoInfo == null || videoInfo.getPlayType() == 4
                || videoInfo.getPlayType() == 5)
            throw new IllegalStateException("state error, none definition to choose");

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                "switchDefinition, switch to: " + definition);

        Context ctx = context;
        TVK_UserInfo user = userInfo;
        TVK_PlayerVideoInfo info = videoInfo;
        long pos = getCurrentPostion();
        long end = this.endPosition;
        stop(true);
        hasReportedPlay = true;
        openMediaPlayer(ctx, user, info, definition, pos, end);
    }

    @Override
    public boolean onTouchEvent(View recieveView, MotionEvent evt) {

        // Touches go to an active in-video ad first, then to the pause ad, then to the danmu
        // overlay.
        if (tailAdState != VideoAdState.AD_STATE_NONE && tailAdState != VideoAdState.AD_STATE_DONE && adLoader != null) {
            return adLoader.onTouchEvent(recieveView, evt);
        }
        if (adHelper != null)
            return adHelper.onTouchEvent(recieveView, evt);
        else
            if (danmuController != null)
                return danmuController.onTouchEvent(evt);

        return false;
    }

    @Override
    public boolean getRecommandState() {
        if (this.controller != null) {
            return this.controller.getIsRecommand();
        }
        return false;
    }

    @Override
    public void addDanmuContentForLocal(String content) {
        if (danmuController != null)
        danmuController.addDanmuContentForLocal(content);

    }

    /**
     * Creates the controller when needed, then shows the recommendation through a posted task.
     */
    @Override
    public void informShowRecommend() {
        if (this.controller == null) {
            this.controller = UIControllerFactory.create(this.context);
            if (this.controller != null) {
                if (this.controllerClickListener != null) {
                    this.controller.setOnControllerClickListener(this.controllerClickListener);
                }
                if (this.controller != null) {
                    this.controller.initController(this.context, this.userInfo, this.videoInfo, this.recommendFrom, this.startPosition, this.endPosition);
                }
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.InformShowRecommend();
                }
            }
        });
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void setOnDanmuStateCallBack(OnDanmuStateCallBack callBack) {
        danmuCallBack = callBack;
        if (danmuController != null)
        danmuController.setOnDanmuStateCallBack(callBack);
    }

    /**
     * Allowed only in IDLE. openMediaPlayer builds and attaches the controller when this flag is
     * set.
     */
    @Override
    public void attachControllerView() throws IllegalAccessException {
        if (!UIconfig.isUIEnabled) {
            throw new IllegalStateException("can not attach view! please contact SDK provider for a new jar with UI.");
        } else if (playerState2 != PlayerMgrState.STATE_IDLE) {
            throw new IllegalAccessException("state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        } else {
            isControllerViewAttached = true;
        }

    }

    /**
     * Allowed only in IDLE. The open calls and view updates read isAttachPending to attach the
     * danmu tracker.
     */
    @Override
    public void attachDanmuView() throws IllegalAccessException {
        if (!PlayerUtils.isDanmuEnabled) {
            throw new IllegalStateException("can not attach view! please contact SDK provider for a new jar with Danmu.");
        } else if (playerState2 != PlayerMgrState.STATE_IDLE) {
            throw new IllegalAccessException("state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        } else {
            isAttachPending = true;
        }
    }

    @Override
    public void attachControllerView(Properties kv) throws IllegalAccessException {
        if (!UIconfig.isUIEnabled) {
            throw new IllegalAccessException("can not attach view! please contact SDK provider for a new jar with UI.");
        } else if (playerState2 != PlayerMgrState.STATE_IDLE) {
            throw new IllegalStateException("state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        } else {
            isControllerViewAttached = true;
            if (kv != null) {
                // Caller properties override the UI config.
                UIconfig.applyProperties(kv);
            }
        }
    }

	Object adExtraInfo;

	private PostAdController.Callback postAdCallback;

	private MidAdController.Callback midAdCallback;

	/**
	 * Same as ManagerReceiver: a weak reference, a network refresh, then handleConnectivityChange.
	 */
	static class MediaStatusReceiver extends BroadcastReceiver {
		private WeakReference<MediaPlayerManager> managerRef;

		public MediaStatusReceiver(MediaPlayerManager manager) {
			managerRef = new WeakReference<>(manager);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			SystemUtils.refreshNetworkState(context);
			MediaPlayerManager manager = managerRef.get();
			if (manager != null) {
				handleConnectivityChange(manager, context);
			}
		}
	}

	/**
	 * Single dispatcher for core events and internal steps, running on the handler thread. Codes
	 * below 30 are core events, the 1000 and 2000 ranges are errors, and 900001 onward are
	 * internal steps.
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
					+ MediaPlayerManager.this.describeError(MediaPlayerManager.this.errorMsgMap, message.what)
					+ ", value: " + message.what);
			switch (message.what) {
				case 0:
					MediaPlayerManager.this.handleComplete(message);
					break;
				// Code 1 closes the open seek record with player state 1, marks the reporter
				// prepared, ends the first-loading phase and tells the client the video is
				// prepared.
				case 1:
					{
						MediaPlayerManager.this.reportEnabled = false;
						MediaPlayerManager.this.mPlayStateTracker.setPlayerState(1);
						MediaPlayerManager.this.mPlayStateTracker.setStateTime(System.currentTimeMillis());
						MediaPlayerManager.this.qualityReport.reportPlayState(MediaPlayerManager.this.context,
								MediaPlayerManager.this.mPlayStateTracker, MediaPlayerManager.playerIndex);
						MediaPlayerManager.this.reportManager.markPrepared();
						MediaPlayerManager.this.qualityReport.onFirstLoadingFinished();
						if (MediaPlayerManager.this.eventListener != null) {
							MediaPlayerManager.this.eventListener.onVideoPrepared(MediaPlayerManager.this);
						}
						break;
					}
				case 2:
					MediaPlayerManager.this.onPlayerError(message);
					break;
				// Size changes go to the client, and the logo position is recomputed once both
				// sizes are known.
				case 3:
					{
						if (MediaPlayerManager.this.eventListener != null) {
							MediaPlayerManager.this.eventListener.onVideoSizeChanged(MediaPlayerManager.this,
									message.arg1, message.arg2);
						}
						MediaPlayerManager.this.videoWidth = message.arg1;
						MediaPlayerManager.this.videoHeight = message.arg2;
						if (MediaPlayerManager.this.videoWidth > 0 && MediaPlayerManager.this.videoHeight > 0) {
							MediaPlayerManager.this.reCalculateLogPosition();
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
				// Code 7 goes to the client as info 28 only for a system-player core playing fhd.
				case 7:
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
					// Local or completed downloads are not reported as buffering. Otherwise codes
					// 20, 21 and 22 go to the client, and a live video running with no ad also
					// opens or closes a drag-buffering record.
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
					if (1 == MediaPlayerManager.this.videoInfo.getPlayType()
							&& !MediaPlayerManager.this.qualityReport.isBuffering()
							&& MediaPlayerManager.this.canReportBuffering() && 21 == message.what) {
						MediaPlayerManager.this.qualityReport.onDragBufferingStart();
						break;
					}
					if (1 == MediaPlayerManager.this.videoInfo.getPlayType()
							&& MediaPlayerManager.this.qualityReport.isBuffering()
							&& MediaPlayerManager.this.canReportBuffering() && 22 == message.what) {
						MediaPlayerManager.this.qualityReport.onDragBufferingEnd();
					}
					break;
				case 23:
					// When rendering starts, the proxy may begin the prepared download for the
					// current play.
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
						String url = (String) message.obj;
						try {
							// The host of the URL in obj goes into the quality report, and a parse
							// failure is only logged.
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
					// Outside ads, the value is recorded together with the current play position.
					if (!MediaPlayerManager.this.isPlayingAD() && MediaPlayerManager.this.reportManager != null) {
						if (MediaPlayerManager.this.player != null) {
							MediaPlayerManager.this.reportManager.setPlayPosition(
									(int) MediaPlayerManager.this.player.GetCurrentPostion());
						}
						MediaPlayerManager.this.reportManager.recordValue(message.arg1);
					}
					break;
				// Code 29 carries ms, and the reporter takes seconds.
				case 29:
					MediaPlayerManager.this.reportManager.setDurationSeconds(message.arg1 / 1000);
					break;
				// System-player errors all go to onPlayerError.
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
					MediaPlayerManager.this.onPlayerError(message);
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
					// Self-player errors go to handleSelfPlayerError, and exceptions there are
					// only printed.
					try {
						MediaPlayerManager.this.handleSelfPlayerError(message);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				// Loads the post-roll: it creates the controller and starts its request. Without a
				// controller, postAdState returns to NONE, so a later checkBuffering tick can try
				// again.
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
							if (MediaPlayerManager.this.userInfoListener != null) {
								MediaPlayerManager.this.userInfo = MediaPlayerManager.this.userInfoListener
										.onGetUserInfo(MediaPlayerManager.this);
							}
							MediaPlayerManager.this.adStartTime = System.currentTimeMillis();
							MediaPlayerManager.this.postAdState = VideoAdState.AD_STATE_CGIING;
							MediaPlayerManager.this.postAdController.load(MediaPlayerManager.this.videoInfo,
									MediaPlayerManager.this.definition, MediaPlayerManager.this.userInfo);
							break;
						}
						MediaPlayerManager.this.postAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
				case 900002:
					// Without a view the in-video state returns to NONE. Otherwise this code only
					// logs.
					if (MediaPlayerManager.this.videoView == null) {
						Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
								"INTERNAL_Main_MSG_Load_MidAd, view is null:");
						MediaPlayerManager.this.tailAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
					Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
							"INTERNAL_Main_MSG_Load_MidAd, start create mid ad");
					break;
				// Creates a mid-roll controller for the slot in adSession and starts its request.
				// Without a view, a controller or a slot, the mid-roll state is NONE.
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
						MediaPlayerManager.this.midAdState = VideoAdState.AD_STATE_NONE;
						break;
					}
				case 900004:
					MediaPlayerManager.this.onPlayInfoData(message.arg1, (PlayInfoData) message.obj);
					break;
				case 900005:
					MediaPlayerManager.this.onPlayInfoError(message.arg1, message.arg2);
					break;
				case 900006:
					MediaPlayerManager.this.onGetLiveInfoSucceed((LiveProgInfo) message.obj);
					break;
				case 900007:
					onGetLiveInfoFailed(MediaPlayerManager.this, (LiveProgInfo) message.obj);
					break;
				// infoType is still 0 here, so the flag equals arg1 == 1.
				case 900008:
					MediaPlayerManager.this.playAfterAd(message.arg1 == 1 ? true : infoType != 0);
					break;
				default:
					Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
							"MediaPlayerManager.handleMessage() doesn't handle this msg!!");
					break;
			}
		}
	}
}
