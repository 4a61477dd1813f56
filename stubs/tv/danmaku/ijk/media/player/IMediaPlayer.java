// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player interface its players share.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    /** Releases the player off the calling thread. */
    void releaseAsync();

    /** Whether the player can still take commands (not yet released). */
    boolean isPlayable();

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    /** What the player knows of its decoders and the media's streams; null before it is prepared. */
    MediaInfo getMediaInfo();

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
