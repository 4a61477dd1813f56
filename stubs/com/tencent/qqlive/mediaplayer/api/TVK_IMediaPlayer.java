// Stand-in for the TVK video player's player interface (api.TVK_IMediaPlayer): the player calls of the manager and the listener and callback types it hands events to.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Properties;

public interface TVK_IMediaPlayer {
    interface OnPreAdListener {
        void onNeedPlayAd(TVK_IMediaPlayer mp);

        void onNoAd(TVK_IMediaPlayer mp);

        void onPreAdDone(TVK_IMediaPlayer mp);

        void onContinuePlay(TVK_IMediaPlayer mp);
    }

    interface OnMidAdListener {
    }

    interface OnPostrollAdListener {
        void onPostrollAdPreparing(TVK_IMediaPlayer mp);

        void onPostrollAdPrepared(TVK_IMediaPlayer mp, long duration);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer mp);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mp);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(TVK_IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
    }

    interface OnErrorListener {
        /** model: the failing module; what and extra: its codes; detail and info: more about it. */
        boolean onError(TVK_IMediaPlayer mp, int model, int what, int extra, String detail, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra);

        void onStatusChanged(TVK_IMediaPlayer mp, boolean on, int status);
    }

    interface OnGetVideoPlayUrlListener {
        void onGetVideoPlayUrlFailed(TVK_IMediaPlayer mp);
    }

    interface OnCaptureImageListener {
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo info);
    }

    interface OnAdClickedListener {
    }

    interface OnLogoPositonlistener {
        void onLogoPosition(TVK_IMediaPlayer mp, int x, int y, int height, int width, boolean shown);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(TVK_IMediaPlayer mp, int width, int height);
    }

    interface OnExternalSubtitleInfoListener {
    }

    interface OnGetUserInfoListener {
        TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer mp);
    }

    interface OnFreeNewWorkFlowListener {
        /** The url to play on the operator's free data flow, made from url. */
        String onFreeNewWorkFlow(TVK_IMediaPlayer mp, String url);
    }

    interface OnControllerClickListener {
    }

    interface DanmuCallback {
    }

    interface OnDanmuStateCallBack {
    }

    void updatePlayerVideoView(IVideoViewBase videoView);
    void setVideoScaleParam(int width, int height, float scaleToLarge);
    void setXYaxis(int x);
    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String lastDefinition, long startPosition, long endPosition);
    void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos);
    void openMediaPlayerByUrl(Context context, String videoUrl, long startPos, long seekPos, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo);
    void start();
    void pause();
    void onClickPause();
    void onClickPause(ViewGroup parentView);
    void stop();
    void stop(boolean stopInternal);
    void seekTo(int postionMilsec);
    long getDuration();
    long getCurrentPostion();
    long getAdCurrentPosition();
    int getVideoWidth();
    long getPlayedTime();
    int getVideoHeight();
    boolean isADRunning();
    boolean isPlayingAD();
    boolean isPlaying();
    boolean isPauseing();
    boolean isContinuePlaying();
    boolean isAdMidPagePresent();
    void removeAdMidPagePresent();
    int getBufferPercent();
    void setOnPreAdListener(OnPreAdListener onpreadlistener);
    void setOnMidAdListener(OnMidAdListener onmidadlistener);
    void setOnPostrollAdListener(OnPostrollAdListener onpostrolladlistener);
    void setOnVideoPreparingListener(OnVideoPreparingListener onvideopreparinglistener);
    void setOnVideoPreparedListener(OnVideoPreparedListener onvideopreparedlistener);
    void setOnCompletionListener(OnCompletionListener oncompletionlistener);
    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener onpermissiontimeoutlistener);
    void setOnSeekCompleteListener(OnSeekCompleteListener onseekcompletelistener);
    void setOnErrorListener(OnErrorListener onerrorlistener);
    void setOnInfoListener(OnInfoListener oninfolistener);
    void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener ongetvideoplayurllistener);
    void setOnCaptureImageListener(OnCaptureImageListener oncaptureimagelistener);
    void setOnNetVideoInfoListener(OnNetVideoInfoListener onnetvideoinfolistener);
    void setOnAdClickedListener(OnAdClickedListener onadclickedlistener);
    void setOnLogoPositonlistener(OnLogoPositonlistener onlogopositonlistener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onvideosizechangedlistener);
    void setOnExternalSubtitleInfoListener(OnExternalSubtitleInfoListener onexternalsubtitleinfolistener);
    String getCurrentSubText();
    boolean setExternalSubtitlePath(String path, String name, int flags);
    String[] getSubtitleList();
    boolean setCurrentSubtitle(int position);
    String[] getAudioTrackList();
    boolean setCurrentAudioTrack(int position);
    void setOnFreeNewWorkFlowListener(TVK_IMediaPlayer.OnFreeNewWorkFlowListener listener);
    void setTcpTimeOut(int allCount, int speed);
    int captureImageInTime(int width, int height) throws IllegalAccessException;
    void pauseDownload();
    void resumeDownload();
    void skipAd();
    void onSkipAdResult(boolean isSucceed);
    void setOnGetUserInfoListener(TVK_IMediaPlayer.OnGetUserInfoListener listener);
    void getVideoPlayUrl(Context context, TVK_UserInfo uInfo, TVK_PlayerVideoInfo playerVideoInfo, String defn) throws IllegalAccessException;
    void release();
    boolean setOutputMute(boolean needmute);
    boolean getOutputMute();
    void setAdServerHandler(Object serverhandler);
    void setLoopback(boolean isLoop);
    void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener callBack);
    void startPlayDanmu();
    void stopPlayDanmu();
    void setOnDanmuCallback(TVK_IMediaPlayer.DanmuCallback callback);
    void addDanmuContent(String id, String content);
    void setAdMinWin();
    void setAdMaxWin();
    void switchDefinition(String definition);
    boolean onTouchEvent(View recieveView, MotionEvent evt);
    boolean getRecommandState();
    void addDanmuContentForLocal(String content);
    void informShowRecommend();
    void updateUserInfo(TVK_UserInfo userInfo);
    void setOnDanmuStateCallBack(OnDanmuStateCallBack callBack);
    void attachControllerView() throws IllegalAccessException;
    void attachDanmuView() throws IllegalAccessException;
    void attachControllerView(Properties kv) throws IllegalAccessException;
}
