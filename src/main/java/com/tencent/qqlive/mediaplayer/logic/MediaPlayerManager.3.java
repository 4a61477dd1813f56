package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.httpproxy.core.ProxyManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.danmu.core.DanmuController;
import com.tencent.qqlive.mediaplayer.live.LiveManager;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.common.UIControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.common.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;
import com.tencent.qqlive.mediaplayer.utils.UrlUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.util.UUID;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager
  implements TVK_IMediaPlayer
{
  private final int MSG_LOAD_MID_AD;
  Object adContext;
  AdReport adReport;
  long adStartTime;
  AdStats adStats;
  AudioManager.OnAudioFocusChangeListener audioFocusListener;
  DanmuController danmuController;
  private TVK_IMediaPlayer.OnDanmuStateCallBack danmuCallBack;
  danmuState danmuStatus;
  UIControllerHost controller;
  Context context;
  private long endPosition;
  private PlaybackReporter.ReportCallback eventReport;
  private VideoAdController.VideoAdListener adFlowListener;
  VideoAdController preAdController;
  AdController postAdController;
  MidAdController midAdController;
  PlayStateTracker mPlayStateTracker;
  private boolean isPaused;
  String lastDefinition;
  boolean hasReportedPlay;
  boolean hasMidAd;
  boolean hasAdInfo;
  int adPlayIndex;
  int adTime;
  TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;
  private String playUrl;
  private String[] urlList;
  private String originalUrl;
  LiveManager liveManager;
  private HandlerThread handlerThread;
  TVK_PlayerVideoInfo videoInfo;
  TVK_UserInfo userInfo;
  long startPosition;
  static int playerIndex = 0;
  IVideoViewBase videoView;
  int mediaFormat;
  private boolean isCgiDone;
  PlayerQualityReport qualityReport;
  int lastPosition;
  private PlayerMgrState lastMgrState;
  PlayerMgrState mgrState;
  LogLayoutHelper eventListener;
  boolean isAutoPlay;
  boolean isAdSkipped;
  boolean isAacFallback;
  int shortVideoFlag;
  private IVideoViewBase.IVideoViewCallBack viewCallBack;
  MessageHandler handler;
  VideoAdState preAdState;
  VideoAdState postAdState;
  VideoAdState midAdState;
  VideoAdState pauseState;
  VideoAdState curAdState;
  PlaybackReporter reportManager;
  private TVK_IMediaPlayer.OnControllerClickListener controllerClickListener;
  private boolean isControllerViewAttached;
  private boolean isAttachPending;
  
  private final int timeoutMs;
  private final int retryLimit;
  
  /**
   * Opens a video by its info. Reporters are set up first, then the info request is posted to the
   * handler thread. Errors are reported through notifyError, not thrown.
   */
  @Override
  public synchronized void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String lastDefinition, long startPosition, long endPosition)
  {
    initHandlerThread();
    if (context != null) {
      this.context = context.getApplicationContext();
    }
    if (videoView != null) {
      videoView.addViewCallBack(viewCallBack);
    }
    // Positions of zero or less are stored as 0, which later means "not given". For example, -5
    // becomes 0.
    this.startPosition = (startPosition > 0L ? startPosition : 0L);
    this.endPosition = (endPosition > 0L ? endPosition : 0L);
    this.videoInfo = videoInfo;
    this.userInfo = userInfo;
    lastDefinition = PlayerHelper.getLastDefinition(this.context, videoInfo, lastDefinition);
    this.lastDefinition = lastDefinition;
    isAutoPlay = false;
    isAdSkipped = false;
    lastMgrState = PlayerMgrState.STATE_IDLE;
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
    if (isAttachPending) {
      TaskExecutor.execute(new PendingAttachTask(this));
    }
    danmuStatus = danmuState.STATE_INIT;
    // An empty cid falls back to the vid. Later the cid is reported only when it differs from the
    // vid, so this fallback value is never reported as a cid.
    if (TextUtils.isEmpty(this.videoInfo.getCid())) {
      this.videoInfo.setCid(this.videoInfo.getVid());
    }
    // 1 only for play mode "SHORT_VIDEO" in any letter case. A null play mode gives 0, because the
    // comparison is made on the literal.
    shortVideoFlag = ("SHORT_VIDEO".equalsIgnoreCase(this.videoInfo.getPlayMode()) ? 1 : 0);
    // Authorization is checked after the controller and view setup. On failure it reports error
    // 123/105 and returns with mgrState unchanged.
    if (!com.tencent.qqlive.mediaplayer.wrapper.SdkAuth.isAuthorized())
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
      notifyError(123, 105, 0, 0, "", null);
      return;
    }
    // isValidInput gets the resolved definition but the raw startPosition argument, not the
    // clamped field.
    if (!isValidInput(this.context, videoInfo, lastDefinition, startPosition))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer fail, because param is invalid!");
      notifyError(123, 101, 0, 0, "", null);
      return;
    }
    MediaPlayerHandler.init(this.context);
    
    TVK_UserInfo info = this.userInfo;
    TVK_PlayerVideoInfo videoInfo2 = this.videoInfo;
    String lastDefinition2 = this.lastDefinition;
    long startPosition2 = this.startPosition;
    long endPosition2 = this.endPosition;
    
    PlayerConfig.setUin(this.userInfo.getUin());
    PlayerConfig.setReportExtraInfo(videoInfo2.getReportExtraInfo());
    PlayerConfig.setWxOpenId(this.userInfo.getWx_openID());
    PlayerConfig.setReportInfoMap(videoInfo2.getReportInfoMap());
    PlayerConfig.setVuserId(this.userInfo.getVuserId());
    PlayerConfig.setOpenId(this.userInfo.getOpenId());
    PlayerConfig.setAccessToken(this.userInfo.getAccessToken());
    // Login type is reported as 1 for QQ, 2 for WeChat and 0 for anything else.
    if (TVK_UserInfo.LOGINTYPE.LOGIN_QQ == this.userInfo.getLogintype()) {
      PlayerConfig.setLoginType(1);
    } else if (TVK_UserInfo.LOGINTYPE.LOGIN_WX == this.userInfo.getLogintype()) {
      PlayerConfig.setLoginType(2);
    } else {
      PlayerConfig.setLoginType(0);
    }
    adStats.reset();
    adReport.reset();
    mPlayStateTracker.reset();
    reportManager.reset();
    
    eventReport = new VideoReportCallback(this);
    reportManager.setReportCallback(eventReport);
    reportManager.onOpen(info, videoInfo2, lastDefinition2, startPosition2, endPosition2, hasReportedPlay);
    qualityReport.reset();
    qualityReport.setScreenShotPage(videoInfo2.isScreenShotPage());
    qualityReport.setUpc(info.getUpc());
    qualityReport.setSourceType(videoInfo2.getSourceType());
    qualityReport.setStartPosition(startPosition2);
    qualityReport.setReportExtraInfo(videoInfo2.getReportExtraInfo());
    qualityReport.setVip(info.isVip());
    qualityReport.setNetworkType(SystemUtils.getNetworkType(PlayerConfig.getContext()));
    qualityReport.setNetworkSubType(SystemUtils.getNetworkSubType(PlayerConfig.getContext()));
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
    MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo2.getCid());
    adStats.setUseDownload(adConfig.is_use_download);
    adReport.setUseDownload(adConfig.is_use_download);
    // Maps the caller's play type to the report play type: 1 becomes 2, 2 becomes 1, and 3 or 4
    // become 3 with stream type 4. Other values set no play type here.
    if (1 == videoInfo2.getPlayType())
    {
      adStats.setPlayType(2);
      qualityReport.setPlayType(2);
      adReport.setPlayType(2);
      
      qualityReport.setProgramId(videoInfo2.getVid());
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
    // A new flow id and a new player index are made only when no play has been reported yet. A
    // continued play skips both and the open-step report.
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
    // On a continued play the definition is recorded as a switch; on a first play it is recorded
    // as the initial definition.
    if (hasReportedPlay) {
      qualityReport.setSwitchDefinition(this.lastDefinition);
    } else {
      qualityReport.setDefinition(this.lastDefinition);
    }
    if (true == hasReportedPlay) {
      qualityReport.markContinuePlay();
    }
    int ckeyVer = ProxyManager.getInstance().getCkeyVersion();
    // A negative ckey version is not reported.
    if (ckeyVer >= 0) {
      qualityReport.setCkeyVersion(ckeyVer);
    }
    // Only IDLE or STOPPED_CAN_CONTINUE lets an open go ahead. In any other state this logs and
    // returns, but by then the reporter resets and report fields above have already been applied.
    // The ad states and mgrState are left untouched.
    if ((mgrState != PlayerMgrState.STATE_IDLE) && (mgrState != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayer, state error: " + mgrState + " vid: " + videoInfo.getVid() + " lastDef: " + lastDefinition + " startpos: " + startPosition + ", playMode: " + videoInfo.getPlayMode() + " vip: " + userInfo.isVip() + " name: " + videoInfo.getVideoName() + ", screenshot: " + videoInfo.isScreenShotPage());
      return;
    }
    preAdState = VideoAdState.AD_STATE_NONE;
    midAdState = VideoAdState.AD_STATE_NONE;
    postAdState = VideoAdState.AD_STATE_NONE;
    
    // Set to CGIING before the info request is posted, so onSurfaceCreated sees CGIING and waits
    // instead of opening a player with no URL.
    mgrState = PlayerMgrState.STATE_CGIING;
    
    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayer, vid: " + videoInfo.getVid() + " lastDef: " + lastDefinition + " startpos: " + startPosition + " endpos: " + endPosition + ", playMode: " + videoInfo.getPlayMode() + " vip: " + userInfo.isVip() + " name: " + videoInfo.getVideoName() + ", screenshot: " + videoInfo.isScreenShotPage());
    
    handler.post(new VideoInfoRequestTask(this));
    // The danmu controller is reset on every open. A target id is requested only in
    // get_targetid_mode 2 and only when a danmu callback is set.
    if ((PlayerHelper.isDanmuEnabled) && (danmuController != null))
    {
      danmuController.reset();
      if ((MediaPlayerConfig.PlayerConfig.get_targetid_mode == 2) && (danmuCallBack != null)) {
        danmuController.requestTargetId(videoInfo.getVid(), videoInfo.getPlayType());
      }
    }
  }
  
  /**
   * Opens a URL with no user or video info. Defaults for both are created below.
   */
  @Override
  public void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos)
  {
    openMediaPlayerByUrl(context, videoUrl, startPos, seekPos, null, null);
  }
  
  @Override
  public synchronized void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo)
  {
    initHandlerThread();
    // context must be non-null here, because getApplicationContext is called on it without a
    // check.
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
    if (this.videoInfo == null)
    {
      this.videoInfo = new TVK_PlayerVideoInfo();
      // The default play type is used only when no video info is passed: 5 for an HLS URL, 4
      // otherwise.
      if (UrlUtils.isHlsUrl(videoUrl)) {
        this.videoInfo.setPlayType(5);
      } else {
        this.videoInfo.setPlayType(4);
      }
    }
    if ((UIconfig.isControllerEnabled) && (isControllerViewAttached))
    {
      if (controller == null)
      {
        controller = UIControllerFactory.create(this.context);
        if (controllerClickListener != null)
        {
          controller.setOnControllerClickListener(controllerClickListener);
          controllerClickListener = null;
          if (controller != null) {
            controller.initController(this.context, this.userInfo, this.videoInfo, "", this.startPosition, this.endPosition);
          }
        }
      }
      TaskExecutor.execute(new UrlControllerAttachTask(this));
    }
    if (!com.tencent.qqlive.mediaplayer.wrapper.SdkAuth.isAuthorized())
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
    // Unlike openMediaPlayer, every URL open increments playerIndex and gets a new flow id.
    playerIndex += 1;
    adStats.reset();
    adReport.reset();
    adStats.setUrl(videoUrl);
    // The play reporter is opened with a new empty user info, not with this.userInfo.
    TVK_UserInfo info = new TVK_UserInfo();
    reportManager.reset();
    
    eventReport = new UrlReportCallback(this);
    reportManager.setReportCallback(eventReport);
    reportManager.onOpen(info, videoInfo2, "", startPos, seekPos, hasReportedPlay);
    qualityReport.reset();
    UUID uuid = UUID.randomUUID();
    qualityReport.setFlowId(uuid.toString());
    reportManager.setFlowId(uuid.toString());
    // Report play type for URLs: 5 when a "channelid" extra param exists, 6 for HLS, and 4
    // otherwise.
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
    if ((mgrState != PlayerMgrState.STATE_IDLE) && (mgrState != PlayerMgrState.STATE_STOPPED_CAN_CONTINUE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OpenMediaPlayerByUrl, state error: " + mgrState + " url: " + videoUrl + " startpos: " + startPos);
      return;
    }
    preAdState = VideoAdState.AD_STATE_NONE;
    midAdState = VideoAdState.AD_STATE_NONE;
    postAdState = VideoAdState.AD_STATE_NONE;
    
    // PREPARING covers the ad preparation. Direct URLs need no info request, so the state moves to
    // CGIED right after prepareAd.
    mgrState = PlayerMgrState.STATE_PREPARING;
    
    playUrl = videoUrl;
    urlList = null;
    originalUrl = videoUrl;
    lastDefinition = "";
    startPosition = startPos;
    endPosition = seekPos;
    
    Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayerByUrl, url: " + videoUrl + " startpos: " + startPos);
    
    prepareAd();
    mgrState = PlayerMgrState.STATE_CGIED;
    // With no pre-roll, or one already done, the video opens at once. Otherwise opening is left to
    // the ad flow, with a timeout as a fallback.
    if ((preAdState == VideoAdState.AD_STATE_NONE) || (preAdState == VideoAdState.AD_STATE_DONE))
    {
      openUrlPlayer();
    }
    else
    {
      // give the pre-roll ad up to its configured timeout before playing the video
      int waitTime = MediaPlayerConfig.getAdConfig(this.videoInfo.getCid()).get_ad_timeout * 1000;
      // get_ad_timeout is in seconds, and postDelayed takes milliseconds. For example, 5 gives a
      // 5000 ms wait.
      handler.postDelayed(new AdTimeoutTask(this), waitTime);
    }
    startStatTimer();
  }
  
  /**
   * Creates the handler thread only once; later opens reuse it and its handler. If getLooper
   * fails, it retries once with a fresh thread. A second failure propagates to the caller.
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
   * Requests a pre-roll ad only when ads are enabled, this is a first play rather than a continued
   * one, and the page is not a screenshot page. In every other case preAdState ends as NONE.
   */
  final void prepareAd()
  {
    if ((PlayerHelper.isAdEnabled) && (hasReportedPlay == false) && (!videoInfo.isScreenShotPage()))
    {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Need play ad");
      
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
          preAdState = VideoAdState.AD_STATE_CGIING;
          
          adStartTime = System.currentTimeMillis();
          preAdController.loadAd(videoInfo, lastDefinition, userInfo);
          if (preAdController != null) {
            qualityReport.setAdRequestId(preAdController.getAdRequestId());
          }
          adStats.setStep(AdStats.STEP_AD_CGI);
          qualityReport.reportStep(context, adStats, playerIndex);
          Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "获取广告信息开始上报播放量");
          
          // The play count is reported when the ad request starts, with the current adPlayIndex.
          // adPlayIndex is then set to 1 for later reports.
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
   * Gives the new surface to the first active stage, in this order: pre-roll ad, mid-roll ad,
   * post-roll ad, then the main video. An ad counts as active from CGIING through PLAYING (only
   * PLAYING for post-roll).
   */
  final synchronized void onSurfaceCreated()
  {
    if ((preAdState == VideoAdState.AD_STATE_PLAYING) || (preAdState == VideoAdState.AD_STATE_CGIING) || (preAdState == VideoAdState.AD_STATE_PREPARING) || (preAdState == VideoAdState.AD_STATE_PREPARED))
    {
      if (preAdController == null)
      {
        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreated, pread is null");
        preAdState = VideoAdState.AD_STATE_DONE;
        return;
      }
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, mgrStateBeforeInterrupt: " + lastMgrState);
      // When the pre-roll interrupted the main flow after its info was fetched, mgrState is rolled
      // back to CGIED so the video is opened again once the ad finishes.
      if ((lastMgrState == PlayerMgrState.STATE_CGIED) || (lastMgrState == PlayerMgrState.STATE_PREPARING) || (lastMgrState == PlayerMgrState.STATE_PREPARED)) {
        mgrState = PlayerMgrState.STATE_CGIED;
      }
      isPaused = false;
      if (userInfoListener != null) {
        userInfo = userInfoListener.onGetUserInfo(this);
      }
      preAdController.updateUserInfo(userInfo);
      preAdController.onSurfaceReady();
      return;
    }
    if ((midAdState == VideoAdState.AD_STATE_PLAYING) || (midAdState == VideoAdState.AD_STATE_CGIING) || (midAdState == VideoAdState.AD_STATE_PREPARING) || (midAdState == VideoAdState.AD_STATE_PREPARED))
    {
      if (midAdController == null)
      {
        Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreated, mid is null");
        isPaused = false;
        midAdState = VideoAdState.AD_STATE_DONE;
        // Whether or not a mid-roll controller exists, playback resumes only from
        // STOPPED_CAN_CONTINUE. In other states the surface event has no further effect.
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
        if (mgrState == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE)
        {
          midAdController.resumeAd();
          continueLastPlay();
        }
      }
    }
    else
    {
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
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, cgiing ,return");
      }
      else if (isCgiDone)
      {
        isPaused = false;
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, open MediaPlayer really, url:" + playUrl + "mMediaFormat : " + mediaFormat + " mStartPosition:" + startPosition);
        
        // isCgiDone is cleared before posting, so a second surface creation cannot open the player
        // twice for one info result.
        isCgiDone = false;
        
        handler.post(new OpenPlayerTask(this));
      }
    }
  }
  
  class BitrateStats
  {
    int cacheMisses;
    int averageBitrate;
    int position;
  }
  
  class PendingMessage
  {
    int type;
    int arg1;
    int arg2;
    int flags;
    String message;
    Object payload;
  }
  
  /**
   * IDLE and STOPPED_CAN_CONTINUE are the only states from which either open method proceeds.
   */
  public static enum PlayerMgrState
  {
    STATE_IDLE,  STATE_CGIING,  STATE_CGIED,  STATE_PREPARING,  STATE_PREPARED,  STATE_RUNNING,  STATE_COMPLETE,  STATE_ERROR,  STATE_STOPPED_CAN_CONTINUE;
  }
  
  public static enum VideoAdState
  {
    AD_STATE_NONE,  AD_STATE_CGIING, AD_STATE_PREPARING,  AD_STATE_PREPARED, AD_STATE_PLAYING,  AD_STATE_DONE;
  }
  
  public static enum danmuState
  {
    STATE_STARTING,  STATE_CGIED,  STATE_RUNNING,  STATE_PAUSE,  STATE_INIT;
  }
}
