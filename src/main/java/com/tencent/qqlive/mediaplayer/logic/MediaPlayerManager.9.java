package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.api.ClipInfo;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.httpproxy.api.mp4InfoResponse;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    Context context;
    private ImageCapturer captureHelper;
    EventHandler eventHandler;

    private String cid;
    private boolean isDrmEnabled;
    private boolean isHeadless;
    private String[] urlList;
    private String playUrl;

    int errorCode;
    private boolean isCgiDone;
    private boolean waitingForSurface;

    PlayerMgrState playerState2;
    private PlayerMgrState playerState;
    private IPlayerBase.PlayerState basePlayerState;

    private int curPlayType;
    private boolean reportEnabled;
    private boolean isPaused;
    boolean hasReportedPlay;
    private boolean isContinueOverride;
    private int videoWidth, videoHeight;
    private boolean forceLocal;

    /**
     * Static, so its value is shared by all instances. It is passed to every quality report.
     */
    static int playerIndex = 0;

    int adCount;
    VideoAdState pauseAdState;
    VideoAdState preAdState;
    VideoAdState postAdState;
    VideoAdState midAdState;
    AdController postAdController;
    AdOverlayController adHelper;
    private boolean hasAdInfo;
    boolean hasMidAd;
    int adPosition;

    /**
     * Holds the manager only weakly, so a registered receiver does not keep it alive. Network info
     * is refreshed even after the manager has been collected.
     */
    static class ManagerReceiver extends BroadcastReceiver {

        private WeakReference<MediaPlayerManager> managerRef;

        public ManagerReceiver(MediaPlayerManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.updateNetworkInfo(context);
            MediaPlayerManager manager = managerRef.get();
            if (manager != null) {
                manager.handleReceiverEvent(context);
            }
        }
    }

    /**
     * Carries a numeric code that the open methods forward as the error detail in notifyError.
     */
    public class InternException extends RuntimeException {
        private int code = 0;
        private String detail;

        public InternException(int code, String detail) {
            this.code = code;
            this.detail = detail;
        }

        public int getErrorCode() {
            return code;
        }

        public String getErrorMessage() {
            return detail;
        }
    }

    class PlayerEventMessage {
        int what;
        int arg1;
        int arg2;
        int arg3;
        String text;
        Object obj;
    }

    class BitrateStats {
        int sampleCount;
        int totalBitrate;
        int averageBitrate;
    }

    /**
     * handlePrepared treats NONE and DONE alike: in either state the ad no longer blocks the main
     * video.
     */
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

    PlayStateTracker mPlayStateTracker;
    PlayerQualityReport qualityReport;
    BitrateStats retryInfo;
    PlaybackReporter reportManager;

    private long cachedDuration;
    int playId;
    ProxyFacade proxyFacade;
    ClipInfo clipInfo;
    IPlayerBase player;
    int bufferPercent3;
    private int bufferPercent2;
    private long liveRequestTime;
    private long endPosition;

    TVK_PlayerVideoInfo videoInfo;
    TVK_UserInfo userInfo;
    private TVK_NetVideoInfo netVideoInfo;
    private int bitrate, bufferCount;
    IVideoViewBase videoView;

    private final int msgPreparedFollowUp;
    private final int msgPlayAfterAd;

    LogLayoutHelper eventListener;

    private SparseArray<String> languageNames;

    /**
     * Runs only while playerState2 is STATE_PREPARING, so a late or repeated prepared callback is
     * logged and dropped. Being synchronized, it cannot interleave with another call on this
     * manager that holds the same lock.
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
        this.isContinueOverride = false;
        this.playerState2 = PlayerMgrState.STATE_PREPARED;

        // getDuration() is divided by 1000 and truncated before reporting, e.g. 125400 becomes
        // 125.
        this.reportManager.setDuration((int) (getDuration() / 1000L));
        if (this.player != null) {
            this.videoWidth = this.player.getVideoWidth();
            this.videoHeight = this.player.getVideoHeight();

            if ((this.videoHeight > 0) && (this.videoWidth > 0)) {
                onVideoSizeReady();
            }
        }
        // The duration is cached once; a later prepare does not overwrite a non-zero value.
        if ((this.cachedDuration == 0L) && (this.player != null)) {
            this.cachedDuration = this.player.getDuration();
        }
        // bufferPercent2 is a pending seek position, applied only for play type 2 and only when it
        // is non-negative. It is reset to -1 afterwards, even if the seek throws, so the seek
        // happens once.
        if ((this.bufferPercent2 >= 0) && (2 == this.curPlayType)) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                    "onPrepared, seekWhenPrepared = " + this.bufferPercent2);
            try {
                this.player.seekTo(this.bufferPercent2, 2);
            } catch (Exception exception) {
                Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr",
                        "onPrepared, seekTo : " + exception.toString());
            }
            this.bufferPercent2 = -1;
        }
        // When isPaused is set, playerState holds the state from before this player was opened.
        // That state, not playerState2, decides whether playback resumes, stays paused or goes
        // through the normal prepared path.
        if (this.isPaused) {
            if (this.eventListener != null) {
                this.eventListener.onInfo(this, 22, null);
            }
            // If the earlier player was paused, or paused while seeking, this one stays prepared.
            // Otherwise it is started at once with no onVideoPrepared callback.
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
                            // The state is set to RUNNING before start() is called.
                            this.playerState2 = PlayerMgrState.STATE_RUNNING;
                            this.player.start();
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

                // From here on this repeats the normal prepared path in the else branch below. A
                // change to one copy should be made to the other.
                this.qualityReport.setAverageBitrate(this.retryInfo.averageBitrate);
                this.qualityReport.setVideoDuration((int) getDuration());

                if (!this.hasMidAd) {
                    this.reportManager.onVideoPrepared();
                }

                // The play count is reported only for the main video (no mid ad) and only while
                // hasReportedPlay is false. adCount becomes 1 once it has been sent.
                if ((!this.hasMidAd) && (!this.hasReportedPlay)) {

                    this.qualityReport.markPrepared();
                    this.reportManager.reportPlay(0, 0, 0, 0, "");
                    Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报",
                            "正片缓冲就绪上报播放量");
                    this.qualityReport.reportPlayCount(this.context, this.playUrl, 0, 10,
                            this.adCount, this.adPosition, playerIndex,
                            this.bufferPercent3, this.videoInfo.getExtraParamsMap());

                    this.adCount = 1;
                }
                // Any pre-roll ad state other than NONE or DONE means the ad still owns the
                // screen, so onVideoPrepared is held back.
                if ((this.preAdState != VideoAdState.AD_STATE_NONE)
                        && (this.preAdState != VideoAdState.AD_STATE_DONE)) {
                    Logger.log("MediaPlayerManager.java", 0, 40,
                            "MediaPlayerMgr",
                            "PLAYER_PREPARED, ad is playing, so wait");
                } else {
                    if (this.eventListener != null) {
                        // A missing view counts as ready. An existing view whose surface is not
                        // ready sets waitingForSurface, and onVideoPrepared is deferred rather
                        // than sent.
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
                // The proxy play info is pushed to the player even when the prepared callback was
                // withheld for an ad or a surface.
                applyProxySource(this.playId);
            }
        } else {
            this.qualityReport.setAverageBitrate(this.retryInfo.averageBitrate);
            this.qualityReport.setVideoDuration((int) getDuration());

            if (!this.hasMidAd) {
                this.reportManager.onVideoPrepared();
            }

            if ((!this.hasMidAd) && (!this.hasReportedPlay)) {

                this.qualityReport.markPrepared();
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
                // Besides the pre-roll check, a mid ad or pause ad that is playing also delays the
                // prepared callback, but only when hasMidAd is set.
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
            // Called on every path that gets past the state guard, after the listener decisions.
            applyProxySource(this.playId);
        }
    }

    /**
     * Ends main-video playback and then hands over either to the post-roll ad or to the listener.
     * A completion arriving while IDLE, STOPPED_CAN_CONTINUE or already COMPLETE is ignored, so a
     * second completion does no second teardown.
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
        // playId is cleared after stopPlay, so later checks for playId > 0 see no active proxy
        // task.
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
        // Decoder, renderer, source and buffer stats are copied while the player reference still
        // exists. They are lost once it is set to null below.
        if (this.player != null) {
            this.qualityReport.setDecoderStat(this.player.getDecoderStat());
            this.qualityReport.setRendererStat(this.player.getRendererStat());
            this.qualityReport.setSourceStat(this.player.getSourceStat());
            this.qualityReport.setBufferStat(this.player.getBufferStat());
        }
        this.player = null;
        long curTime = System.currentTimeMillis();
        if (this.reportEnabled) {
            // State 4 is recorded with the current time as the end time, and only when reporting
            // is enabled.
            this.mPlayStateTracker.setState(4);
            this.mPlayStateTracker.setEndTime(curTime);

            this.qualityReport
                    .reportPlayState(this.context, this.mPlayStateTracker, playerIndex);
        }

        if (this.reportManager != null) {
            this.reportManager.onVideoComplete(); // 正片结束事件通知
        }

        reportQualityInfo();
        clearPlayState();

        if (this.postAdController != null) {
            this.postAdController.onMainVideoComplete();
        }

        // An already prepared post-roll ad starts immediately. In every other state it is moved to
        // PREPARING and prepare() is called. The listener receives the matching prepared or
        // preparing event.
        if ((this.postAdController != null) && (this.postAdController.hasAd())) {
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
            // With no post-roll ad, playback is released before the listener learns the outcome.
            if (this.postAdController != null) {
                this.postAdController.release();
            }
            releasePlayback();
            // For play type 1, a non-zero liveRequestTime turns completion into a
            // permission-timeout event. liveRequestTime and hasAdInfo are cleared first, so the
            // event fires once.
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
     * Does nothing when there is no player, no proxy facade, or no play info for the given ID.
     * Only the first TS entry, getTS(0), is passed on.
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
     * Type 1 builds the system player and any other type builds the self player. curPlayType is
     * set before creation, so it holds the requested type even if creation fails.
     */
    private void createPlayer(int playerType) {

        this.curPlayType = playerType;
        if (1 == playerType) {
            this.player = PlayerFactory.createSystemPlayer(this.context, this.eventHandler, this.videoView);
        } else {
            try {
                this.player = PlayerFactory.createSelfPlayer(this.context, this.eventHandler, this.videoView);
            } catch (Exception e) {
                // A self-player creation failure becomes InternException 106. The open methods
                // catch it and pass 106 on as the error detail.
                throw new InternException(106, e.toString());
            }
            // Screen-shot mode applies only to the self player, either for a screenshot page or
            // when forceLocal is set.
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
            this.player.setOption(2, String
                    .valueOf(MediaPlayerConfig.PlayerConfig.max_play_timeout * 1000));

            this.player.setOption(3, String.valueOf(MediaPlayerConfig.PlayerConfig.max_retry_times));
        }

        this.player.setOption(1, this.userInfo.getUin());
        // DRM and headless are only ever switched on here, never explicitly set to false.
        if (this.isDrmEnabled) {
            this.player.setDrmEnabled(this.isDrmEnabled);
        }
        if (this.isHeadless) {
            this.player.setHeadless(this.isHeadless);
        }
        // Option 6 is set to "1" for every play type except 2.
        if (2 != this.videoInfo.getPlayType()) {
            this.player.setOption(6, String.valueOf(1));
        }

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "To create: "
                + percentToString(this.languageNames, playerType));
    }

    /**
     * The state is set to PREPARING before the player is created, because handlePrepared accepts
     * only that state. Any failure stops the proxy task and reports error 123 instead of throwing.
     */
    private void openPlayerWithPosition(int playerType, int startPosition) {
        try {

            this.curPlayType = playerType;
            this.playerState2 = PlayerMgrState.STATE_PREPARING;

            createPlayer(playerType);

            // The player receives 1 for play type 1 and 2 for any other type.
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
            // For other failures the proxy error code is read before stopPlay is called, then
            // reported with detail 102.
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
     * Opens through the proxy or clip source depending on errorCode: 6 needs a proxy facade and 7
     * needs clip info. Any other value ends with error detail 100, and an empty built URL ends
     * with 107. isCgiDone and the PREPARING state are set before any of these checks.
     */
    private void openLocalVideoByOnline(int playerType, int startPosition) {
        try {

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

                // The clip path has no secondary URL, so cid falls back to the play URL.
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

            // cid takes the secondary URL when one exists, otherwise the main play URL.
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
}
