/*
 * Wraps AndroidMediaPlayer behind the BaseMediaPlayer interface, and most calls are passed to it
 * unchanged. A private forwarder receives the inner player's events, replaces their source with
 * this object and hands them to whichever listener is current. IAudioListener objects are kept in
 * a copy-on-write list. They are told of readiness in start, of stopping in stop and of seeks in
 * the forwarder. A cache-backed network source is set up by creating a fresh file under the app
 * cache folder and giving the inner player a factory for a CacheDataSource over that file.
 * setSpeed and setLoopRange only log a warning.
 */
package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.seektable.SeekTable;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.HttpCacheLoader;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.mediaplayer.utils.PlayStuckTraceWatch;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The general-purpose player. This build has no native decoder, so decoding and output are done
 * by the system media player through AndroidMediaPlayer; every event it reports is passed on to
 * this player's listener with this player as the source.
 */
public class CommonPlayer extends BaseMediaPlayer {

    private static final String TAG = "CommonPlayer";

    /**
     * Created once in the constructor with the forwarder as its listener, and every playback call
     * lands here. Events reach this class's listener only through that forwarder.
     */
    @NonNull
    private final AndroidMediaPlayer player;

    /**
     * Volatile because setPlayerListener may run on one thread while the forwarder reads the field
     * on the system player's threads. Each forwarded event reads it once into a local, so a change
     * to null between the check and the call cannot cause a NullPointerException.
     */
    @Nullable
    private volatile PlayerListenerCallback listener;

    /**
     * Only stored and reported by isPreferMediaCodecDecode; nothing in this class passes it to the
     * inner player.
     */
    private final boolean preferMediaCodecDecode;

    /**
     * Copy-on-write, so the loops in start, stop and onSeekComplete iterate over a snapshot. They
     * may run while another thread adds or removes a listener without a
     * ConcurrentModificationException.
     */
    private final List<IAudioListener> audioListeners = new CopyOnWriteArrayList<>();

    private final PlayStuckTraceWatch stuckTraceWatcher = new PlayStuckTraceWatch();

