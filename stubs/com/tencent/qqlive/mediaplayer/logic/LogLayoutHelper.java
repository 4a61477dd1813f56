// Stand-in for the TVK video player's event dispatcher (logic.LogLayoutHelper): holds the listeners the host sets on the manager and hands each manager event to the listener for it; an event with no listener set is dropped.
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

public class LogLayoutHelper {
    private TVK_IMediaPlayer.OnPreAdListener onPreAdListener;
    private TVK_IMediaPlayer.OnMidAdListener onMidAdListener;
    private TVK_IMediaPlayer.OnPostrollAdListener onPostrollAdListener;
    private TVK_IMediaPlayer.OnVideoPreparingListener onVideoPreparingListener;
    private TVK_IMediaPlayer.OnVideoPreparedListener onVideoPreparedListener;
    private TVK_IMediaPlayer.OnCompletionListener onCompletionListener;
    private TVK_IMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener;
    private TVK_IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private TVK_IMediaPlayer.OnErrorListener onErrorListener;
    private TVK_IMediaPlayer.OnInfoListener onInfoListener;
    private TVK_IMediaPlayer.OnGetVideoPlayUrlListener onGetVideoPlayUrlListener;
    private TVK_IMediaPlayer.OnCaptureImageListener onCaptureImageListener;
    private TVK_IMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener;
    private TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener;
    private TVK_IMediaPlayer.OnLogoPositonlistener onLogoPositonlistener;
    private TVK_IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private TVK_IMediaPlayer.OnExternalSubtitleInfoListener onExternalSubtitleInfoListener;

    public void setOnPreAdListener(TVK_IMediaPlayer.OnPreAdListener listener) {
        onPreAdListener = listener;
    }

    public void setOnMidAdListener(TVK_IMediaPlayer.OnMidAdListener listener) {
        onMidAdListener = listener;
    }

    public void setOnPostrollAdListener(TVK_IMediaPlayer.OnPostrollAdListener listener) {
        onPostrollAdListener = listener;
    }

    public void setOnVideoPreparingListener(TVK_IMediaPlayer.OnVideoPreparingListener listener) {
        onVideoPreparingListener = listener;
    }

    public void setOnVideoPreparedListener(TVK_IMediaPlayer.OnVideoPreparedListener listener) {
        onVideoPreparedListener = listener;
    }

