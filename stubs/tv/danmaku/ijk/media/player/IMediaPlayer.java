// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player interface its players share.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(IMediaDataSource mediaDataSource);

    String getDataSource();

    void setDisplay(SurfaceHolder holder);

    void setWakeMode(Context context, int mode);

    void setKeepInBackground(boolean keepInBackground);

    void setLogEnabled(boolean enable);

    void reset();

    /** Whether release (or releaseAsync) was called. */
    boolean isPlayerHasRelease();

    boolean isLooping();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    int getAudioSessionId();

    ITrackInfo[] getTrackInfo();

    /** Copies the frame on screen into the bitmap; false when the player cannot. */
    boolean getCurrentFrame(Bitmap bitmap);

    /** Plays the sound without the video. */
    void setVideoDisable();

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
