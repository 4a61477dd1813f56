package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.httpproxy.facade.PlayListener;
import com.tencent.httpproxy.facade.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.danmu.tracker.ProgressTracker;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.report.AdReport;
import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.common.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.SystemUtils;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.AdSession;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.PostAdController;
import com.tencent.qqlive.mediaplayer.videoad.PreAdController;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
  /**
   * Static, so every instance shares this one value in its reports.
   */
  static int playerIndex = 0;

  // 错误信息
  class ErrorInfo {
      int mainError;
      int internalError;
      int errorId;
      int httpStatus;
      String errorMessage;
      Object extraInfo;
  }

	class BitrateStats{
	    int position;
	    int cacheMisses;
	    int averageBitrate;
	}
  private ImageCapturer captureHelper;
  UIControllerHost controller;
  AdSession adSession;
  ProgressTracker danmuController;
  TVK_IMediaPlayer.OnGetUserInfoListener userInfoListener;
  IPlayerBase player;
  PreAdController preAdController;
  AdOverlayController adHelper;
  PostAdController postAdController;
  MidAdController midAdController;
  AdLoader adLoader;
  private final int firstConstantParam;
  private final int secondConstantParam;
  int playId;
  ProxyFacade proxyFacade;
  TVK_PlayerVideoInfo videoInfo;
  TVK_UserInfo userInfo;
  long startPosition;
  private long bufferTotalMs;
  private long durationCache;
  VideoAdState preAdState;
  VideoAdState postAdState;
  VideoAdState midAdState;
  VideoAdState tailAdState;
  boolean hasMidAd;
  private boolean reportEnabled;
  private int preAdCount;
  int adPosition;
  private int downloadStatus;
  private String playUrl;
  private int bufferPercent2;
  private int videoHeight;
  private int videoWidth;
  private boolean hasStarted;
  private TVK_NetVideoInfo netVideoInfo;
  long adStartTime;
  long adPrepareStartTime;
  long adPlayStartTime;
  int bufferPercent3;
  PlayerMgrState playerState2;
  Context context;
  PlayerQualityReport   qualityReport;
  PlaybackReporter reportManager;
  AdStats adStats;
  AdReport adReport;
  PlayStateTracker mPlayStateTracker;
  /* 播放器状态定义 */
  public enum PlayerMgrState
  {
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
  boolean hasReportedPlay;

  /**
   * Checks, in order, a ready pre-roll, a ready mid-roll, a post-roll after the main video
   * completed, then the main video; exceptions are logged, not thrown.
   */
  public void startVideo()
  {
      try
      {
          boolean isAdSkiped = false;
          // Window type 1 maps to ad position 2, any other to 1, for the reports.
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
          // A preparing pre-roll may start early if its controller says it can already play.
          if (VideoAdState.AD_STATE_PREPARED == preAdState || (VideoAdState.AD_STATE_PREPARING == preAdState && null != preAdController && preAdController.isReadyToPlay()))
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
                		// A pre-roll with no content still starts, but it skips the ad play-start
                		// report and the play count.
                		if (!preAdController.hasAdContent())
                		{
                			isAdSkiped = true;
                		}
                		// Without a listener, the user info from the previous start is reused.
                		if (null != userInfoListener)
                		{
                      userInfo = userInfoListener.onGetUserInfo(this);
                		}
                      preAdController.setUserInfo(userInfo);
                      reportManager.onAdStart();
                      preAdController.start();
                      reportManager.setAdPlaying(true);
          		}
          		catch (Exception e)
          		{
          			Logger.logException("MediaPlayerMgr", e);
          		}
          		// Once the play count has been reported, later starts only set the flag, so the
          		// count is never sent twice.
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
		              // The later stop report measures play duration and elapsed time from this
		              // moment.
		              adPlayStartTime = System.currentTimeMillis();
          			// 广告上报
                      qualityReport.setErrorCode(-1);
                      Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "广告缓冲就绪开始播放上报播放量");
                      qualityReport.reportPlayCount(context, playUrl, downloadStatus, 11, preAdCount, adPosition, playerIndex, bufferPercent3, videoInfo.getExtraParamsMap());
                      qualityReport.sendPlayReport(0L, context);
                      // After the first report, later reports carry 1 here.
                      preAdCount = 1;
                  }
              }
          }
          else if ((VideoAdState.AD_STATE_PREPARED == midAdState || VideoAdState.AD_STATE_PLAYING == midAdState)
                  && null != midAdController && midAdController.isReadyToPlay())
          {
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
                      qualityReport.setErrorCode(-1);
                  }
              }
          }
          else
          {
              // The main video starts only when there is no pre-roll or it has finished; any other
              // pre-roll state only logs.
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
                          // Ad controllers learn the main video is starting before the player
                          // starts.
                          if(null != preAdController)
                          {
                              preAdController.onMainVideoStart(); 
                          }
                          if(null !=adHelper){
                              adHelper.dismiss();
                          }
                          if(null !=midAdController ){
                              midAdController.onMainVideoStart();
                          }
                          Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "StartVideo");
                          player.start();
                          playerState2 = PlayerMgrState.STATE_RUNNING;
                          videoWidth = player.getVideoWidth();
                          videoHeight = player.getVideoHeight();
                          
                          // Width and height can still be 0 right after start; the layout is only
                          // recalculated once both are known.
                          if(videoHeight>0 && videoWidth>0 )
                          {
                              reCalculateLogPosition();
                          }
                          qualityReport.setNetworkType(SystemUtils.getNetworkType());
                          qualityReport.setNetworkSubType(SystemUtils.getNetworkSubType());
                          if (true == hasReportedPlay)
                          {
                              qualityReport.setPlayReported(true);
                          }
                          else if (!hasMidAd)
                          {
                              Logger.log("MediaPlayerManager.java", 0, 10, "播放量上报", "正片缓冲就绪开始播放上报播放量");
                              qualityReport.reportPlayCount(context, playUrl, downloadStatus, 12, preAdCount, adPosition, playerIndex, bufferPercent3, videoInfo.getExtraParamsMap());
                              qualityReport.sendPlayReport(0L, context);
                              // stop() sends quality and state-machine reports only if this was
                              // set.
                              hasStarted = true;
                              preAdCount = 1;
                              reportManager.onPlayStart();
                          }
                          else
                          {
                              hasMidAd = false;
                          }
                          if(true == hasMidAd )
                          {
                              hasMidAd = false;
                          }
                      }
                  }
                  catch (IllegalStateException e)
                  {
                      Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "StartVideo, IllegalStateException happened: " + e.toString());

					// Cleanup runs in its own try so a failure there cannot keep the error from
					// being reported.
					try {
						if (captureHelper != null) {
							captureHelper.cancel();
						}
						if (player != null) {
					        player.stop();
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

    public void resumeVideo() {
        try {
        	// Resuming during any pre-roll stage restarts the pre-roll and returns, so the main
        	// video never resumes underneath it.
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
                    preAdController.start();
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
	        // A prepared mid-roll is only told the main video is resuming; control falls through
	        // to the post-roll check and the main player.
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
            // The main video resumes only from the running state; paused or pre-start states are
            // ignored here.
            if (null == player
                    || PlayerMgrState.STATE_RUNNING != playerState2) {
                Logger.log("MediaPlayerManager.java", 0, 20,
                        "MediaPlayerMgr", "ResumeVideo, mMediaPlayer is null or state error: " + playerState2);
            } else {
                Logger.log("MediaPlayerManager.java", 0, 40,
                        "MediaPlayerMgr", "ResumeVideo");
                if(null !=adHelper){
                    adHelper.dismiss();
                }
                player.start();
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
   * Reports only the pre-roll state, each stage measured from its own start time.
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
      // The interval is cast to int, so it is exact only up to about 24.8 days.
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
  @Override
  public void stop()
  {
      this.stop(false);
  }
  /* 停止点播/直播正片播放的操作 */
  @Override
  public synchronized void stop(boolean stopInternal)
  {
      // The UI is reset even in the idle state, where nothing else happens.
      if(null != controller){
          controller.resetUI();
      }
      if (PlayerMgrState.STATE_IDLE == playerState2 )
      {
          Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "Stop, state error: " + playerState2);
      }
      else
      {
          try
          {
              long time = System.currentTimeMillis();
              // A seek still being tracked is closed out with the stop time.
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
                      // TCP statistics are read here because the player is stopped and dropped
                      // further down.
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
              reportAdState(0);
              if(null != preAdController)
              {
                  Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Stop, stop ad");
                  preAdController.stop();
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
              	// Only the mid-roll controller is dropped; the pre-roll and post-roll controllers
              	// are released but kept.
              	midAdController = null;
              }
          }
          catch (Exception e)
          {
              Logger.logException("MediaPlayerMgr", e);
          }
          try
          {
              // Without a player, the proxy play is still ended and the state reset before
              // returning.
              if (null == player)
              {
                  Logger.log("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "Stop, Pointer 'mMediaPlayer' is NullPointer!!");
                  if (0 < this.playId && null != proxyFacade)
                  {
              		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.playId);
              		proxyFacade.stopPlay(this.playId);
              		proxyFacade.setPlayListener((PlayListener) null);
              		// Setting -1 keeps a repeated stop from ending the same proxy play twice.
              		this.playId = -1;
                  }
                  reset();
                  return;
              }
              Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "Stop, position: " + player.getCurrentPosition());
              if(null != captureHelper)
              {
                  captureHelper.cancel();
              }
              player.stop();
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
          // Reset runs even when stopping the player threw.
          reset();
      }
  }  

  @Override
  public void seekTo(int postionMilsec)
  {
      Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "SeekTo, state: " + playerState2 + ", postionMilsec = " + postionMilsec);
      // States before prepared cannot seek in a running stream.
      if (PlayerMgrState.STATE_IDLE == playerState2
              || PlayerMgrState.STATE_CGIING == playerState2 
              || PlayerMgrState.STATE_CGIED == playerState2 
              || PlayerMgrState.STATE_PREPARING == playerState2)
      {
          if (null == player)
          {
              // With no player yet, the position is kept and only applied at start; with a player,
              // the seek goes straight to it.
              startPosition = postionMilsec;
          }
          else
          {
              try
              {
                  player.seekTo(postionMilsec,2);//播放器内拖动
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
              // Seeking during playback abandons a tail ad still loading, and it is marked done so
              // it does not resume.
              if (adLoader != null && tailAdState != VideoAdState.AD_STATE_NONE
                      && tailAdState != VideoAdState.AD_STATE_DONE)
              {
                  tailAdState = VideoAdState.AD_STATE_DONE;
                  adLoader.cancel();
                  adLoader = null;
              }
              adSession = null;

        	// 拖动超过试看时长
        	if (netVideoInfo != null && 2 != netVideoInfo.getState()
        			&& postionMilsec >= netVideoInfo.getPrePlayTime() * 1000L)
        	{
        		Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "seekto(), vod handlePermissionTimeout");
				if (null != player) {player.stop(); }
				handlePermissionTimeout(null);
			}
			else
			{
              long time = System.currentTimeMillis();
              // A seek tracker still open from an earlier seek is reported first, so rapid seeks
              // each produce their own record.
              if (reportEnabled)
              {
                  mPlayStateTracker.setState(2);     
                  mPlayStateTracker.setEndTime(time);
                  qualityReport.reportPlayState(context, mPlayStateTracker, playerIndex);
              }
              //SEEK播放状态机
              reportEnabled = true;
              // Read the position before player.seekTo so the tracker records where the seek
              // started, not where it landed.
              mPlayStateTracker.setStartPosition(getCurrentPostion());
              mPlayStateTracker.setTargetPosition(postionMilsec);
              mPlayStateTracker.setStartTime(time);
              player.seekTo(postionMilsec,2);//播放器内拖动  
              if (danmuController != null)
              {
            	  danmuController.seekTo(postionMilsec);
              }
              reportManager.onSeek();
              qualityReport.onSeek();
			}
          }
          catch(Exception e)
          {
              // Clearing the flag keeps a tracker that never got its seek from being reported by
              // the next seek or by stop.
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
                  duration = player.getDuration();
              }
              else
              {
                  duration = 0l;
              }
              // Because && binds tighter than ||, PlayerConfig.forceNetVideoDuration alone selects
              // the network duration, whatever the player state, play type or player value.
              if (duration <= 0 && netVideoInfo != null
                      && (playerState2 == PlayerMgrState.STATE_PREPARED || playerState2 == PlayerMgrState.STATE_RUNNING)
                      && videoInfo != null
                      && (2 == videoInfo.getPlayType() || 3 == videoInfo.getPlayType())
                      || PlayerConfig.forceNetVideoDuration)
              {
                  // The network duration is in seconds and is scaled to milliseconds, so 125
                  // becomes 125000.
                  duration = netVideoInfo.getDuration() * 1000;
              }
          }
      }
      catch (Exception ex)
      {
      }
      // A non-positive result is cached as 0, so the next call asks again; once a positive value
      // is cached, later calls return it without asking the player.
      durationCache = duration;
      return durationCache;
  }
  
  @Override
  public long getCurrentPostion()
  {
      long position= 0 ;
      // During a mid-roll or a stop that can continue, the saved position is returned instead of
      // asking the player.
      if(hasMidAd || PlayerMgrState.STATE_STOPPED_CAN_CONTINUE == playerState2)
      {
          position = bufferTotalMs ;
      }
      else if (null != player)
      {
          try
          {
              position = player.getCurrentPosition();
          }
          catch (Exception e)
          {
          }
      }
      return position;
  }
  @Override
  public long getAdCurrentPosition()
  {
      // -1 means no ad is playing; a playing mid-roll or post-roll overrides the pre-roll value.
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
	      // Play type 1 reads the live play time; every other type reads the on-demand time.
	      if(1 == videoInfo.getPlayType())
	      {
		      time= qualityReport.getLivePlayTime();
	      }
	      else
	      {
	    	  time= qualityReport.getVodPlayTime();
	      }
        // Negative times are reported as 0.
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
  @Override
  public boolean isADRunning()
  {
      // True while any one of the pre-roll, mid-roll or post-roll ads is playing.
      return (preAdState == VideoAdState.AD_STATE_PLAYING || postAdState == VideoAdState.AD_STATE_PLAYING || midAdState == VideoAdState.AD_STATE_PLAYING);
  }

  public enum VideoAdState
  {
    AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
  }
}
