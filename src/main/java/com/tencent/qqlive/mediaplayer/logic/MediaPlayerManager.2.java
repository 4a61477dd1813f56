package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.httpproxy.api.DownloadListener;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.live.LiveManager;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.plugin.tracker.ProgressTracker;
import com.tencent.qqlive.mediaplayer.plugin.tracker.ProgressTrackerFactory;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.util.Logger;
import com.tencent.qqlive.mediaplayer.util.SystemUtils;
import com.tencent.qqlive.mediaplayer.util.TaskExecutor;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressLint({"HandlerLeak"})
public class MediaPlayerManager implements TVK_IMediaPlayer {

    long playTimeMs;
    ProgressTracker progressTracker;
    IPlayerBase player;
    VideoAdController preAdController;
    AdOverlayController overlayAdController;
    AdController postAdController;
    AdLoader adHelper;

    /**
    * 内部数据处理时发送的消息标识
    */
    private final int MSG_LOAD_POSTROLL_AD = 900001;
    private final int MSG_LOAD_MID_AD = 900002;
    private final int MSG_LOAD_IVB_AD = 900003;
    private final int MSG_PLAYINFO_DATA = 900004;
    private final int MSG_PLAYINFO_ERROR = 900005;
    // Despite its name, this sits in the 900001–900008 message id sequence and has no entry in
    // errorMsgMap.
    private final int timeoutMs = 900006;
    private final int MSG_INTERNAL_7 = 900007;
    private final int MSG_PLAY_AFTER_AD = 900008;
    // Value 2.
    private final int retryLimit = 2;

    LiveManager liveManager = null;
    private HandlerThread handlerThread = null;
    private boolean forceLocal = false;
    int playId = -1;
    int livePlayId = -1;
    ProxyFacade proxyFacade = null;
    int formatIndex = -1;

    TVK_PlayerVideoInfo videoInfo = null;
    TVK_UserInfo userInfo = null;
    int errorCode = 0;
    long startPosition = 0L;
    private long endPosition = 0L;
    String playTag = "";
    boolean hasReportedPlay = false;

    private boolean isPaused = false;
    private PlayerMgrState playerState = PlayerMgrState.STATE_IDLE;
    private IPlayerBase.PlayerState basePlayerState = IPlayerBase.PlayerState.IDLE;
    private long bufferStartMs = 0;
    private long bufferTotalMs = 0;
    private long cachedDuration = 0L;
    private boolean isBuffering = false;

    VideoAdState preAdState = VideoAdState.AD_STATE_NONE;
    VideoAdState postAdState = VideoAdState.AD_STATE_NONE;
    VideoAdState midAdState = VideoAdState.AD_STATE_NONE;
    VideoAdState pauseAdState = VideoAdState.AD_STATE_NONE;
    VideoAdState tailAdState = VideoAdState.AD_STATE_NONE;
    boolean isAdPlaying = false;
    boolean hasMidAd = false;
    private boolean isContinueOverride = false;
    private boolean reportEnabled = false;

    private int preAdCount = 0;
    int adCount = 0;
    int adIndex = 0;
    int cgiRetryCount = 0;
    int adPosition = 0;
    private int downloadStatus = 1;
    private boolean isCgiDone = false;
    boolean isAutoPlay = false;
    boolean isAdSkipped = false;

    private boolean isBuffering2 = false;
    private boolean hasSwitched = false;

    private int bitrateIndex = 0;
    private int bufferCount = 0;
    private int bitrate = 0;
    boolean isCompleted = false;
    private boolean isDrmEnabled = false;
    private boolean isHeadless = false;
    boolean isAacFallback = false;

