// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): its IMediaPlayer over Android's MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class AndroidMediaPlayer implements IMediaPlayer {
    protected final MediaPlayer mediaPlayer = new MediaPlayer();
    private volatile boolean released;
    private String dataSource;

    @Override
    public void setDataSource(String path) throws IOException {
        // A file: URI goes to MediaPlayer as given in this stub, whereas ijkplayer's
        // AndroidMediaPlayer hands MediaPlayer only the URI's path for that scheme.
        dataSource = path;
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        dataSource = String.valueOf(uri);
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = String.valueOf(uri);
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // This stub refuses a media data source, whereas ijkplayer's AndroidMediaPlayer wraps it
        // in a MediaDataSource and hands that to MediaPlayer (Android 6.0 and up).
        throw new UnsupportedOperationException("no media data source");
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public boolean isPlayerHasRelease() {
        return released;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Null in this stub, whereas ijkplayer's AndroidMediaPlayer builds the track list from
        // MediaPlayer's own track info.
        return null;
    }

    @Override
    public boolean getCurrentFrame(Bitmap bitmap) {
        return false;
    }

    @Override
    public void setVideoDisable() {
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        released = true;
        mediaPlayer.release();
    }

    @Override
    public void releaseAsync() {
        released = true;
        new Thread(mediaPlayer::release, "AndroidMediaPlayer-release").start();
    }

    @Override
    public boolean isPlayable() {
        return !released;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    // Android's MediaPlayer names no decoders or stream codecs.
    @Override
    public MediaInfo getMediaInfo() {
        // ijkplayer's AndroidMediaPlayer returns a MediaInfo here that names Android's player and
        // its hardware decoders, not null.
        return null;
    }

    @Override
    public void seekTo(long positionMs) {
        mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioDisable() {
        mediaPlayer.setVolume(0f, 0f);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    // MediaPlayer reports no sample aspect ratio: it is given as 1:1.
    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
