// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player interface its players share.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    void setScreenOnWhilePlaying(boolean screenOn);

    /** Plays the video without its sound. */
    void setAudioDisable();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