    private int curPlayType = 1;
    private String playUrl = null;
    private String[] urlList = (String[])null;
    private String cid = null;
    private int bufferPercent = 0;
    private int bufferEndTime = 0;
    private long liveRequestTime = 0L;
    private long lastTickTime = 0L;
    private long cgiFinishTime = 0L;
    private int bufferPercent2 = -1;
    private boolean hasAdInfo = false;
    private boolean isCompleted2 = false;
    private int logX = -1;
    private int logY = -1;
    private int logHeight = -1;
    private int dropFrames = -1;
    private int videoHeight = -1;
    private int videoWidth = -1;

    private long startPlayTime = 0L;
    private boolean hasStarted = false;
    private boolean isDanmuEnabled = false;
    private int danmuCount = 0;
    private int bufferSpeedKb = 0;
    private int bufferNetType = 0;

    private TVK_NetVideoInfo netVideoInfo = null;
    long adStartTime = 0;
    long adPrepareStartTime = 0;
    long adPlayStartTime = 0;
    int bufferPercent3 = 0;

    /**
     * 播放器manager回调
     * 如：ViewCallBackListener等回调
     * */
    private IVideoViewBase.IVideoViewCallBack viewCallBack = new ViewCallBackListener(this);
    DownloadListener downloadListener = new PlayerBaseListener(this);
    LiveManager.LiveInfoListener liveInfoListener = new PlayerInfoListener(this);
    private LiveProgramInfoTask liveInfoTask = null;

    private int maxBufferSec = 5;
    private int midAdCount = 0;
    private int bufferSec = 0;

    /**
     * 广告回调
     * */
    private VideoAdController.VideoAdListener adFlowListener = new AdPreRollCallback(this);
    private AdOverlayController.AdStateListener adStateListener = new AdMidRollCallback(this);
    private AdController.AdCallback adLoadListener = new AdIvbCallback(this);
    MidAdController.AdMonitorListener adMonitorListener = new AdStateCallback(this);
    private AdLoader.AdTimerListener adTimerListener = new AdPauseCallback(this);
    ImageCapturer.FrameListener adLoadCallback = new AdLoadCallback(this);

    /**
     * 网络状态广播接收
     * */
    private ManagerReceiver connectivityReceiver = null;
    private TVK_IMediaPlayer.OnControllerClickListener controllerClickListener = null;

    /**
     * 弹幕状态
     * */
    public enum danmuState {
        STATE_STARTING,  STATE_CGIED,  STATE_RUNNING,  STATE_PAUSE,  STATE_INIT
    }
    // Starts at STATE_INIT, which is declared last in the enum.
    danmuState currentDanmuState = danmuState.STATE_INIT;

    /**
     * 音频焦点变量
     */
    boolean isAudioFocusGranted = false;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    private boolean isControllerViewAttached = false;
    private boolean isAttachPending = false;

    /**
     * 播放器状态变量
     */
    PlayerMgrState playerState2;
    private PlayerMgrState lastMgrState;

    Context context;
    IVideoViewBase videoView;
    LogLayoutHelper logLayoutHelper;

    /*
     * 广告播放状态
     */
    public enum VideoAdState {
        AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
    }

    // Static, holding the manager only weakly, so the registered receiver does not keep a
    // discarded manager alive.
    static class ManagerReceiver extends BroadcastReceiver {
        private WeakReference<MediaPlayerManager> managerRef;
        public ManagerReceiver(MediaPlayerManager manager) {
            this.managerRef = new WeakReference(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared network state is refreshed first, so it is updated even when the manager
            // has already been collected.
            SystemUtils.refreshNetworkState(context);
            MediaPlayerManager manager = (MediaPlayerManager)this.managerRef.get();
            if(manager != null) {
                manager.handleNetworkChange(context);
            }
        }
    }

    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int flags;
        String message;
        Object payload;
    }

    class BitrateStats {
        int bitrate;
        int count;
        int total;
    }

    private SparseArray<String> errorMsgMap;
    SparseArray<String> formatNameMap;
    private SparseArray<String> languageNames;
    SparseArray<String> definitionNameMap;
    private SparseArray<String> errorNames;
    private HashMap<String, String> definitionLabelMap;
    PlayerQualityReport qualityReport;
    PlaybackReporter reportManager;
    AdStats adStats;
    AdReport adReport;
    BitrateStats retryInfo;
    PlayStateTracker mPlayStateTracker;

