package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.tencent.httpproxy.facade.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ParseUtil;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;

/**
 * The class is a single playback session; its error paths are synchronized so that one error is
 * fully handled before the next one is looked at.
 */
@SuppressLint({ "HandlerLeak" })
public class MediaPlayerManager
  implements TVK_IMediaPlayer
{
  // Static, so it is shared by every instance and passed along with each quality report.
  static int playerIndex = 0;
  BitrateStats retryInfo;

  private boolean hasSwitched;
  boolean isAacFallback;
  // Counts how many times the system player has been reopened after an error; the retry branch
  // runs only while this is below 2.
  private int bitrateIndex;

  Context context;

  IPlayerBase player;
  // Saved copy of playerState2, taken just before switching players, so the new player can resume
  // from the same manager state.
  private PlayerMgrState playerState;
  private IPlayerBase.PlayerState basePlayerState;
  PlayerMgrState playerState2;
  VideoAdState preAdState;
  VideoAdState postAdState;

  private int curPlayType;
  private boolean reportEnabled;
  PlaybackReporter reportManager;
  PlayStateTracker mPlayStateTracker;
  PlayerQualityReport qualityReport;
  ProxyFacade proxyFacade;
  // A value above 0 means a proxy session is open; it is reset to 0 after stopPlay so that later
  // checks skip a second stop.
  int playId;
  private boolean hasAdInfo;
  // Set before every player switch, so a second error in the same session takes a different branch
  // and does not switch again.
  private boolean isPaused;
  private TVK_NetVideoInfo netVideoInfo;
  private long lastTickTime;
  private long cgiFinishTime;
  private long endPosition;
  private long cachedDuration;
  private long bufferStartMs;
  LogLayoutHelper eventListener;
  private ImageCapturer captureHelper;
  AdController postAdController;
  int errorCode;
  AdOverlayController adHelper;
  private final int MSG_INTERNAL_7;
  private final int MSG_PLAY_AFTER_AD;
  TVK_UserInfo userInfo;
  TVK_PlayerVideoInfo videoInfo;
  String playUrl;
  long startPosition;

  // Handles errors from player id 1 only, and only in PREPARING, PREPARED or RUNNING. Branch
  // order: reopen a local video online, then stop when there is no network, then switch to the
  // self player once, then retry the system player up to twice, and finally report the error.
  private synchronized void onPlayerError(Message paramMessage)
  {
    int i = 0;

    if (this.player == null)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, mediaplayer is null,: " + this.playerState2);
      return;
    }

    if (this.player.getPlayerDescId() != 1)
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, mediaplayer error: " + this.playerState2);
      return;
    }

    if ((this.playerState2 != PlayerMgrState.STATE_PREPARING) && (this.playerState2 != PlayerMgrState.STATE_PREPARED) && (this.playerState2 != PlayerMgrState.STATE_RUNNING))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onError, state error: " + this.playerState2);
      return;
    }

    if (this.adHelper != null)
      this.adHelper.close();

    if (this.proxyFacade != null)
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "system player error, playDWID: " + this.playId + ",isLocalVideo: " + this.proxyFacade.isLocalVideo(this.playId) + ", network: " + SystemUtils.getNetworkName(this.context) + ", isWitched: " + this.hasSwitched + ", state: " + this.playerState2);

    // Taken only when network type 1 is up and no switch has been made yet; this branch wins over
    // every fallback below.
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
        // The error code is read before stopPlay, while the session still exists.
        i = this.proxyFacade.getErrorCode(this.playId);
        this.proxyFacade.stopPlay(this.playId);
        this.proxyFacade.setListener(null);
        this.playId = 0;
      }

      if ((this.videoInfo.getPlayType() == 1) && (paramMessage.what != 2012))
      {
        // Elapsed seconds are truncated before comparing, so 5999 ms counts as 5. hasAdInfo is
        // cleared so onPermissionTimeout fires at most once.
        if ((System.currentTimeMillis() - this.cgiFinishTime) / 1000L > this.lastTickTime) {
          if (this.hasAdInfo) {
            this.hasAdInfo = false;
            if (this.eventListener != null)
              this.eventListener.onPermissionTimeout(this);
          }
        }
        reportManager.reportLiveError(this.player.getCurrentPosition());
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
        this.isPaused = true;
        this.playerState = this.playerState2;
        // arg2 carries a base-player state ordinal. STOPPED or any later state is replaced by
        // IDLE, so the new player never resumes into a stopped state.
        if (paramMessage.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal())
          this.basePlayerState = IPlayerBase.PlayerState.values()[paramMessage.arg2];
        else {
          this.basePlayerState = IPlayerBase.PlayerState.IDLE;
        }
        if (this.eventListener != null) {
          this.eventListener.onInfo(this, 21, null);
        }
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Try to switchPlayer. Player: PLAYER_DESC_ID_FFMPEGPLAYER | startPos:" + paramMessage.arg1);
        openPlayerWithPosition(2, paramMessage.arg1);
      }
      else if ((this.videoInfo.getPlayType() == 2) && (this.netVideoInfo != null) && (2 != this.netVideoInfo.getState()))
      {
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

          reportManager.reportLiveError(this.player.getCurrentPosition());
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
        this.isPaused = true;
        this.playerState = this.playerState2;

        if (paramMessage.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal())
          this.basePlayerState = IPlayerBase.PlayerState.values()[paramMessage.arg2];
        else {
          this.basePlayerState = IPlayerBase.PlayerState.IDLE;
        }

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
      // For VOD whose net info state is not 2, a permission timeout is raised instead of an error.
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

        reportManager.reportLiveError(this.player.getCurrentPosition());
      }
      else
      {
        notifyError(122, paramMessage.what, i, 0, "", null);
      }
    }
  }

  // Unlike onPlayerError, this uses a deny list of states and does not check the player id.
  private synchronized void handleSelfPlayerError2(Message paramMessage)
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
    // For live play with code 2007, the stream is reopened from the error position (arg1) with
    // isAacFallback set.
    if ((this.videoInfo.getPlayType() == 1) && (paramMessage.what == 2007))
    {
      if (this.eventListener != null) {
        this.eventListener.onInfo(this, 27, null);
      }
      long l = paramMessage.arg1;
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "switchToAac, position: " + l);
      // The fields are copied into locals before stop(true), so the reopen uses the values from
      // before the stop.
      TVK_PlayerVideoInfo localTVK_PlayerVideoInfo = this.videoInfo;
      Context localContext = this.context;
      TVK_UserInfo localTVK_UserInfo = this.userInfo;
      long l1 = this.endPosition;
      String str = this.playUrl;
      stop(true);
      this.isAacFallback = true;
      openMediaPlayer(localContext, localTVK_UserInfo, localTVK_PlayerVideoInfo, str, l, l1);
    }
    else {
      // No return after the live report: the live path goes on to the switch decisions below.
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

        reportManager.reportLiveError(this.player.getCurrentPosition());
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
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "self player error, ad is playing, so wait");
        this.playerState2 = PlayerMgrState.STATE_CGIED;
      }
      else if ((MediaPlayerConfig.PlayerConfig.is_allow_self_2_system) && (!this.isPaused) && (PlayerUtils.canSwitchTo(1, this.errorCode)))
      {
        // Persist how often the self player failed, up to the configured limit
        if (PlayerUtils.countSelfPlayerRetry) {
          // Only these five codes are counted. The counter is written while it is at most
          // use_self_max_retry, so it stops at that limit plus one. With a limit of 3, the stored
          // values run 1, 2, 3, 4 and then stay at 4.
          if ((paramMessage != null) && ((2000 == paramMessage.what) || (2013 == paramMessage.what) || (2005 == paramMessage.what) || (2006 == paramMessage.what) || (2007 == paramMessage.what)))
          {
            i = ParseUtil.parseInt(com.tencent.qqlive.mediaplayer.config.ConfigStorage.getString(com.tencent.qqlive.mediaplayer.config.AppContextHolder.getContext(), "self_player_retry_times"), 0);
            Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "switch self to system, retry time " + i);
        
            if (i <= MediaPlayerConfig.PlayerConfig.use_self_max_retry) {
              com.tencent.qqlive.mediaplayer.config.ConfigStorage.putString(com.tencent.qqlive.mediaplayer.config.AppContextHolder.getContext(), "self_player_retry_times", String.valueOf(i + 1));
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

        long l1 = this.startPosition;
        // Resumes from bufferStartMs when it is set; otherwise from startPosition. Narrowed to int
        // for the open call.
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
        // A proxy error is reported with code 102, using the proxy code in both code slots; any
        // other error is reported with code 122 and the player's code.
        if (PlayerUtils.isProxyError(j))
          notifyError(102, j, j, paramMessage.arg1, "", null);
        else
          notifyError(122, paramMessage.what, j, paramMessage.arg1, "", null);
      }
    }
  }

  // Ends playback for a permission timeout. Called from inside the synchronized error handlers, so
  // it runs under the same lock.
  private void handlePermissionTimeout(Message paramMessage)
  {
    if ((this.playerState2 == PlayerMgrState.STATE_IDLE) || (this.playerState2 == PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) || (this.playerState2 == PlayerMgrState.STATE_COMPLETE))
    {
      Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "IPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT, state error: " + this.playerState2);
      return;
    }

    // Set first, so any later call finds COMPLETE and returns at the guard above.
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

    // Frame counts are copied before the player reference is dropped.
    if (this.player != null) {
      this.qualityReport.setVideoFrameCount(this.player.getVideoFrameCount());
      this.qualityReport.setAudioFrameCount(this.player.getAudioFrameCount());
      this.qualityReport.setDroppedFrameCount(this.player.getDroppedFrameCount());
      this.qualityReport.setRenderedFrameCount(this.player.getRenderedFrameCount());
    }

    this.player = null;
    long l = System.currentTimeMillis();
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

    // With no post-roll ad, reset and report completion only if the listener does not handle the
    // timeout itself. Otherwise start an ad that is already prepared, or begin preparing it.
    if ((this.postAdController == null) || (!this.postAdController.hasAd())) {
      reset();

      if ((this.eventListener != null) && (!this.eventListener.onPermissionTimeout(this))) {
        this.eventListener.onCompletion(this);
      }

    }
    else if (VideoAdState.AD_STATE_PREPARED == this.postAdState) {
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

  // NONE and DONE mean no pre-roll ad is pending; any other value makes a self-player error wait.
  public static enum VideoAdState
  {
    AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE;
  }

  class BitrateStats
  {
    int position;
    int averageBitrate;
    int cacheMisses;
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

  public static enum PlayerMgrState
  {
    STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_COMPLETE, STATE_ERROR, STATE_STOPPED_CAN_CONTINUE;
  }
}
