package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.tencent.httpproxy.ProxyStatus;
import com.tencent.httpproxy.service.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.live.LiveProgramManager;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.plugin.view.ProgressTracker;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.host.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.ApkMemoryUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.AdTickerItem;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 视频播放器管理类.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    /**
     * 播放view.
     */
    IVideoViewBase videoView;
    Context context;

    /**
     * 事件处理
     */
    MessageHandler handler;
    LogLayoutHelper eventListener;
    /**
     * 事件处理线程
     */
    private HandlerThread handlerThread;
    TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;
    TVK_UserInfo userInfo;
    PlayerQualityReport qualityReport;
    PlaybackReporter reportManager;
    private PlaybackReporter.Callback reportCallback;
    LiveProgramManager liveManager;
    LiveProgInfo liveProgInfo;
    private TVK_NetVideoInfo netVideoInfo;

    /**
     * Declaration order matters: choosePlayer compares ordinals, so new states must be inserted
     * with that in mind.
     */
    public enum PlayerMgrState {
        STATE_IDLE, // 空闲
        STATE_CGIING, // 请求cgi
        STATE_CGIED, // cgi请求完成
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_RUNNING,
        STATE_COMPLETE,
        STATE_ERROR,
        STATE_STOPPED_CAN_CONTINUE
    }

    private PlayerMgrState playerState;
    private PlayerMgrState lastMgrState;
    private IPlayerBase.PlayerState basePlayerState;

    private HashMap<String, String> definitionLabelMap;
    int cgiRetryCount;

    boolean isCompleted = false;

    /**
     * Static, so it is shared by every manager instance.
     */
    static int playerIndex = 0;
    /**
     * 视频播放引擎
     */
    IPlayerBase player;
    
    private boolean forceLocal = false;
   
    private static final int MSG_INTERNAL_7 = 900001;
    private static final int MSG_PLAYINFO_ERROR = 900003;

    private static final int MSG_AUDIO_FOCUS = 900008;

    /**
     * player状态管理
     */
    PlayerMgrState playerState2;
    /**
     * 前贴广告播放期间暂存的错误
     */
    private PendingMessage pendingError;
    
    TVK_PlayerVideoInfo videoInfo;
    int playId;
    int livePlayId;
    String playTag = "";
    /**
     * 开始位置
     */
    long startPosition;
    
    private long endPosition;
    private long cachedDuration;

    int errorCode;
    private int errorType;
    boolean hasReportedPlay = false;
    boolean hasMidAd;
    private boolean isContinueOverride;
    boolean isAutoPlay;

    VideoAdState preAdState;
    VideoAdState postAdState;
    VideoAdState midAdState;
    VideoAdState tailAdState;
    VideoAdState pauseAdState;

    boolean isAdSkipped;
    private boolean reportEnabled;
    boolean isAacFallback;
    boolean isAdPlaying;
    
    public enum VideoAdState {
        AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
    };

    private int preAdCount;
    int adCount;
    int adIndex;
    VideoAdController preAdController;
    /**
     * 广告控制
     */
    MidAdController midAdController;
    AdController postAdController;
    AdOverlayController adHelper;
    AdLoader adLoader;
    Object adContext;
    List<AdTickerItem> postAdList, preAdList;

    /**
     * 下载速度采样统计
     */
    BitrateStats retryInfo;

    private int bufferSpeedKb;
    private int bufferNetType;

    private boolean isBuffering;

    private long bufferStartMs, bufferEndTime;
    private boolean hasStarted;
    private boolean isDanmuEnabled;

    int adPosition;
    private int bufferPercent;
    private int bufferPercent2;
    int bufferPercent3;
    private int danmuCount;

    private int bufferSec;
    private int downloadStatus;
    /**
     * This also serves as the timer period and the play-time step added per progressing tick.
     */
    private static final int BUFFERSIZE_FOR_BITRATE_SAMPLE = 400; // 统计定时器周期(毫秒)
    long adStartTime;
    private boolean isPaused;

    private boolean hasSwitched;
    private boolean isBuffering2;
    private boolean isCgiDone;
    private int maxBufferSec;

    private int midAdCount;// for sample bitrate

    boolean isAudioFocusGranted;
    private int bitrateIndex;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    AudioManager audioManager;

    private Timer progressTimer;

    ProgressTracker danmuController;

    ProxyFacade proxyFacade;

    UIControllerHost controller;

    private final int presetCode;
    private final int presetLevel;
    private final int presetMode;
    private final int presetType;
    private final int presetSize;

    PlayStateTracker mPlayStateTracker;

    private LiveProgramInfoTask liveInfo;

    private boolean isDrmEnabled;

    private boolean isAttachPending;

    private boolean isHeadless;

    /**
     * position counts accepted speed samples, cacheMisses sums them, and averageBitrate holds
     * their mean divided by 1024.
     */
    class BitrateStats {
        int position;
        int cacheMisses;
        int averageBitrate;
    }

    /**
     * Holds the arguments of a notifyError call that was deferred during a pre-roll ad.
     */
    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int flags;
        String message;
        Object payload;
    }

    final void notifyError(int kind, int arg, int cause, int flags, String msg, Object payload) {
        // Once reset has run, the state is STATE_IDLE and any late error is only logged and
        // dropped.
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
            // While a pre-roll ad is active, the error can be parked in pendingError with the
            // state set to STATE_ERROR. Otherwise the ad is closed and the error goes out at once.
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
            if (preAdController != null) {
                preAdState = VideoAdState.AD_STATE_DONE;
                preAdController.close();

            }
           

        }

        if (null != reportManager) {
            reportManager.onError(kind, arg, cause, flags, msg);
        }

        if (null != qualityReport) {
            qualityReport.setErrCode(arg);
            qualityReport.setDownLastError(cause);
            long current = System.currentTimeMillis();
            if (reportEnabled) {
                mPlayStateTracker.setState(3);
                mPlayStateTracker.setEndTime(current);
                qualityReport.reportPlayState(context, mPlayStateTracker, playerIndex);
            }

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
       
        // When paused while prepared or running, only 2001 and 1006/1007 get their own group.
        // Every other code becomes 204.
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

        // Everything is torn down before the listener hears of the error. Pending handler messages
        // are dropped and the state is STATE_IDLE, so a listener that starts a new play begins
        // from a clean state.
        reset();
        resetStatCounters();

        // Kept null again just before the listener runs, so anything reached from onError finds no
        // engine to call into.
        player = null;// 在回调前设置player为null;

        if (null != eventListener) {
            eventListener.onError(this, kind, newError, flags, msg, payload);

        }

    }

    /**
     * 取错误码对应的描述，找不到时返回 "Unknown(id=...)"
     */
    private String describeError(SparseArray<String> source, int errorType) {

        // An absent key gives "Unknown(id=...)"; for example, an id of 7 that is not present gives
        // "Unknown(id=7)".
        int index = source.indexOfKey(errorType);
        if (index >= 0) {
            return source.get(errorType);
        } else {
            return "Unknown(id=" + errorType + ")";
        }

    }

    final void reset() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "reset, game over");
        // 释放音频焦点
        if (null != audioManager) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        isAudioFocusGranted = false;
        isAttachPending = false;
        player = null;// 先设null，防止view消毁后异步回调传进来使用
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
        startPosition = 0;
        cachedDuration = 0;
        playTag = "";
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

        // Unlike the other counters, this one restarts at -1.
        bufferPercent2 = -1;

        isAacFallback = false;
        
        forceLocal = false;

        reportCallback = null;
        netVideoInfo = null;
        postAdList = null;
        preAdList = null;
        // Off the main looper the view work is handed to TaskExecutor; on the main thread it runs
        // inline. The posted task checks videoView again because it runs later. The cast requires
        // videoView to be a FrameLayout.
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
        // Each ad component has its listener detached before release, so callbacks fired during
        // release no longer reach this manager. Each sits in its own try so one failure cannot
        // stop the rest. The field is nulled only if release returned normally.
        if (null != preAdController) {
            try {
                preAdController.setListener((VideoAdController.VideoAdListener) null);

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
                adLoader.setListener((AdLoader.Listener) null);
                adLoader.release();
                adLoader = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }
        }

        if (null != postAdController) {
            try {
                postAdController.setListener((AdController.Listener) null);
               
                postAdController.release();
                postAdController = null;
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);
            }

        }

        if (null != liveManager) {
            liveManager.setListener(null);

        }
        // Clears every queued message and runnable, including ad-load requests sent from
        // checkBuffering.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ApkMemoryUtils.isActive()) {
            ApkMemoryUtils.stop();
        }

        // livePlayId is set to -1 after stopping, so a second reset does not stop the same live
        // play again.
        if (livePlayId > 0 && null != liveManager) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "reset, stop livePlay, mLivePlayID: " + livePlayId);
            liveManager.stopPlay(livePlayId);
            livePlayId = -1;
            liveProgInfo = null;
        }

        // The handler thread is quit last, after its queue was already cleared.
        if (null != handlerThread) {
            handlerThread.quit();
            handlerThread = null;
        }

    }

    private void resetStatCounters() {

        bufferEndTime = 0;
        hasStarted = false;
        isDanmuEnabled = false;
        danmuCount = 0;
        bufferSpeedKb = 0;
        bufferNetType = 0;

        isBuffering = false;
        bufferStartMs = 0;

        bufferPercent3 = 0;

    }

    private
    void startStatTimer() {

        // A cancelled TimerTask cannot be scheduled again, which is why stopStatTimer drops
        // liveInfo and a new task is built here.
        if (null == liveInfo) {
            liveInfo = new LiveProgramInfoTask(this);
            liveInfo.setRunning(true);
        }

        if (null == progressTimer) {

            try {
                progressTimer = new Timer("MediaPlayerManager.startStatTimer");
                // Runs at once and then every 400 ms, the same period as
                // BUFFERSIZE_FOR_BITRATE_SAMPLE that checkBuffering and sampleBitrate assume per
                // tick.
                progressTimer.scheduleAtFixedRate(liveInfo, 0, 400);
            } catch (Exception e) {
                Logger.logException("MediaPlayerMgr", e);

            }
        }

    }

    

    private void stopStatTimer() {
        try {
            if (null != liveInfo) {
                liveInfo.setRunning(false);
                liveInfo.cancel();

                liveInfo = null;

            }

            if (null != progressTimer) {
                // The timer is purged and cancelled after the task is stopped, and nulled so
                // startStatTimer can create a fresh one.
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
        if (!UIconfig.Preload.disabled && null != controller) {
            // Fires once the position is within the last 3000 ms. For example, with a duration of
            // 120000 it fires after 117000. Nothing here stops it from firing on every call inside
            // that window, and a zero duration never fires.
            if (getDuration() > 0 && getCurrentPostion() > getDuration() - 3 * 1000) {

                controller.informPreLoad();
            }
           
        }
    }

    protected
    void sampleBitrate() {
        // Not running resets the traffic baseline to 0. The first delta after that is then the
        // whole counter, which the range check drops when it is 8388608 or more.
        if (!isPlayerRunning()) {

            bufferEndTime = 0;
            return;
        }
        midAdCount++;
        // Samples only every maxBufferSec ticks.
        if (midAdCount < maxBufferSec) {
            return;
        }
        midAdCount = 0;
        long speed = 0;
        long totalFlow = 0;
        totalFlow = SystemUtils.getTotalTraffic(context);
        // Traffic delta per second over a window of maxBufferSec ticks of 400 ms. For example,
        // maxBufferSec 5 gives a 2000 ms window, and a delta of 400000 gives 200000 per second,
        // reported as 195 after dividing by 1024.
        speed = (long) (((totalFlow - bufferEndTime) * 1000.0) / (maxBufferSec * BUFFERSIZE_FOR_BITRATE_SAMPLE));
        bufferEndTime = totalFlow;

        // A negative value (the counter went backwards) or 8388608 and above is discarded without
        // updating the baseline-derived statistics.
        boolean sampleCheck = speed >= 0 && speed < 8388608; // 网速大于8M属于异常
        if (!sampleCheck) { // 异常值，不做统计
            return;
        }
        qualityReport.updateMaxDownload(speed);
        if (null != reportManager) {
            // The figure passed to reportManager is speed / 1024.
            reportManager.onDownloadSpeed((int) (speed / 1024));
        }
        retryInfo.position++;
        // Compound assignment narrows the long speed into the int running sum.
        retryInfo.cacheMisses += speed;

        if (retryInfo.position > 0) {
            // Running mean of all accepted samples, divided by 1024.
            retryInfo.averageBitrate = (retryInfo.cacheMisses / retryInfo.position) / 1024;
            // The mean is written to the quality report on samples 10, 20, 30 and so on, and sent
            // to reportManager on samples 1, 11, 21 and so on.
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

    protected
    void checkBuffering() {
    	
        int curPosition = (int) getCurrentPostion();
        //任何情况下，非vip用户不能播放超过预览时间的视频
        if(null != netVideoInfo && 2 != netVideoInfo.getState()
        		&& 2 == videoInfo.getPlayType()
        		&& curPosition >= netVideoInfo.getPrePlayTime() * 1000L){
        	Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "checkBuffing(), vod handlePermissionTimeout!");
        	if(null != handler){
        		handler.post(new Runnable(){
					@Override
					public void run() {
						handlePermissionTimeout();
					}
        		});
        	}
        	return;
        }
        
        if (!isPlayerRunning()) {
            return;
        }

        if (null != reportManager) {
            reportManager.onPlayPosition(curPosition);
        }
        // Real start is marked when the position moved forward by less than 1000 ms since the last
        // tick, from a nonzero value. It stays set until resetStatCounters.
        if (curPosition != bufferStartMs && curPosition != 0 && bufferStartMs != 0 && curPosition - bufferStartMs < 1000
                && !isDanmuEnabled) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "CheckWaitMediaData:RealStartPlay:mLastPosition = "
                    + bufferStartMs + ",mCurPosition = " + curPosition);
            isDanmuEnabled = true;
        }
        if (isNeedRequestMidAd(curPosition)) {
            midAdState = VideoAdState.AD_STATE_CGIING;

            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callToLoadMidVideoAd();
                }
            });

        }

        if (isNeedRequestIvbAd(curPosition)) {
            tailAdState = VideoAdState.AD_STATE_CGIING;

            handler.sendEmptyMessage(MSG_PLAYINFO_ERROR);

        }
       
		// Read lazily from config in seconds and converted to ms. A configured 0 means it is read
		// again on every tick. reset does not clear it.
		if(bufferSec==0){
			bufferSec = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid()).preload_nextad_beforetimes * 1000;
		}
		
        if (!isBuffering2 && PlayerUtils.adEnabled) {
            // Remaining time is cachedDuration minus position minus endPosition. isBuffering2 is
            // set before the factory call, so there is one attempt per play even if no controller
            // could be created.
            if ((cachedDuration - curPosition - endPosition) <=  bufferSec && !TextUtils.isEmpty(videoInfo.getNextVid())) {
                isBuffering2 = true;
                if(preAdController == null){
                	preAdController = VideoAdFactory.create(context, videoView, adContext);
                }
                
                if(preAdController!=null){
                	if(userInfoListener!=null) {
                		userInfo = userInfoListener.onGetUserInfo(this);
                	}
                	preAdController.preloadNextAd(videoInfo, playTag, userInfo);
                	isBuffering2 = true;
                }
              
            }

        }
        
        // Seconds to ms. For example, 10 starts loading the post-roll when 10000 ms remain. It
        // happens only once per play because postAdState leaves AD_STATE_NONE, and play type 1 is
        // excluded.
        final int POSTROLL_AD_PREPARE_TIME = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid()).get_postroll_ad_time*1000;
       
        if (VideoAdState.AD_STATE_NONE == postAdState
                && PlayerUtils.adEnabled && (getDuration() - curPosition - endPosition) <=  POSTROLL_AD_PREPARE_TIME
                && 1 != videoInfo.getPlayType()) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "start load postrollAd ,mCurPosition = " + curPosition
                    + ", endPosition: " + endPosition + ",dura: " + getDuration());

            postAdState = VideoAdState.AD_STATE_CGIING;
            handler.sendEmptyMessage(MSG_INTERNAL_7);
        }

        // Six ticks at the same position (about 2400 ms at 400 ms) start a buffering report.
        // isBuffering keeps it to one start per stall, and the matching finish is sent on the
        // first tick that moves.
        if (true == isDanmuEnabled) {
            if (curPosition == bufferStartMs) {
                danmuCount++;

                if (danmuCount >= 6) {
                    if (!isBuffering) {// 保险处理，防止重复上报
                        if (qualityReport.isDragged() || hasReportedPlay) {
                            qualityReport.setLastReportTime(qualityReport.getVid());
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
                    // The after-drag variants are used once the play is reported or the user
                    // dragged. The start branch uses the same rule.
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
                // Each tick with progress counts 400 ms of play time.
                qualityReport.addPlayTime(BUFFERSIZE_FOR_BITRATE_SAMPLE);
                danmuCount = 0;
            }

        } else if (1 != videoInfo.getPlayType()) {
        }
        // Updated on every tick that gets past the early returns, so the stall and real-start
        // checks compare consecutive ticks.
        bufferStartMs = curPosition;
    }

    private
    void reportQualityInfo() {
        if (null != qualityReport) {
            qualityReport.setDeviceInfo(SystemUtils.getDeviceInfo());
            qualityReport.setNetworkInfo(SystemUtils.getNetworkInfo(context));
            final String str = ProxyStatus.getProxyVersion();
            if (null != str && !TextUtils.isEmpty(str)) {
                qualityReport.setProxyVersion(str);
            }

            // Open loading or switching phases are closed before the report is sent.
            if (qualityReport.isLoading()) {
                qualityReport.finishLoading();
            }
            if (qualityReport.isSwitching()) {
                qualityReport.finishSwitching();
            }
            // Start-failed is only set for play type 2.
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

        // Play type must be 1 to 5 and the vid non-empty.
        if (TextUtils.isEmpty(videoInfo2.getVid()) || videoInfo2.getPlayType() < 1
                || videoInfo2.getPlayType() > 5) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "isValidForInParam ,videoInfo.getEpisode() is null or vid is empty or type wrong");

            return isValid;
        }

        // Valid only when a listener is registered; a valid context and info alone are not enough.
        if (null != eventListener && eventListener.hasListeners()) {
            isValid = true;
        } else {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
                    "mOnVideoPreparedListener or mOnCompletionListener is null");

        }

        return isValid;
    }

    private
    void sendAudioFocusMessage(boolean f) {
        Message msg = handler.obtainMessage(MSG_AUDIO_FOCUS);
        msg.arg1 = f ? 1 : 0;
        handler.sendMessage(msg);
    }

    private
    int choosePlayer() throws Exception {

        // Compares by ordinal, so this depends on the declaration order of PlayerMgrState. Any
        // state declared before STATE_CGIED is refused here.
        if (playerState2.ordinal() < PlayerMgrState.STATE_CGIED.ordinal()) {
            throw new Exception("choosePlayer, state error: " + playerState2);
        }

        // Play types 4 and 5 always choose with 0 in place of the stored errorCode.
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
     * The track and subtitle calls below return "", null or false while no engine is attached, for
     * example after reset or an error.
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
     * A null input returns null. A missing current definition becomes "hd" with the label from
     * definitionLabelMap and vip 0. A missing list gets the current definition as its only entry.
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

    static class ManagerReceiver extends BroadcastReceiver {

        /**
         * Weak, so a still-registered receiver does not keep the manager alive. Network state is
         * refreshed even after the manager is gone.
         */
        private WeakReference<MediaPlayerManager> ref;

        public ManagerReceiver(MediaPlayerManager mgr) {
            ref = new WeakReference<MediaPlayerManager>(mgr);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.refreshNetworkState(context);
            MediaPlayerManager mgr = ref.get();
            if (null != mgr) {
                mgr.onNetworkChanged(context);
            }
        }
    }

}