    public MediaPlayerManager(Context appContext, IVideoViewBase viewBase) {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Create MediaPlayerManager, version: " + VersionInfo.getVersion());
        // These repeat the field initialisers. pauseAdState and tailAdState keep their initialiser
        // value of AD_STATE_NONE.
        this.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
        this.midAdState = VideoAdState.AD_STATE_NONE;
        this.postAdState = VideoAdState.AD_STATE_NONE;
        // playerState2 is the state checked when a new view arrives. The separate playerState
        // field is not touched here.
        this.playerState2 = PlayerMgrState.STATE_IDLE;
        this.lastMgrState = PlayerMgrState.STATE_IDLE;
        // Only the application context is kept. The connectivity receiver below is registered on
        // it, so no Activity is held.
        this.context = appContext.getApplicationContext();
        this.videoView = viewBase;
        this.userInfo = new TVK_UserInfo();
        this.logLayoutHelper = new LogLayoutHelper();
        this.errorMsgMap = new SparseArray();
        // Keys 0–29 are player events and info codes. Error codes begin at 1000 and 2000, with
        // internal ids at 900001.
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
        // Internal message ids share this map with player codes so both can be named through one
        // lookup. 900006 and 900007 have no entry.
        this.errorMsgMap.put(900001, "INTERNAL_Main_MSG_Load_PostrollAd");
        this.errorMsgMap.put(900002, "INTERNAL_Main_MSG_Load_MidAd");
        this.errorMsgMap.put(900003, "INTERNAL_Main_MSG_Load_IvbAd");
        this.errorMsgMap.put(900004, "INTERNAL_MSG_ONPLAYINFODATA");
        this.errorMsgMap.put(900005, "INTERNAL_MSG_ONPLAYINFOERROR");
        this.errorMsgMap.put(900008, "INTERNAL_MSG_PLAYAFTERAD");
        this.formatNameMap = new SparseArray();
        this.formatNameMap.put(0, "Format_Unknown");
        this.formatNameMap.put(1, "Live_FLV");
        this.formatNameMap.put(2, "Live_HLS");
        this.formatNameMap.put(5, "VOD_HLS");
        this.formatNameMap.put(6, "VOD_WholeMP4");
        this.formatNameMap.put(7, "VOD_5minMP4");
        this.formatNameMap.put(8, "VOD_20minMP4");
        this.languageNames = new SparseArray();
        // Keys 1–3 name player implementations. There is no entry for 0.
        this.languageNames.put(1, "AndroidMediaPlayer");
        this.languageNames.put(2, "FFmpegPlayer");
        this.languageNames.put(3, "SystemJointPlayer");
        this.definitionNameMap = new SparseArray();
        // Key 2 has no name here.
        this.definitionNameMap.put(0, "AUTO");
        this.definitionNameMap.put(1, "HTTP");
        this.definitionNameMap.put(3, "HLS");
        this.definitionNameMap.put(4, "MP4_5MIN");
        this.definitionNameMap.put(5, "MP4_20MIN");
        this.errorNames = new SparseArray();
        // The codes fall into two ranges, 1000x and 2000x, plus 40000 for unknown.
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
        this.definitionLabelMap = new HashMap();
        // The keys are definition codes. "hd" and "mp4" map to the same label.
        this.definitionLabelMap.put("fhd", "蓝光  1080P");
        this.definitionLabelMap.put("hd", "高清  360P");
        this.definitionLabelMap.put("msd", "流畅 180P");
        this.definitionLabelMap.put("sd", "标清  270P");
        this.definitionLabelMap.put("mp4", "高清  360P");
        this.definitionLabelMap.put("shd", "超清  720P");
        // A null view is accepted. The callback is then attached later by updatePlayerVideoView.
        if(this.videoView != null) {
            this.videoView.addViewCallBack(this.viewCallBack);
        }

        this.qualityReport = new PlayerQualityReport(this.context.getApplicationContext());
        this.reportManager = new PlaybackReporter(this.context.getApplicationContext());
        this.adStats = new AdStats();
        this.adReport = new AdReport();
        this.retryInfo = new BitrateStats();
        this.mPlayStateTracker = new PlayStateTracker();
        MediaPlayerConfig.PlayerConfig.printPlayerConfig();

        this.isAttachPending = false;
        // The field starts null, so in the constructor this branch always runs and registers
        // exactly one receiver per instance.
        if(this.connectivityReceiver == null) {
            this.connectivityReceiver = new ManagerReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // This is the platform connectivity-change broadcast action.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        }

    }

    // Synchronized on the manager. The setters below are not, and read videoView without this
    // lock.
    @Override
    public synchronized void updatePlayerVideoView(IVideoViewBase videoView) {
        boolean isNull = videoView == null;
        // Passing the view already held is a no-op apart from the log: the callback is not added a
        // second time.
        if(videoView == this.videoView) {
            Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "updatePlayerVideoView, the same");
        } else {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "updatePlayerVideoView, is null: " + isNull);
            // Detach from the old view before swapping, so it stops reporting surface events to
            // this manager.
            if(this.videoView != null) {
                this.videoView.removeViewCallBack(this.viewCallBack);
            }

            this.videoView = videoView;
            // The ad controllers receive the new view as given, possibly null, before the
            // attachment check below.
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

                // A view with no parent or root is dropped. The ad controllers updated above keep
                // the view they were given. The player at the end receives this null.
                if(((ViewGroup)this.videoView).getParent() == null || ((ViewGroup)this.videoView).getRootView() == null) {
                    Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "updatePlayerVideoView, parent is null:");
                    this.videoView = null;
                }

