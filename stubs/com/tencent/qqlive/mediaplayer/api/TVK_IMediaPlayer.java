// Stand-in for the TVK video player SDK's player interface (api.TVK_IMediaPlayer): here the members its UI controller calls, and the listeners it sets.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_IMediaPlayer {

    /** Told of the controller's clicks that the app handles. */
    interface OnControllerClickListener {
        void onBackClick(TVK_PlayerVideoInfo videoInfo);

        void onFullScreenClick(TVK_PlayerVideoInfo videoInfo);

        void onBackOnFullScreenClick(TVK_PlayerVideoInfo videoInfo);
    }

    interface OnPreAdListener {
        void onPreAdPreparing(TVK_IMediaPlayer mpImpl);

        void onPreAdPrepared(TVK_IMediaPlayer mpImpl, long adDuration);
    }

    interface OnMidAdListener {
        void onMidAdStartCountdown(TVK_IMediaPlayer mpImpl, long countDownDuration, long adDuration);

        void onMidAdPlayCompleted(TVK_IMediaPlayer mpImpl);
    }

    interface OnPostrollAdListener {
        void onPostrollAdPrepared(TVK_IMediaPlayer mpImpl, long adDuration);
    }

    interface OnAdClickedListener {
        void onAdExitFullScreenClick(TVK_IMediaPlayer mpImpl);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer mpImpl);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mpImpl);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mpImpl);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(TVK_IMediaPlayer mpImpl);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mpImpl, TVK_NetVideoInfo netVideoInfo);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer mpImpl, int channelType, int errorType, int errorCode, String errorMsg,
                        Object extraInfo);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mpImpl, int what, Object extra);
    }

    void start();

    void pause();

    void stop();

    void seekTo(int position);

    long getCurrentPostion();

    long getDuration();

    boolean isPlaying();

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnMidAdListener(OnMidAdListener listener);

    void setOnPostrollAdListener(OnPostrollAdListener listener);

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
