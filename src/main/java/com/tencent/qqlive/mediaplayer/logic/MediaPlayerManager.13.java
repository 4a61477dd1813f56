package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.danmu.engine.ProgressTracker;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.uicontroller.host.UIControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.host.UIControllerHost;
import com.tencent.qqlive.mediaplayer.util.Logger;
import com.tencent.qqlive.mediaplayer.util.SystemUtils;
import com.tencent.qqlive.mediaplayer.util.TaskExecutor;
import com.tencent.qqlive.mediaplayer.videoad.AdController;
import com.tencent.qqlive.mediaplayer.videoad.AdLoader;
import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;
import com.tencent.qqlive.mediaplayer.videoad.AdTickerItem;
import com.tencent.qqlive.mediaplayer.videoad.MidAdController;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    Context context;
    AdLoader adLoader;
    IVideoViewBase videoView;
    TVK_UserInfo userInfo;
    TVK_PlayerVideoInfo videoInfo;
    String recommendFrom;
    long startPosition;
    IPlayerBase player;

    MidAdController midAdController;
    VideoAdController preAdController;
    AdController postAdController;
    AdOverlayController adHelper;

    List<AdTickerItem> preAdList;
    List<AdTickerItem> postAdList;
    AdTickerItem adSession;
    AdTickerItem currentMidAd;

    LogLayoutHelper eventListener;
    private int dropFrames,logHeight ,logX ,logY ,videoWidth,videoHeight ;
    private boolean  isDrmEnabled;
    private boolean isCompleted2;
    PlayerMgrState playerState2;
     Object adContext;

    private boolean isControllerViewAttached;

    private boolean isAttachPending;

    private String danmuId;

    private TVK_IMediaPlayer.OnDanmuStateCallBack danmuCallBack;

    private boolean isHeadless;

    UIControllerHost controller;
    private TVK_IMediaPlayer.OnControllerClickListener controllerClickListener;

    danmuState danmuState;
    ProgressTracker danmuController;
    VideoAdState preAdState;
    VideoAdState postAdState;
    VideoAdState midAdState;
    VideoAdState tailAdState;
    private long endPosition;
    boolean hasReportedPlay;
    PlayerHelper retryInfo;

    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int flags;
        String message;
        Object payload;

    }




    /**
     * Lifecycle shared by the pre, post, mid and tail ad slots. NONE and DONE both count as not
     * active in the checks here.
     */
    public enum VideoAdState {
        AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
    };

    public enum PlayerMgrState {
        STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_COMPLETE, STATE_ERROR, STATE_STOPPED_CAN_CONTINUE
    };

    public enum danmuState {
        STATE_STARTING, STATE_CGIED, STATE_RUNNING, STATE_PAUSE, STATE_INIT
    }
    /**
     * Carries a numeric code and a detail string for errors raised inside the manager.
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


    /**
     * Mid-ad points are taken from preAdList. The method returns true at most once per point, and
     * only while the main video is running and no mid ad is already requested, preparing or
     * playing.
     */
    private boolean isNeedRequestMidAd(long mCurPosition) {
        if (PlayerUtils.isAdEnabled == false || preAdList == null ||
                preAdList.isEmpty() || midAdState == VideoAdState.AD_STATE_CGIING ||  midAdState == VideoAdState.AD_STATE_PREPARING ||
                midAdState == VideoAdState.AD_STATE_PREPARED || midAdState == VideoAdState.AD_STATE_PLAYING ||
                playerState2 != PlayerMgrState.STATE_RUNNING)
            return false;

        MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        Iterator<AdTickerItem> iterator = preAdList.iterator();
        while (iterator.hasNext()) {
            AdTickerItem item = iterator.next();
            final long midPlayPosition = item.position;
            // The window is plus or minus the active time around the ad point, with the active
            // time scaled by 1000 to match the positions. With an active time of 5 and an ad at
            // 60000, any position from 55000 to 65000 triggers it.
            if (mCurPosition + adCfg.get_mid_ad_active_time * 1000 >= midPlayPosition && mCurPosition - adCfg.get_mid_ad_active_time * 1000 <= midPlayPosition) {
                currentMidAd = item;
                // Removing from the list while iterating is only allowed because the method
                // returns at once; calling iterator.next() after this would throw
                // ConcurrentModificationException. Removing the point also means each mid-ad point
                // fires at most once.
                preAdList.remove(item);
                Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "isNeedRequestMidAd ,mCurPosition = " + mCurPosition + ", midPlayPosition: " + midPlayPosition);
                return true;
            }
        }

        return false;
    }

    private boolean isNeedRequestIvbAd(long mCurPosition) {
        if (PlayerUtils.isAdEnabled == false || postAdList == null || postAdList.isEmpty())
            return false;

        if ((midAdState == VideoAdState.AD_STATE_CGIING ||  midAdState == VideoAdState.AD_STATE_PREPARING ||
                midAdState == VideoAdState.AD_STATE_PREPARED || midAdState == VideoAdState.AD_STATE_PLAYING))
            return false;

        if (playerState2 != PlayerMgrState.STATE_RUNNING)
            return false;
        // The check is skipped while a tail ad is being requested or played, or while the player
        // is paused.
        if (tailAdState == VideoAdState.AD_STATE_CGIING || tailAdState == VideoAdState.AD_STATE_PLAYING || (player != null && player.isPaused()))
            return false;
        Configuration configuration = context.getResources().getConfiguration();//获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        // Only landscape orientation can trigger this ad type.
        if (ori != Configuration.ORIENTATION_LANDSCAPE)
            return false;

        MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        Iterator<AdTickerItem> iterator = postAdList.iterator();
        while (iterator.hasNext()) {
            AdTickerItem item = iterator.next();
            final long midPlayPosition = item.position;
            // Items whose position is zero or negative never match.
            if (midPlayPosition > 0 && mCurPosition + adCfg.get_ivb_ad_active_time * 1000 >= midPlayPosition && mCurPosition - adCfg.get_ivb_ad_active_time * 1000 <= midPlayPosition) {
                // Unlike mid ads, matched items stay in postAdList, so adSession stops the same
                // item from firing again on every tick inside its window. A repeat match returns
                // false without checking later items.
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

    /**
     * Inputs are the logo rectangle in video pixels, held in logX, logY, logHeight and dropFrames
     * as the width, plus the video size and the view size. The result is reported to
     * eventListener.
     */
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
            // A zero height passes the raw values through unscaled.
            if (this.logHeight == 0) {
                eventListener.updateLogPosition(this, this.logX, this.logY, this.logHeight, this.dropFrames, isCompleted2);
                return;
            }
            if (videoHeight > 0 && videoWidth > 0) {
                // Aspect ratios are compared by cross-multiplying to avoid division. Example: a
                // 1280x720 video in a 1080x1080 view gives 1382400 > 777600, so there are bars
                // above and below. The scale is 1080/1280, and the top margin is (1080 -
                // 777600/1280)/2 = (1080 - 607)/2 = 236 with integer division.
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

            // This is the gap between the logo's right side and the view's right edge: view width
            // minus (left margin + logo left + logo width).
            int lft = videoViewWidth - leftBlackMargin - left - width;
            int tp = topBlackMargin + top;

            // If the video size is unknown, the values stay at -1 and no update is sent.
            if (lft >= 0 && tp >= 0 && height >= 0 && width >= 0) {
                eventListener.updateLogPosition(this, lft, tp, height, width, isCompleted2);
            }
        }
    }

    @Override
    public boolean setOutputMute(boolean needmute) {
        isHeadless = needmute;
        // Only the first active ad controller, checked in the order pre, post, mid, is muted. The
        // flag is also kept so getOutputMute can answer before a player exists.
        if (preAdState != VideoAdState.AD_STATE_DONE && preAdState != VideoAdState.AD_STATE_NONE && preAdController != null) {
            preAdController.setOutputMute(needmute);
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

    @Override
    public void setLoopback(boolean isLoop) {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "setLoopback, isLoopback: " + isLoop);

        // The flag is kept even with no player yet, so it can be applied later.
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

    @Override
    public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener callBack) {
        // Without a controller, the listener is held and applied when informShowRecommend creates
        // one.
        if (controller != null) {
            controller.setOnControllerClickListener(callBack);
            controllerClickListener = null;
        } else {
            controllerClickListener = callBack;
        }
    }


    @Override
    public void startPlayDanmu() {
        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "startPlayDanmu mDanmuState: " + danmuState + "mbulletm"+ danmuController + "mvideoView== "+ videoView);

        // If danmu is requested after opening but before its controller exists, only the request
        // is recorded as STATE_STARTING.
        if (danmuController == null && danmuState == danmuState.STATE_INIT && playerState2 != PlayerMgrState.STATE_IDLE)
        {
            danmuState = danmuState.STATE_STARTING;
            return;
        }
        if (danmuController != null && videoView != null) {
            // INIT and CGIED need a full start, and CGIED first passes the danmu id. Any other
            // state is just resumed. Nothing happens while videoView is null.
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
        if (danmuState == danmuState.STATE_INIT || danmuController == null)
            return;

        // danmuState is left as it is, so a later startPlayDanmu only resumes.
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

    @Override
    public void setAdMinWin() {
        // The active ad gets the mini-window flag in the priority pre, post, mid. The UI
        // controller is told in every case.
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
                preAdController.setMiniWindow(true);
            }
        }
        if (controller != null) {
            controller.dealMiniWindow(true);
        }
    }

    @Override
    public void setAdMaxWin() {
        // This uses the same priority as setAdMinWin, with the flag cleared.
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
                preAdController.setMiniWindow(false);
            }
        }
        if (controller != null) {
            controller.dealMiniWindow(false);
        }
    }

    @Override
    public void switchDefinition(String definition) {
        // Switching needs an opened session.
        if (playerState2 == PlayerMgrState.STATE_IDLE)
            throw new IllegalStateException("state error, player not running");

        if (videoInfo == null || videoInfo.getPlayType() == 4
                || videoInfo.getPlayType() == 4)
            throw new IllegalStateException("state error, none definition to choose");

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
                "switchDefinition, switch to: " + definition);

        // Session values and the current position are captured before stop(true), so the reopen
        // continues from the same point with the same user and video, whatever stop leaves in the
        // fields.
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

        // Touch goes to the first handler present: the tail-ad loader while a tail ad is active,
        // then the overlay helper, then danmu. When adHelper exists, danmu never sees touches.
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

    @Override
    public void informShowRecommend() {
        // The controller is created once, lazily, and gets any listener stored earlier.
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
        // showRecommend is posted through TaskExecutor instead of called inline. The runnable
        // reads the field when it runs, so it re-checks for null.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.showRecommend();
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
     * Attaching is only accepted while idle, before openMediaPlayer or openMediaPlayerByUrl;
     * otherwise it throws.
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
     * Like attachControllerView, this only records the request and is rejected once playback has
     * been opened.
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

    /**
     * Properties, when given, are applied to UIconfig only after the state checks pass.
     */
    @Override
    public void attachControllerView(Properties kv) throws IllegalAccessException {
        if (!UIconfig.isUIEnabled) {
            throw new IllegalAccessException("can not attach view! please contact SDK provider for a new jar with UI.");
        } else if (playerState2 != PlayerMgrState.STATE_IDLE) {
            throw new IllegalStateException("state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        } else {
            isControllerViewAttached = true;
            if (kv != null) {
                UIconfig.applyProperties(kv);
            }
        }
    }

    /**
     * A weak reference lets the manager be collected while the receiver is still registered. The
     * receiver then only refreshes SystemUtils.
     */
    static class ManagerReceiver extends BroadcastReceiver {
        private WeakReference<MediaPlayerManager> managerRef;

        public ManagerReceiver(MediaPlayerManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.refresh(context);
            MediaPlayerManager manager = (MediaPlayerManager)this.managerRef.get();
            if (manager != null) {
                MediaPlayerManager.onManagerReceive(manager, context);
            }

        }
    }
}