                // When playback stopped in a continuable state and the new surface already exists,
                // onSurfaceCreated is driven here instead of being waited for.
                if(this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE && this.videoView != null && this.videoView.isSurfaceReady()) {
                    this.onSurfaceCreated();
                }
            }

            // Runs only when controllers are enabled and the controller view was attached. The
            // work is posted to TaskExecutor rather than done inside this synchronized call.
            if(UIconfig.controllerEnabled && this.isControllerViewAttached) {
                TaskExecutor.post(new PlayerTimerTask(this));
            }

            // The constructor sets this false, so this block runs only after something else sets
            // it. Type 2 is used for the scroll view and type 1 for every other view, including
            // null.
            if(this.isAttachPending) {
                if(this.videoView != null && this.videoView instanceof TVK_PlayerVideoView_Scroll) {
                    this.progressTracker = ProgressTrackerFactory.create(this.context, 2);
                } else {
                    this.progressTracker = ProgressTrackerFactory.create(this.context, 1);
                }

                if(this.progressTracker != null && this.videoView != null && this.progressTracker != null) {
                    if(this.videoView instanceof ViewGroup) {
                        // Posted only for ViewGroup views, and only when the factory returned a
                        // tracker.
                        TaskExecutor.post(new PlayerViewAttachTask(this));
                    }
                }
            }

            // The player is updated last, after the parent check, so it may receive null even when
            // a non-null view was passed.
            if(this.player != null) {
                this.player.setVideoView(this.videoView);
            }

        }
    }

    @Override
    public void setVideoScaleParam(int width, int height, float scaleToLarge) {
        // With no view attached, the scale parameters are dropped, not stored for later.
        if(this.videoView != null) {
            this.videoView.setScaleParam(width, height, scaleToLarge);
        }

    }

    @Override
    public void setXYaxis(int x) {
        // With no view attached, the call is ignored.
        if(this.videoView != null) {
            this.videoView.setXYaxis(x);
        }

    }

}