    public void setOnCompletionListener(TVK_IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPermissionTimeoutListener(TVK_IMediaPlayer.OnPermissionTimeoutListener listener) {
        onPermissionTimeoutListener = listener;
    }

    public void setOnSeekCompleteListener(TVK_IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnErrorListener(TVK_IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(TVK_IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnGetVideoPlayUrlListener(TVK_IMediaPlayer.OnGetVideoPlayUrlListener listener) {
        onGetVideoPlayUrlListener = listener;
    }

    public void setOnCaptureImageListener(TVK_IMediaPlayer.OnCaptureImageListener listener) {
        onCaptureImageListener = listener;
    }

    public void setOnNetVideoInfoListener(TVK_IMediaPlayer.OnNetVideoInfoListener listener) {
        onNetVideoInfoListener = listener;
    }

    public void setOnAdClickedListener(TVK_IMediaPlayer.OnAdClickedListener listener) {
        onAdClickedListener = listener;
    }

    public void setOnLogoPositonlistener(TVK_IMediaPlayer.OnLogoPositonlistener listener) {
        onLogoPositonlistener = listener;
    }

    public void setOnVideoSizeChangedListener(TVK_IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnExternalSubtitleInfoListener(TVK_IMediaPlayer.OnExternalSubtitleInfoListener listener) {
        onExternalSubtitleInfoListener = listener;
    }

    public boolean hasCaptureImageListener() {
        return onCaptureImageListener != null;
    }

    public boolean hasGetVideoPlayUrlListener() {
        return onGetVideoPlayUrlListener != null;
    }

    /** Whether the host listens for the video's preparing, prepared and completion events. */
    public boolean hasListeners() {
        return onVideoPreparedListener != null && onCompletionListener != null;
    }

    public void onCaptureImageSucceed(TVK_IMediaPlayer mp, int captureId, Bitmap bitmap) {
        if (onCaptureImageListener != null) {
            onCaptureImageListener.onCaptureImageSucceed(mp, captureId, bitmap);
        }
    }

    public void onCaptureImageFailed(TVK_IMediaPlayer mp, int captureId, int errCode) {
        if (onCaptureImageListener != null) {
            onCaptureImageListener.onCaptureImageFailed(mp, captureId, errCode);
        }
    }

    public void onNeedPlayAd(TVK_IMediaPlayer mp) {
        if (onPreAdListener != null) {
            onPreAdListener.onNeedPlayAd(mp);
        }
    }

    public void onNoAd(TVK_IMediaPlayer mp) {
        if (onPreAdListener != null) {
            onPreAdListener.onNoAd(mp);
        }
    }

    public void onPreAdDone(TVK_IMediaPlayer mp) {
        if (onPreAdListener != null) {
            onPreAdListener.onPreAdDone(mp);
        }
    }

    public void onContinuePlay(TVK_IMediaPlayer mp) {
        if (onPreAdListener != null) {
            onPreAdListener.onContinuePlay(mp);
        }
    }

    public void onPostrollAdPreparing(TVK_IMediaPlayer mp) {
        if (onPostrollAdListener != null) {
            onPostrollAdListener.onPostrollAdPreparing(mp);
        }
    }

    public void onPostrollAdPrepared(TVK_IMediaPlayer mp, long duration) {
        if (onPostrollAdListener != null) {
            onPostrollAdListener.onPostrollAdPrepared(mp, duration);
        }
    }

    /** The post-roll ad's preparing, as onPostrollAdPreparing. */
    public void onPostAdPreparing(TVK_IMediaPlayer mp) {
        onPostrollAdPreparing(mp);
    }

    /** The post-roll ad's prepared, as onPostrollAdPrepared. */
    public void onPostAdPrepared(TVK_IMediaPlayer mp, long duration) {
        onPostrollAdPrepared(mp, duration);
    }

    public void onVideoPreparing(TVK_IMediaPlayer mp) {
        if (onVideoPreparingListener != null) {
            onVideoPreparingListener.onVideoPreparing(mp);
        }
    }

    public void onVideoPrepared(TVK_IMediaPlayer mp) {
        if (onVideoPreparedListener != null) {
            onVideoPreparedListener.onVideoPrepared(mp);
        }
    }

    public void onCompletion(TVK_IMediaPlayer mp) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    /** True when a listener took the permission timeout. */
    public boolean onPermissionTimeout(TVK_IMediaPlayer mp) {
        if (onPermissionTimeoutListener == null) {
            return false;
        }
        onPermissionTimeoutListener.onPermissionTimeout(mp);
        return true;
    }

    public void onError(TVK_IMediaPlayer mp, int model, int what, int extra, String detail, Object info) {
        if (onErrorListener != null) {
            onErrorListener.onError(mp, model, what, extra, detail, info);
        }
    }

    public void onInfo(TVK_IMediaPlayer mp, int what, Object extra) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(mp, what, extra);
        }
    }

    public void onStatusChanged(TVK_IMediaPlayer mp, boolean on, int status) {
        if (onInfoListener != null) {
            onInfoListener.onStatusChanged(mp, on, status);
        }
    }

    public void onGetVideoPlayUrlFailed(TVK_IMediaPlayer mp) {
        if (onGetVideoPlayUrlListener != null) {
            onGetVideoPlayUrlListener.onGetVideoPlayUrlFailed(mp);
        }
    }

    public void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo info) {
        if (onNetVideoInfoListener != null) {
            onNetVideoInfoListener.onNetVideoInfo(mp, info);
        }
    }

    public void onVideoSizeChanged(TVK_IMediaPlayer mp, int width, int height) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }

    /** The logo's place over the video: x, y, height and width, and whether it shows. */
    public void updateLogPosition(TVK_IMediaPlayer mp, int x, int y, int height, int width, boolean shown) {
        if (onLogoPositonlistener != null) {
            onLogoPositonlistener.onLogoPosition(mp, x, y, height, width, shown);
        }
    }

    /** The logo's place as the video info gave it, as updateLogPosition. */
    public void onLayoutInfo(TVK_IMediaPlayer mp, int x, int y, int height, int width, boolean shown) {
        updateLogPosition(mp, x, y, height, width, shown);
    }

    /** Drops every listener. */
    public void release() {
        onPreAdListener = null;
        onMidAdListener = null;
        onPostrollAdListener = null;
        onVideoPreparingListener = null;
        onVideoPreparedListener = null;
        onCompletionListener = null;
        onPermissionTimeoutListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onGetVideoPlayUrlListener = null;
        onCaptureImageListener = null;
        onNetVideoInfoListener = null;
        onAdClickedListener = null;
        onLogoPositonlistener = null;
        onVideoSizeChangedListener = null;
        onExternalSubtitleInfoListener = null;
    }
}
