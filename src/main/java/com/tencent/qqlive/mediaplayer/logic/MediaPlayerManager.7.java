package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.api.PlayCallback;
import com.tencent.httpproxy.api.ProxyFacade;
import com.tencent.httpproxy.api.VideoInfoResult;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.plugin.tracker.ProgressTracker;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ParseUtil;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.PlayReportUtils;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer{
    Context context;
    PlayerMgrState playerState;
    VideoAdState preAdState;
    int errorCode;
    int playId;
    long cgiStartTime; // The start time of CGI authorization.
    private long cgiFinishTime;
    private long liveRequestTime;
    private long lastTickTime;
    private String playUrl;
    private String[] urlList;
    private String cid;
    private int dropFrames;
    long startPosition;
    private long endPosition;
    private int logX;
    private int logY;
    private int logHeight;
    boolean hasReportedPlay; // Check if the player has reported start playing info.
    private boolean isCompleted2;
    private boolean hasAdInfo; // Check if there is advertisement.
    boolean hasMidAd; // Check if there is mid-ad.
    private boolean mLocalFirst;
    private final int presetValue;
    private final int presetOption;
    ProxyFacade proxyFacade;
    TVK_PlayerVideoInfo videoInfo;
    TVK_UserInfo userInfo;
    LiveProgInfo liveProgInfo;
    private TVK_NetVideoInfo netVideoInfo;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;
    IPlayerBase player;
    PlaybackReporter reportManager;
    ProgressTracker danmuController;
    VideoAdController preAdController;
    PlayerQualityReport qualityReport;
    MessageHandler handler;
    PlayStateTracker mPlayStateTracker;
    LogLayoutHelper eventListener;
    private TVK_IMediaPlayer.OnFreeNewWorkFlowListener freeFlowListener;
    SparseArray<String> formatNameMap;



    class BitrateStats {
        int averageBitrate;
        int position;
        int cacheMisses;
    }

    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int flags;
        String message;
        Object payload;
    }

    public enum VideoAdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE;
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
        STATE_STOPPED_CAN_CONTINUE;
    }

    /**
     * Runs only after the VOD CGI result is in (STATE_CGIED); any other state logs and returns
     * without changing anything.
     */
    private void playVideoWithGetVInfoRet(VideoInfoResult response) {
        if (PlayerMgrState.STATE_CGIED != playerState) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, state Error, mMgrState: " + playerState);
            return;
        }

        // The state moves to PREPARING before the null check, so a second delivery of the result
        // is rejected by the guard above even when this one fails.
        playerState = PlayerMgrState.STATE_PREPARING;
        reportManager.setPlayStep(1);
        if (response == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet data is null, return error");
            // A positive playId means a proxy play session is open; it is stopped and its callback
            // cleared before reporting error 123/107.
            if (playId > 0 && proxyFacade != null) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "mIDownloadProxy.stopPlay(mPlayID=%d)", playId);
                proxyFacade.stopPlay(playId);
                proxyFacade.setPlayCallback(null);
            }
            notifyError(123, 107, 0, 0, "", null);
            return;
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, The final streaming format: " + describeError(this.formatNameMap, this.errorCode));
        // Parse and report failures are only logged and playback goes on, so netVideoInfo may be
        // null below.
        try {
            this.netVideoInfo = parseNetVideoInfo(response.getXml());
            if (this.reportManager != null) {
                this.reportManager.reportStartFinish(this.netVideoInfo);
            }
            if (this.netVideoInfo != null && this.qualityReport != null) {
                int ispay = this.netVideoInfo.getChargeState();
                int needpay = this.netVideoInfo.getState();
                // Pay state mapping: state 8 gives 1; state 2 with a positive charge state gives
                // 2; state 2 with charge state 0 gives 0; anything else, including state 2 with a
                // negative charge state, gives 9.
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
                    // Builds a comma-joined list with a trailing comma, e.g. definitions sd and hd
                    // give "sd,hd,".
                    while (defIterator.hasNext()) {
                        def = def + ((TVK_NetVideoInfo.DefnInfo) defIterator.next()).getmDefn();
                        def = def + ",";
                    }
                    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, curDef: " + netVideoInfo.getCurDefinition().getmDefn() + " list: " + def);
                }
                // Listener exceptions are swallowed here so they cannot stop the player from
                // opening.
                eventListener.onNetVideoInfo(this, this.netVideoInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = null;
        String adUrl = "";
        int mediaType = 2;

        if (this.proxyFacade != null) {
            // errorCode selects the URL source: 6 and 5 take the proxy play URL, 7 and 8 take the
            // play clip XML, any other value yields an empty URL that ends in error 107 below.
            if (6 == this.errorCode) {
                this.qualityReport.setFormatType(1);
                url = this.proxyFacade.getPlayUrl(playId, false);
                // Only format 6 fills adUrl; it later becomes cid in place of the play URL.
                adUrl = this.proxyFacade.getOriginUrl(playId, false);
                // The free-flow listener may rewrite the URL only when the proxy type is 3.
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
            // url stays null here, so the empty-url check below reports error 107.
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "download proxy is null");
        }

        // Play start is reported once per play; a start position above 0 is flagged as a seek,
        // e.g. startPosition 30000 gives isSeek 1.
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
            // VOD playback passes no backup URL list to the player.
            this.urlList = null;

            // cid is the origin URL when the proxy gave one, otherwise the play URL itself.
            if (TextUtils.isEmpty(adUrl)) {
                this.cid = this.playUrl;
            } else {
                this.cid = adUrl;
            }
            this.reportManager.setPlayFormat(this.errorCode);

            this.reportManager.onOpenPlayer();
            int mode = choosePlayer();
            this.qualityReport.setPlayerType(mode);

            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayVideoWithGetVInfoRet, Open PlayerCore finally... url=" + url + " | format=" + describeError(this.formatNameMap, this.errorCode) + " | startPos=" + this.startPosition);

            // The player must be created before openPlayer, which is called on the new instance.
            createPlayer(mode);

            player.openPlayer(url, null, mediaType, this.errorCode, this.startPosition, this.endPosition, this.videoInfo.isOnlyAudio());

            // Proxy source is applied only after the player has opened the URL.
            applyProxySource(this.playId);
            startStatTimer();
        } catch (InternException e) {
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
            // Any other exception is reported as error 123/102.
            notifyError(123, 102, 0, 0, "", null);
        }
    }

    /**
     * Starts live playback once the live CGI result is in; runs only in STATE_CGIED.
     */
    private void playLiveVideoWithCGIRet(LiveProgInfo liveProgInfo) {
        if (PlayerMgrState.STATE_CGIED != this.playerState) {
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, mMgrState: " + this.playerState);
            return;
        }
        try {
            this.netVideoInfo = this.parseLiveNetVideoInfo(liveProgInfo.getVideoInfoXml());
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
                // Live pay state mapping: not paid but pay needed gives 1, paid and pay needed
                // gives 2, anything else gives 0.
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
        
        // Parse errors above are only logged; a null result or a nonzero return code still stops
        // here with an error.
        if (liveProgInfo == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, param is null");
            notifyError(123, 100, 0, 0, "", null);
            return;
        }
        if (0 != liveProgInfo.getRetCode()) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "PlayLiveVideoWithCGIRet, return err:" + liveProgInfo.getRetCode());
            int localErrorType = 123;
            int localErrorCode = 103;
            // Error type 10001 is reported as type 104 carrying the server return code; every
            // other failure is 123/103.
            if (liveProgInfo.getErrType() == 10001) {
                localErrorType = 104;
                localErrorCode = liveProgInfo.getRetCode();
            }
            this.notifyError(localErrorType, localErrorCode, 0, 0, "", null);
            return;
        }
        // PREPARING is set only after the result passed all checks, so earlier error returns leave
        // the state at CGIED.
        this.playerState = PlayerMgrState.STATE_PREPARING;


        int medaiType = 1;
        String playUrl = liveProgInfo.getPlayUrl();
        // URL parameters are filled only when the user info has no upc.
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
            // Play start is not reported here when a mid-ad is present or it was already reported.
            if (!this.hasMidAd && (!this.hasReportedPlay)) {
                this.qualityReport.reportPlayStart(0, isMidAd);
            }

            this.qualityReport.setLiveId(liveProgInfo.getLiveId());
            this.reportManager.setLiveId(liveProgInfo.getLiveId());

            // A proxy URL drops the backup list, so the player gets a single URL.
            if (ParseUtil.isProxyUrl(playUrl)) {
                this.reportManager.setUseProxy(1);
                this.urlList = null;
            } else {
                this.reportManager.setUseProxy(0);
            }

            // Live playback always starts at position 0 regardless of any earlier start position.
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
     * Synchronized so the live CGI result and other state changes on this manager do not
     * interleave.
     */
    private synchronized void onGetLiveInfoSucceed(LiveProgInfo liveProgInfo) {
        // Accepted only while the CGI request is outstanding; late or repeated results are
        // dropped.
        if (playerState != PlayerMgrState.STATE_CGIING) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, state error: " + this.playerState);
            return;
        }
        // A null result is ignored without an error and the state stays CGIING.
        if (liveProgInfo == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onGetLiveInfoSucceed, proginfo is null ");
            return;
        }
        // Target id is forwarded only when the config target id mode is 1.
        if ((liveProgInfo != null) && (!TextUtils.isEmpty(liveProgInfo.getTargetId())) && (this.danmuController != null) && (1 == MediaPlayerConfig.PlayerConfig.get_targetid_mode)) {
            this.danmuController.setTargetId(liveProgInfo.getTargetId());
        }
        // Source type 0 leaves the previously reported source type unchanged.
        if (liveProgInfo.getSourceType() != 0) {
            this.qualityReport.setSourceType(liveProgInfo.getSourceType());
        }

        qualityReport.resetCounters(0, 0, 0, 0, 0, 0);

        this.liveProgInfo = liveProgInfo;
        // The state must be CGIED before playLiveVideoWithCGIRet runs, directly or through the
        // delayed task, or it returns without playing.
        playerState = PlayerMgrState.STATE_CGIED;

        this.reportManager.reportLiveCgiSuccess();

        this.cgiFinishTime = System.currentTimeMillis();
        this.lastTickTime = liveProgInfo.getServerTime();

        // Ad info counts only when the request time is set, ads exist, pay flag is not 1, ad flag
        // is 1 and a play URL is present.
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
        // The ad timeout is configured in seconds, e.g. 5 gives 5000 ms.
        int adTimeout = MediaPlayerConfig.getAdConfigForCid(this.videoInfo.getCid()).get_ad_timeout * 1000;

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, ad cgiing, timeout: " + adTimeout + ", use time: " + cgiUsedTime);
        // While the pre-ad CGI is pending, playback waits out the rest of the ad timeout: a CGI
        // that took 1200 ms of 5000 ms posts the task after 3800 ms.
        if (this.preAdState == VideoAdState.AD_STATE_CGIING) {
            if (cgiUsedTime < adTimeout) {
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onGetLiveInfoSucceed, live cgi reach\uff0cneed wait:" + (long) (adTimeout - cgiUsedTime));
                handler.postDelayed(new LiveCgiDelayTask(this), (long) (adTimeout - cgiUsedTime));
            } else {
                // Timeout already passed: the pre-ad is abandoned, released and marked done before
                // live playback starts.
                if (VideoAdState.AD_STATE_CGIING == this.preAdState) {
                    try {
                        if (this.preAdController != null) {
                            this.preAdController.stopAd();
                            this.preAdController.releaseAd();
                            this.preAdController = null;
                        }
                    } catch (Exception e) {
                        Logger.logException("MediaPlayerMgr", e);
                    }
                }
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
     * Carries a player error code that callers report through notifyError in place of the generic
     * 102.
     */
    public class InternException extends RuntimeException {
        private int code = 0;
        private String detail;

        public InternException(int code, String detail) {
            this.code = code;
            this.detail = detail;
        }

        public int getErrorCode() {
            return this.code;
        }

        public String getErrorMessage() {
            return this.detail;
        }
    }

    /**
     * Opens playUrl directly with no backup list, media type 2, format 0 and video enabled; state
     * is PREPARING before the player is created.
     */
    final void openMediaPlayerByUrl2() {
        try {
            this.playerState = PlayerMgrState.STATE_PREPARING;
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

}