    /**
     * Field initializers run before the constructor body, so this object already exists when it is
     * handed to AndroidMediaPlayer. Each method passes CommonPlayer.this rather than the inner
     * player p, so listeners can match the source against the object they created.
     */
    private final PlayerListenerCallback forwarder = new PlayerListenerCallback() {
        @Override
        public void onPrepared(BaseMediaPlayer p) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onPrepared(CommonPlayer.this);
            }
        }

        @Override
        public void onBufferingUpdate(BaseMediaPlayer p, int percent) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onBufferingUpdate(CommonPlayer.this, percent);
            }
        }

        @Override
        public void onStarted(BaseMediaPlayer p) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onStarted(CommonPlayer.this);
            }
        }

        @Override
        public void onSeekComplete(BaseMediaPlayer p, int seekPosition) {
            // Audio listeners are told before the player listener, so an IAudioListener learns the
            // new position before the host reacts to the seek.
            for (IAudioListener audioListener : audioListeners) {
                audioListener.onPlayerSeekComplete(seekPosition);
            }
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onSeekComplete(CommonPlayer.this, seekPosition);
            }
        }

        @Override
        public void onCompletion(BaseMediaPlayer p) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onCompletion(CommonPlayer.this);
            }
        }

        @Override
        public void onError(BaseMediaPlayer p, int what, int extra, int extra2) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onError(CommonPlayer.this, what, extra, extra2);
            }
        }

        @Override
        public void onStateChanged(BaseMediaPlayer p, int state) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onStateChanged(CommonPlayer.this, state);
            }
        }

        @Override
        public void onPlayerEvent(BaseMediaPlayer p, int event) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onPlayerEvent(CommonPlayer.this, event);
            }
        }

        @Override
        public void onPlayStuck(BaseMediaPlayer p, int stuckCount) {
            PlayerListenerCallback l = listener;
            if (l != null) {
                l.onPlayStuck(CommonPlayer.this, stuckCount);
            }
        }
    };

    public CommonPlayer(@Nullable PlayerListenerCallback listener) {
        this(listener, null, false, (QMThreadExecutor) null);
    }

    /**
     * @param listener               receives this player's events; may be null
     * @param looper                 not used: events come on the system player's threads
     * @param preferMediaCodecDecode whether hardware decoding is wanted; the system player
     *                               always decodes the way it chooses
     * @param executor               runs background work such as data-source opening; a new
     *                               thread per task when null
     */
    public CommonPlayer(@Nullable PlayerListenerCallback listener, @Nullable Looper looper,
                        boolean preferMediaCodecDecode, @Nullable QMThreadExecutor executor) {
        this.listener = listener;
        this.preferMediaCodecDecode = preferMediaCodecDecode;
        // Without a caller executor, each task gets its own new thread named CommonPlayer. The
        // handler AndroidMediaPlayer supplies is installed as that thread's uncaught-exception
        // handler before the thread starts.
        QMThreadExecutor threadExecutor = executor != null ? executor : (runnable, handler) -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setUncaughtExceptionHandler(handler);
            thread.start();
        };
        this.player = new AndroidMediaPlayer(forwarder, threadExecutor);
    }

    /**
     * As above with the default executor; [secondListener] gets every event after [listener].
     */
    public CommonPlayer(@Nullable PlayerListenerCallback listener, @Nullable Looper looper,
                        boolean preferMediaCodecDecode, @Nullable PlayerListenerCallback secondListener) {
        // With no second listener the first is used directly; otherwise both are wrapped. A later
        // setPlayerListener replaces the pair as a whole.
        this(secondListener == null ? listener : new BothListeners(listener, secondListener), looper,
                preferMediaCodecDecode, (QMThreadExecutor) null);
    }

    /**
     * Passes each event to two listeners in turn; either may be null.
     */
    private static final class BothListeners implements PlayerListenerCallback {
        @Nullable
        private final PlayerListenerCallback first;
        @Nullable
        private final PlayerListenerCallback second;

        BothListeners(@Nullable PlayerListenerCallback first, @Nullable PlayerListenerCallback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onPrepared(BaseMediaPlayer player) {
            // first always runs before second. An exception thrown by first propagates, and second
            // is then not called for that event.
            if (first != null) first.onPrepared(player);
            if (second != null) second.onPrepared(player);
        }

        @Override
        public void onBufferingUpdate(BaseMediaPlayer player, int percent) {
            if (first != null) first.onBufferingUpdate(player, percent);
            if (second != null) second.onBufferingUpdate(player, percent);
        }

        @Override
        public void onStarted(BaseMediaPlayer player) {
            if (first != null) first.onStarted(player);
            if (second != null) second.onStarted(player);
        }

        @Override
        public void onSeekComplete(BaseMediaPlayer player, int seekPosition) {
            if (first != null) first.onSeekComplete(player, seekPosition);
            if (second != null) second.onSeekComplete(player, seekPosition);
        }

        @Override
        public void onCompletion(BaseMediaPlayer player) {
            if (first != null) first.onCompletion(player);
            if (second != null) second.onCompletion(player);
        }

        @Override
        public void onError(BaseMediaPlayer player, int what, int extra, int extra2) {
            if (first != null) first.onError(player, what, extra, extra2);
            if (second != null) second.onError(player, what, extra, extra2);
        }

        @Override
        public void onStateChanged(BaseMediaPlayer player, int state) {
            if (first != null) first.onStateChanged(player, state);
            if (second != null) second.onStateChanged(player, state);
        }

        @Override
        public void onPlayerEvent(BaseMediaPlayer player, int event) {
            if (first != null) first.onPlayerEvent(player, event);
            if (second != null) second.onPlayerEvent(player, event);
        }

        @Override
        public void onPlayStuck(BaseMediaPlayer player, int stuckCount) {
            if (first != null) first.onPlayStuck(player, stuckCount);
            if (second != null) second.onPlayStuck(player, stuckCount);
        }
    }

    /**
     * Life-cycle state of the underlying player (see AndroidMediaPlayer.getPlayerState).
     */
    public int getPlayerState() {
        return player.getPlayerState();
    }

    public boolean isPreferMediaCodecDecode() {
        return preferMediaCodecDecode;
    }

    public PlayStuckTraceWatch getStuckTraceWatcher() {
        return stuckTraceWatcher;
    }

    /** Position in ms of the audio decoded so far; the system player reports its play position. */
    public long getDecodePosition() {
        return player.getCurrentPosition();
    }

    /** Moves playback to the given time in ms. */
    public void seekTo(int msec) {
        // AndroidMediaPlayer carries its seek in the method named setStreamType.
        player.setStreamType(msec);
    }

    @Override
    public void setPlayerListener(PlayerListenerCallback playerListenerCallback) {
        this.listener = playerListenerCallback;
    }

    @Override
    public void prepare() throws IllegalStateException {
        player.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        player.prepareAsync();
    }

    @Override
    public void prepareOnline() throws IllegalStateException, IOException, UnSupportMethodException {
        player.prepareOnline();
    }

    @Override
    public void start() throws IllegalStateException {
        // Audio listeners get onPlayerReady with the format and the current position before
        // playback begins. When the inner player has no information yet they are skipped, and
        // start still runs.
        AudioInformation information = player.getAudioInformation();
        if (information != null) {
            for (IAudioListener audioListener : audioListeners) {
                audioListener.onPlayerReady(information, player.getCurrentPosition());
            }
        }
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // Listeners hear onPlayerStopped only after the inner stop returns; if it throws
        // IllegalStateException they are not told.
        player.stop();
        for (IAudioListener audioListener : audioListeners) {
            audioListener.onPlayerStopped();
        }
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() throws IllegalStateException {
        player.reset();
    }

    @Override
    public void flush() {
        player.flush();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getPlayTime() {
        return player.getPlayTime();
    }

    @Override
    public long getDuration() throws IllegalStateException {
        return player.getDuration();
    }

    @Override
    public SeekTable getSeekTable() throws IllegalStateException {
        return player.getSeekTable();
    }

    @Override
    public int getSampleRate() {
        return player.getSampleRate();
    }

    @Override
    public int getChannelCount() {
        return player.getChannelCount();
    }

    @Override
    public AudioInformation getAudioInformation() {
        return player.getAudioInformation();
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        return player.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }

    @Override
    public void setSpeed(int rate) throws IllegalStateException {
        // The system player path has no speed control.
        Logger.warn(TAG, "setSpeed not supported, rate = " + rate);
    }

    @Override
    public int getBufferPercent() throws IllegalStateException {
        return player.getBufferPercent();
    }

    @Override
    public void setDataSourcePath(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // source is the inherited field. It is updated before delegating, so it holds the new path
        // even when the inner call throws.
        this.source = path;
        player.setDataSourcePath(path);
    }

    @Override
    public void setDataSourceUri(Context context, Uri uri)
            throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        // A null uri leaves source null; the uri, null or not, is still passed on unchanged.
        this.source = uri == null ? null : uri.toString();
        player.setDataSourceUri(context, uri);
    }

    /**
     * Plays a network stream through a cache file: the stream is downloaded into the app's cache
     * folder while playing and read from there; [listener] gets the streaming and buffering events.
     */
    public void setCacheDataSourceUri(Context context, Uri uri, CacheDataSource.Listener listener)
            throws IOException, IllegalArgumentException, IllegalStateException, DataSourceException {
        // source is set before the null check, so a null uri clears it and then throws
        // IllegalArgumentException.
        this.source = uri == null ? null : uri.toString();
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        // All cache files live in one stream_cache folder under the app cache directory, and
        // mkdirs is tried only when that folder is missing.
        File dir = new File(context.getCacheDir(), "stream_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        // Names the file by the hex form of the uri string's hashCode, so the same uri always maps
        // to the same file name. The name has at most eight hex digits; for example, hashCode -1
        // gives ffffffff.
        final File cacheFile = new File(dir, Integer.toHexString(uri.toString().hashCode()));
        // Any earlier file with this name is deleted, so each call starts from an empty cache and
        // nothing downloaded before is reused.
        if (cacheFile.exists() && !cacheFile.delete()) {
            throw new IOException("can not reset " + cacheFile);
        }
        // createNewFile returns false if the file exists again after the delete, and that case is
        // reported as an IOException.
        if (!cacheFile.createNewFile()) {
            throw new IOException("can not create " + cacheFile);
        }
        // Reads go through a FileDataSource on the cache file. The lambda, given a loader
        // listener, builds an HttpCacheLoader for the uri over that same file, so the reader and
        // the downloader share one file.
        final CacheDataSource dataSource = new CacheDataSource(new FileDataSource(cacheFile.getAbsolutePath()),
                loaderListener -> new HttpCacheLoader(uri, cacheFile, loaderListener));
        // The caller's listener is set on the data source, not on the player.
        dataSource.setListener(listener);
        // The factory returns the same CacheDataSource on every call and offers no native source.
        player.setDataSourceFactory(new IDataSourceFactory() {
            @NonNull
            @Override
            public IDataSource createDataSource() {
                return dataSource;
            }

            @Nullable
            @Override
            public INativeDataSource createNativeDataSource() {
                return null;
            }
        });
    }

    @Override
    public void setDataSourceFactory(IDataSourceFactory factory)
            throws IllegalArgumentException, IllegalStateException, DataSourceException {
        player.setDataSourceFactory(factory);
    }

    @Override
    public void setLoopRange(int start, int end) {
        // The system player path loops whole songs only (see setLooping).
        Logger.warn(TAG, "setLoopRange not supported, start = " + start + ", end = " + end);
    }

    @Override
    public void setStreamType(int streamType) throws IllegalStateException {
        // Stored in the inherited streamType field before it is passed on.
        this.streamType = streamType;
        // AndroidMediaPlayer carries its audio-stream-type setting in the method named setSpeed.
        player.setSpeed(streamType);
    }

    @Override
    public void setLooping(boolean looping) {
        // Recorded in the base class first, then applied to the inner player.
        super.setLooping(looping);
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) throws IllegalStateException {
        player.setVolume(left, right);
    }

    /**
     * The listener is kept and told when the player is ready, stopped and seeked; the system
     * player gives no PCM, so its onPcm is never called.
     */
    @Override
    public void addAudioListener(@NonNull IAudioListener listener) {
        // A listener already in the list is not added again, so it gets each callback once;
        // equality follows the listener's equals.
        if (!audioListeners.contains(listener)) {
            audioListeners.add(listener);
        }
    }

    @Override
    public void removeAudioListener(@NonNull IAudioListener listener) {
        // Removing a listener that was never added does nothing.
        audioListeners.remove(listener);
    }
}
