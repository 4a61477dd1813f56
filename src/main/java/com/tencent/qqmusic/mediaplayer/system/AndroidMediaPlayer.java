/*
 * Wraps an android.media.MediaPlayer behind BaseMediaPlayer and keeps an integer life-cycle state.
 * Each checked operation tests that state against a per-name bit mask in StateForFunCheck before
 * it touches the platform player. A source comes from a path, a Uri or an IDataSource made by a
 * factory; the two prepare methods either resolve a request through a UriLoader or open the
 * IDataSource on the QMThreadExecutor and hand it to the platform through a MediaDataSource
 * adapter. Platform callbacks move the state and are forwarded to the PlayerListenerCallback. When
 * offloadEnabled is set, hidden MediaPlayer methods are reached by reflection to send parameters,
 * read stream details and choose read throttling, whose wait in readAt shares stateLock with seek
 * and release. Most methods first test a bit of SwordSwitches.switches8 and, when SwordProxy
 * reports the call supported, return the proxy's result in place of their own body.
 */
package com.tencent.qqmusic.mediaplayer.system;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.seektable.SeekTable;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.mediaplayer.upstream.UriLoader;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State values set in this class: 0 after construction or reset, 1 once a source is set, 2 while
 * preparing, 3 after onPrepared, 4 after start, 5 after pause, 6 after the stop performed by
 * prepare, 7 on completion, 8 after release and 9 when an error is reported.
 */
public class AndroidMediaPlayer extends BaseMediaPlayer {

    private static final String TAG = "AndroidMediaPlayer";

    /**
     * Taken from instanceCounter in the constructor and put in front of every message by
     * formatLog, so log lines of several players can be told apart.
     */
    private final int playerId;

    /**
     * Shared by all instances; addAndGet(1) makes the first player's ID 1 and keeps IDs distinct
     * even when players are built on different threads.
     */
    private static final AtomicInteger instanceCounter = new AtomicInteger(0);

    /**
     * Created in the constructor and never replaced; every platform call goes through it, and
     * release() frees it on the executor.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Runs both prepare tasks and the platform release off the caller's thread.
     */
    @NonNull
    private QMThreadExecutor executor;

    /**
     * Receives each state change made through setPlayerState, plus the errors and onStarted raised
     * directly by this class.
     */
    @NonNull
    private final PlayerListenerCallback listenerCallback;

    /**
     * When non-null, both prepare methods resolve the source through it with a 10-second limit
     * instead of opening dataSource; stopUriLoader cancels a load still running.
     */
    private UriLoader uriLoader;

    /**
     * Passed to MediaPlayer.setDataSource together with the uri and headers of a request the
     * UriLoader resolved.
     */
    private Context context;

    private int preparedDuration = 0;

    /**
     * Stored only by setDataSourceFactory and cleared by reset; when it is null the executor
     * prepare tasks attach nothing and prepare whatever source the platform player already has.
     */
    private IDataSource dataSource = null;

    /**
     * While false, checkReadControl, parseAudioInformation and applyOffloadParameters return at
     * once and getRemainBufferTime returns 0.
     */
    private boolean offloadEnabled = false;

    /**
     * Lower threshold compared against getRemainBufferTime; a waiting readAt resumes once the
     * remaining buffer is at or below it.
     */
    private int readControlLowTime = 0;

    /**
     * Upper threshold; readAt starts waiting only when the remaining buffer exceeds it, and read
     * control is considered only when it is above a positive low threshold.
     */
    private int readControlHighTime = 0;

    /**
     * True when this class must throttle reads in readAt: set by checkReadControl when the
     * platform can't take the thresholds itself, cleared by reset.
     */
    private boolean readControlActive = false;

    /**
     * Set in onPrepared; readAt waits only once it is true, so reads before the first onPrepared
     * are not held back.
     */
    private boolean prepared = false;

    /**
     * Held only around the wait in readAt and around the signalAll calls in setStreamType and
     * release.
     */
    private ReentrantLock stateLock = new ReentrantLock();

    /**
     * Awaited with a 1-second timeout by readAt; signalled by setStreamType and release so a
     * waiting read re-checks at once.
     */
    private Condition stateCondition = stateLock.newCondition();

    /**
     * Sent as parameter 3002 by applyOffloadParameters only when it differs from 1.0 by more than
     * 1e-6.
     */
    private float offloadVolume = 1.0f;

    /**
     * Chooses the container string in applyOffloadParameters; the initial UNSUPPORT matches none
     * of MP3, OGG or FLAC, so no format parameter is sent.
     */
    private int audioType = AudioFormat.AudioType.UNSUPPORT.getValue();

    /**
     * Scratch array reused by readAtDirectForVivo; grown to offset + size whenever it is too small
     * and never shrunk.
     */
    private byte[] directReadBuffer = null;

    /**
     * Set by release and by the stop path in prepare; onPrepared, the prepare tasks and the readAt
     * wait check it to give up. prepareAsync, prepareOnline and reset clear it.
     */
    private boolean released = false;

    /**
     * Filled by parseAudioInformation; stays null until a reflective query succeeds.
     */
    private AudioInformation audioInformation = null;

    //音频内核生命周期state
    private int playerState;

    /**
     * Takes the next ID, builds the platform player and installs its listeners for
     * listenerCallback, so the same callback receives both platform events and this class's own
     * reports.
     */
    public AndroidMediaPlayer(@NonNull PlayerListenerCallback listenerCallback, @NonNull QMThreadExecutor executor) {
        this.playerId = instanceCounter.addAndGet(1);
        this.listenerCallback = listenerCallback;
        this.executor = executor;
        mediaPlayer = new MediaPlayer();
        // Must come after the MediaPlayer is created, since it installs listeners on mediaPlayer.
        setPlayerListener(listenerCallback);
        // Assigned directly, so listenerCallback gets no onStateChanged for the initial state.
        playerState = 0;

        // Fills the shared mask table only while it is empty, so later players reuse the table
        // built by the first.
        StateForFunCheck.initStateTable();
    }

    /**
     * Prefixes a message with this player's ID: for player 3 and "start enter" it returns "ID: 3.
     * start enter".
     */
    private String formatLog(String msg) {
        // The gate used throughout: bit 0 of switches8[223] sends the call to SwordProxy, and when
        // the result reports isSupported its value is returned instead.
        if (SwordSwitches.switches8 != null && (SwordSwitches.switches8[223] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(msg, this, 80185);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "ID: " + this.playerId + ". " + msg;
    }

    /**
     * Decides who throttles reading once offload is on. If supportsAudioReadControl says the
     * platform can, setAutoReadControlTime hands the thresholds to it; otherwise readControlActive
     * is set so this class's readAt does the waiting.
     */
    private void checkReadControl() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 4) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80189).isSupported) {
                return;
            }
        }
        if (!offloadEnabled) {
            return;
        }
        // Example: low 2000 and high 5000 pass; low 0, or low 2000 with high 2000, skip read
        // control and leave readControlActive as it was.
        if ((readControlLowTime > 0) && (readControlHighTime > readControlLowTime)) {
            if (supportsAudioReadControl()) {
                Logger.info(TAG, formatLog("checkReadControl support audio read control"));
                // When the platform accepts the thresholds, readControlActive is left untouched,
                // so readAt only waits if an earlier round set it.
                if (false == setAutoReadControlTime(readControlLowTime, readControlHighTime)) {
                    Logger.info(TAG, formatLog("checkReadControl set audio read control failed"));
                    readControlActive = true;
                }
            } else {
                // fall back to throttling reads in the data source
                readControlActive = true;
            }
        }
    }

    /**
     * Closes the given object and reports whether close returned normally; null gives false, and
     * an exception from close is logged and gives false instead of propagating.
     */
    public static boolean closeQuietly(final Closeable closeable) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[228] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(closeable, null, 80228);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            if (closeable != null) {
                closeable.close();
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, "[closeDataObject] failed", e);
            return false;
        }
    }

    /**
     * Linear scan of candidates for v; a null or empty array gives false. Example: v 6 against 1,
     * 0, 9 gives false, and v 9 gives true.
     */
    public static boolean containsValue(int v, @Nullable final int... candidates) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[228] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(v), candidates}, null, 80227);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (candidates == null) {
            return false;
        }
        for (int item : candidates) {
            if (v == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds audioInformation from a reflective call to the platform's hidden invoke(Parcel,
     * Parcel) with request code 3005 and argument 2. Any failure, including a missing method, is
     * logged and leaves the previous audioInformation in place.
     */
    private void parseAudioInformation() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 6) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80207).isSupported) {
                return;
            }
        }
        if (!offloadEnabled) {
            return;
        }
        try {
            Method method = mediaPlayer.getClass().getDeclaredMethod("invoke", new Class[]{Parcel.class, Parcel.class});
            method.setAccessible(true);
            Parcel request = Parcel.obtain();
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(3005);
            request.writeInt(2);
            Parcel response = Parcel.obtain();
            method.invoke(mediaPlayer, new Object[]{request, response});
            // Reply fields are read in this fixed order: the MIME string, a long duration, then
            // sample rate, channel count, bit rate and bit depth as ints; a different reply layout
            // shifts every later value.
            String mime = response.readString();
            long duration = response.readLong();
            int sampleRate = response.readInt();
            int channelCount = response.readInt();
            int bitRate = response.readInt();
            int bitDept = response.readInt();
            AudioInformation audioInfo = new AudioInformation();
            audioInfo.setSampleRate(sampleRate);
            audioInfo.setChannels(channelCount);
            // The reply value is divided by 8 before storing, so 16 is stored as 2 and 24 as 3.
            audioInfo.setBitDept(bitDept / 8);
            audioInfo.setDuration(duration);
            int bps = 0;
            IDataSource source = dataSource;
            // With no positive bit rate in the reply, one is derived from the source size:
            // 4,000,000 bytes over a duration of 200,000 gives 4,000,000 * 8 / 200,000 = 160.
            // Otherwise the reply is divided by 1000, so 320000 becomes 320. With no source or
            // zero duration, a non-positive reply is divided as well and gives 0 or less.
            if ((bitRate <= 0) && (source != null) && (duration > 0)) {
                bps = (int) (source.getSize() * 8 / duration);
            } else {
                bps = bitRate / 1000;
            }
            audioInfo.setBitrate(bps);
            // Only these three MIME types are mapped; any other, or a null MIME, leaves UNSUPPORT,
            // since equals is called on the literal.
            AudioFormat.AudioType type = AudioFormat.AudioType.UNSUPPORT;
            if ("audio/vorbis".equals(mime)) {
                type = AudioFormat.AudioType.OGG;
            } else if ("audio/mpeg".equals(mime)) {
                type = AudioFormat.AudioType.MP3;
            } else if ("audio/flac".equals(mime)) {
                type = AudioFormat.AudioType.FLAC;
            }
            audioInfo.setAudioType(type);
            audioInformation = audioInfo;
        } catch (Exception e) {
            Logger.info(TAG, formatLog("parseAudioInformation e = " + e));
        }
    }

    /**
     * Calls the platform's hidden setParameter(int, Parcel) by reflection and returns its boolean;
     * a missing method or any exception is logged and yields false.
     */
    private boolean setPlayerParameter(int key, Parcel value) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(key), value}, this, 80223);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        try {
            Method method = mediaPlayer.getClass().getDeclaredMethod("setParameter", new Class[]{Integer.TYPE, Parcel.class});
            method.setAccessible(true);
            result = ((Boolean) method.invoke(mediaPlayer, new Object[]{Integer.valueOf(key), value})).booleanValue();
        } catch (Exception e) {
            Logger.error(TAG, formatLog("setParameter exception = " + e));
        }
        return result;
    }

    /**
     * Cancels only a load still in progress, so with no loader or a finished load it does nothing.
     */
    private void stopUriLoader() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80222).isSupported) {
                return;
            }
        }
        if ((uriLoader != null) && (uriLoader.isLoading())) {
            uriLoader.cancelLoading();
        }
    }

    /**
     * Gives a path or URL string to the platform player; only state 0 is accepted, and anything
     * else throws IllegalStateException. If the platform call throws, that exception propagates
     * and the state stays 0; otherwise it becomes 1.
     */
    @Override
    public void setDataSourcePath(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[224] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(path, this, 80194).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("setDataSource(String path)"));
        if ((mediaPlayer == null) || (!StateForFunCheck.isStateAllowed("setDataSource", playerState, this))) {
            Logger.error(TAG, formatLog("setDataSource path, check state failed"));
            throw new IllegalStateException("setDataSource path, check state failed, cur state = " + playerState);
        }
        mediaPlayer.setDataSource(path);
        Logger.info(TAG, formatLog("setDataSource(String path success)"));
        setPlayerState(1);
    }

    /**
     * Installs five platform listeners that record state changes and forward each event to the
     * given callback with this wrapper as the player. A null callback installs nothing and leaves
     * earlier listeners in place.
     */
    @Override
    public void setPlayerListener(final PlayerListenerCallback callback) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(callback, this, 80206).isSupported) {
                return;
            }
        }
        final PlayerListenerCallback playerListener = callback;
        Logger.info(TAG, formatLog("setPlayerListenerCallback callback = " + playerListener));
        if (playerListener != null) {
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[221] >> 6) & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{player, Integer.valueOf(what), Integer.valueOf(extra)}, this, 80175);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                    }
                    Logger.error(AndroidMediaPlayer.TAG, formatLog("onError what = " + what + ",extra = " + extra));
                    // Set before the callback so a listener reading getPlayerState already sees 9;
                    // the fourth argument passed on this path is 0.
                    AndroidMediaPlayer.this.setPlayerState(9);
                    playerListener.onError(AndroidMediaPlayer.this, what, extra, 0);
                    // Returning false tells the platform the error was not handled, so the
                    // platform then calls the completion listener below, which moves the state to
                    // 7.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[221] >> 7) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(player, this, 80176).isSupported) {
                            return;
                        }
                    }
                    // State 7 is accepted by the start, pause, seekTo and stop masks, so a
                    // completed track can be replayed or sought without reset.
                    AndroidMediaPlayer.this.setPlayerState(7);
                    playerListener.onCompletion(AndroidMediaPlayer.this);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] & 1) > 0)) {
                        if (SwordProxy.proxyOneArg(mp, this, 80177).isSupported) {
                            return;
                        }
                    }
                    Logger.info(AndroidMediaPlayer.TAG, formatLog("onPrepared this = " + this));
                    // A release or stop that ran during the platform prepare sets released, so the
                    // late event is dropped and the state stays as that call left it.
                    if (!released) {
                        // Runs before the callback so getAudioInformation already has the parsed
                        // values when the listener's onPrepared runs.
                        parseAudioInformation();
                        // preparedDuration is cached here in onPrepared. getBufferPercent() returns
                        // this cached value, and release() and reset() clear it to 0.
                        preparedDuration = mediaPlayer.getDuration();
                        AndroidMediaPlayer.this.setPlayerState(3);
                        prepared = true;
                        playerListener.onPrepared(AndroidMediaPlayer.this);
                    } else {
                        Logger.info(AndroidMediaPlayer.TAG, formatLog("onPrepared player already released"));
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    if (SwordSwitches.switches8 != null
                            && ((SwordSwitches.switches8[222] >> 1) & 1) > 0) {
                        SwordProxyResult proxyResult =
                                SwordProxy.proxyMoreArgs(new Object[]{player, Integer.valueOf(percent)}, this, 80178);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    // The percent is passed on unchanged and not stored in this class.
                    playerListener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer player) {
                    if (SwordSwitches.switches8 != null
                            && ((SwordSwitches.switches8[219] >> 7) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(player, this, 80160).isSupported) {
                            return;
                        }
                    }
                    // Reports the position read from the platform when the seek completes, not the
                    // requested target.
                    playerListener.onSeekComplete(AndroidMediaPlayer.this, mediaPlayer.getCurrentPosition());
                }
            });
        }
    }

    /**
     * Builds AudioAttributes from usage and content type and applies them under the
     * setUsageAndContentType mask (states 0, 1, 3 to 7). In any other state, such as 2 while
     * preparing or 8 after release, it moves to 9 and reports error 89/104 instead of throwing.
     */
    @Override
    @RequiresApi
    public void setLoopRange(int usage, int contentType) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 2) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(usage), Integer.valueOf(contentType)}, this, 80211).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("setAudioStreamType usage = " + usage + " contentType = " + contentType));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("setUsageAndContentType", playerState, this))) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
            mediaPlayer.setAudioAttributes(attributes);
        } else {
            Logger.error(TAG, formatLog("setUsageAndContentType check state failed, cur state = = " + playerState));
            setPlayerState(9);
            listenerCallback.onError(this, 89, 104, 0);
        }
    }

    /**
     * Applies left and right gain under the setVolume mask (0, 1, 3 to 7); outside it the call is
     * only logged, with no state change and no error report.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 2) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}, this, 80203).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("setVolume eneter, leftVolume = " + leftVolume + " rightVolume = " + rightVolume));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("setVolume", playerState, this))) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } else {
            Logger.error(TAG, formatLog("setVolume check state failed, cur state = = " + playerState));
        }
    }

    /**
     * Accepted in states 2, 3, 4, 5 and 7. The state is set to 4 before the platform start, so
     * isPlaying already returns true when onStarted is delivered; resumeTiming is called last.
     */
    @Override
    public void start() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 3) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80204).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("start enter"));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("start", playerState, this))) {
            setPlayerState(4);
            mediaPlayer.start();
            listenerCallback.onStarted(this);
            resumeTiming();
        } else {
            Logger.error(TAG, formatLog("start check state failed, cur state = = " + playerState));
            // A refused start moves to 9 and reports error 89/104, the same pair used by
            // setLoopRange and setSpeed.
            setPlayerState(9);
            listenerCallback.onError(this, 89, 104, 0);
        }
    }

    /**
     * Stops playback. The state is read through getSampleRate, which returns playerState, and the
     * method returns at once in 0, 1 or 9. In 3 to 7 it marks the player released, moves to 6 and
     * stops the platform player; in other states, such as 2 or 8, it only logs.
     */
    @Override
    public void prepare() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 4) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80205).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("stop enter"));
        // The local shadows the field; the mask check below reads this.playerState again.
        int playerState = getSampleRate();
        if (containsValue(playerState, new int[]{1, 0, 9})) {
            Logger.debug(TAG, formatLog("[stop] already in 'stopped' state: " + playerState));
            return;
        }
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("stop", this.playerState, this))) {
            // Setting released first makes a pending onPrepared, a running prepare task and any
            // waiting readAt give up; state 6 lets prepareAsync or prepareOnline start over and
            // clear it.
            released = true;
            setPlayerState(6);
            mediaPlayer.stop();
        } else {
            Logger.info(TAG, formatLog("start check state failed, cur state = = " + this.playerState));
        }
        // Also reached when the mask refused the call, so a load started in state 2 is still
        // cancelled; only the early return skips it.
        stopUriLoader();
    }

    /**
     * Current life-cycle state (0 idle, 1 initialized, 3 prepared, ... 7 completed, 9 error).
     */
    public int getPlayerState() {
        return playerState;
    }

    /**
     * Stores the new state, then calls onStateChanged synchronously on whichever thread called
     * this, so listeners may be invoked from the executor or from platform callbacks.
     */
    public void setPlayerState(int playerState) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(playerState, this, 80214).isSupported) {
                return;
            }
        }
        this.playerState = playerState;
        listenerCallback.onStateChanged(this, playerState);
        Logger.info(TAG, formatLog("CURSTATE:" + playerState));
    }

    @Override
    public void addAudioListener(@NonNull IAudioListener listener) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(listener, this, 80219).isSupported) {
                return;
            }
        }
    }

    /**
     * No seek table is built for the platform player; the result is null unless the proxy returns
     * one.
     */
    @Override
    public SeekTable getSeekTable() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80221);
            if (proxyResult.isSupported) {
                return (SeekTable) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public void flush() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 0) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80209).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("flush enter"));
    }

    /**
     * Returns what parseAudioInformation captured during onPrepared; null while offload is off or
     * before a successful query.
     */
    @Override
    public AudioInformation getAudioInformation() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80216);
            if (proxyResult.isSupported) {
                return (AudioInformation) proxyResult.result;
            }
        }
        return this.audioInformation;
    }

    /**
     * Sends offload settings through setPlayerParameter before the platform prepare: 3002 with
     * offloadVolume when it is not 1.0, and 3001 with a container string chosen from audioType.
     * Both results are only logged, so a refused parameter doesn't stop preparation.
     */
    public void applyOffloadParameters() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80187).isSupported) {
                return;
            }
        }
        if (!offloadEnabled) {
            return;
        }
        // The tolerance skips the parameter for values that equal 1.0 up to float rounding; 0.8
        // sends it, 1.0 does not.
        if (Math.abs(offloadVolume - 1.0f) > 1.0E-6d) {
            Parcel parcel = Parcel.obtain();
            parcel.writeFloat(offloadVolume);
            // Rewinding to position 0 lets the receiver read the float from the start; without it,
            // reading would begin after the written value.
            parcel.setDataPosition(0);
            boolean ret = setPlayerParameter(3002, parcel);
            Logger.info(TAG, formatLog("checkOffloadModeParameters set loudness parameter, mOffloadOutputLevel = " + offloadVolume + " ret = " + ret));
        }
        // Stays empty for any other type, which skips the 3001 parameter below.
        String formatStr = "";
        if (audioType == AudioFormat.AudioType.MP3.getValue()) {
            formatStr = "application/offload/speedup/container-mp3";
        } else if (audioType == AudioFormat.AudioType.OGG.getValue()) {
            formatStr = "application/offload/speedup/container-ogg";
        } else if (audioType == AudioFormat.AudioType.FLAC.getValue()) {
            formatStr = "application/offload/speedup/container-flac";
        }
        if (!formatStr.isEmpty()) {
            Parcel parcel2 = Parcel.obtain();
            parcel2.writeString(formatStr);
            parcel2.setDataPosition(0);
            boolean ret2 = setPlayerParameter(3001, parcel2);
            Logger.info(TAG, formatLog("checkOffloadModeParameters set format parameter, formatStr = " + formatStr + " ret = " + ret2));
        }
    }

    /**
     * Reads the duration from the platform on each call rather than the value cached in
     * onPrepared, and widens it to long.
     */
    @Override
    public long getDuration() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80208);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // The song's length; 0 outside states 3 to 7.
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("getDuration", playerState, this))) {
            return (long) mediaPlayer.getDuration();
        }
        return 0L;
    }

    /**
     * Reads the platform position live on each call; nothing is cached.
     */
    @Override
    public int getCurrentPosition() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80218);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The current playback position; 0 outside states 3 to 7.
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("getCurrentPosition", playerState, this))) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercent() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80182);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return preparedDuration;
    }

    /**
     * Asks the platform, through reflective invoke with request code 3004, for its remaining
     * buffer time and returns the first int of the reply. Returns 0 while offload is off or when
     * the call fails, and readAt treats 0 as at or below the low mark, so a failing query never
     * keeps a read waiting.
     */
    public int getRemainBufferTime() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80224);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int repBufferTimeMs = 0;
        if (offloadEnabled) {
            try {
                Method method = mediaPlayer.getClass().getDeclaredMethod("invoke", new Class[]{Parcel.class, Parcel.class});
                method.setAccessible(true);
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(3004);
                // Rewinding makes the receiver read the request from the interface token onward.
                request.setDataPosition(0);
                Parcel response = Parcel.obtain();
                method.invoke(mediaPlayer, new Object[]{request, response});
                repBufferTimeMs = response.readInt();
            } catch (Exception e) {
                Logger.error(TAG, formatLog("getPlayerRemainBufferTime exception = " + e));
            }
        }
        return repBufferTimeMs;
    }

    /**
     * Returns playerState unchanged; prepare reads the state through this method.
     */
    @Override
    public int getSampleRate() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80213);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return playerState;
    }

    /**
     * Queries the platform with request code 3006 and reads bit 0 of the first int of the reply: 3
     * gives true, 2 gives false. A missing method or any reflective failure gives false.
     */
    public boolean supportsAudioReadControl() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[228] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80225);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            Method method = mediaPlayer.getClass().getDeclaredMethod("invoke", new Class[]{Parcel.class, Parcel.class});
            method.setAccessible(true);
            Parcel request = Parcel.obtain();
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(3006);
            request.setDataPosition(0);
            Parcel response = Parcel.obtain();
            method.invoke(mediaPlayer, new Object[]{request, response});
            int repBufferTimeMs = response.readInt();
            if ((repBufferTimeMs & 0x1) > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, formatLog("getPlayerRemainBufferTime exception = " + e));
            return false;
        }
        return false;
    }

    /**
     * Returns the platform audio session ID, or 0 when mediaPlayer is null.
     */
    @Override
    public int getChannelCount() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80217);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * True only in state 4. The platform player isn't asked and the isPlaying mask isn't
     * consulted, so the result reflects the last state this class recorded, e.g. false as soon as
     * pause sets 5.
     */
    @Override
    public boolean isPlaying() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 80183);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return playerState != 4 ? false : true;
    }

    /**
     * Passes the thresholds to the platform with request code 3007 followed by low and high. Pairs
     * are checked first: low 0, or low 3000 with high 3000, return false without any call. true
     * only means the reflective call did not throw; the reply is never read.
     */
    public boolean setAutoReadControlTime(int lowTime, int highTime) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[228] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(lowTime), Integer.valueOf(highTime)}, this, 80226);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean iResult = false;
        if ((lowTime <= 0) || (highTime <= lowTime)) {
            Logger.error(TAG, formatLog("setAutoReadControlTime invalid param, minTimeMs = " + lowTime + " maxTimeMs = " + highTime));
            return false;
        }
        try {
            Method method = mediaPlayer.getClass().getDeclaredMethod("invoke", new Class[]{Parcel.class, Parcel.class});
            method.setAccessible(true);
            Parcel request = Parcel.obtain();
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(3007);
            request.writeInt(lowTime);
            request.writeInt(highTime);
            request.setDataPosition(0);
            Parcel response = Parcel.obtain();
            response.setDataPosition(0);
            method.invoke(mediaPlayer, new Object[]{request, response});
            iResult = true;
        } catch (Exception e) {
            Logger.error(TAG, formatLog("setAutoReadControlTime exception = " + e));
        }
        return iResult;
    }

    /**
     * Like setDataSourceUri but with request headers; only state 0 is accepted, and the state
     * moves to 1 only after the platform call returns normally.
     */
    public void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[225] >> 0) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, uri, headers}, this, 80201).isSupported) {
                return;
            }
        }
        if ((mediaPlayer == null) || (!StateForFunCheck.isStateAllowed("setDataSource", playerState, this))) {
            Logger.error(TAG, formatLog("setDataSource Uri Header, check state failed"));
            throw new IllegalStateException("setDataSource Uri Header, check state failed, cur state = " + playerState);
        }
        Logger.info(TAG, formatLog("setDataSource(Context context, Uri uri,Map<String, String> headers)"));
        mediaPlayer.setDataSource(context, uri, headers);
        setPlayerState(1);
    }

    /**
     * Accepted in states 3, 4, 5 and 7; outside them it only logs.
     */
    @Override
    public void pause() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80184).isSupported) {
                return;
            }
        }
        Logger.error(TAG, formatLog("pause enter"));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("pause", playerState, this))) {
            // The state becomes 5 before the platform call and stays 5 even if the platform
            // rejects the pause, since that exception is only logged; pauseTiming runs in both
            // cases.
            setPlayerState(5);
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "pause failed", e);
            }
            pauseTiming();
        } else {
            Logger.error(TAG, formatLog("pause check state failed"));
        }
    }

    /**
     * Runs pause, so it leaves the player in state 5 with pause's mask and timing; state 6 and a
     * platform stop come only from prepare.
     */
    @Override
    public void stop() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80186).isSupported) {
                return;
            }
        }
        pause();
    }

    /**
     * Prepares with the platform's blocking prepare, run either in the UriLoader's success
     * callback or in an executor task that opens dataSource and attaches it. Only states 1 and 6
     * pass the prepare mask; released is cleared and the state becomes 2. Failures move to 9 and
     * report error 91 with extra 108 for the source, 109 for the platform prepare and 110 for a
     * failed load.
     */
    @Override
    public void prepareAsync() throws IOException, IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 3) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80188).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("prepare enter"));
        if ((mediaPlayer == null) || (!StateForFunCheck.isStateAllowed("prepare", playerState, this))) {
            Logger.error(TAG, formatLog("prepare, check state failed"));
            throw new IllegalStateException("prepare, check state failed, cur state = " + playerState);
        }
        // Cleared before the work starts so a stop or release from an earlier round doesn't abort
        // this one; a release that arrives later sets it again, and the task checks it before
        // preparing.
        released = false;
        setPlayerState(2);
        if (uriLoader != null) {
            // The load is given 10 seconds; success, cancellation and failure arrive through the
            // callback below.
            uriLoader.startLoading(10, TimeUnit.SECONDS, new UriLoader.Callback() {
                @Override
                public void onSucceed(@NonNull StreamingRequest request) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[219] >> 4) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(request, this, 80157).isSupported) {
                            return;
                        }
                    }
                    try {
                        // A failure to set the data source is reported, and the native prepare is
                        // then skipped.
                        mediaPlayer.setDataSource(context, request.uri, request.headers);
                    } catch (IOException e) {
                        Logger.warn(AndroidMediaPlayer.TAG, "prepare, media player set data source exception", e);
                        setPlayerState(9);
                        listenerCallback.onError(AndroidMediaPlayer.this, 91, 108, -1);
                        return;
                    }
                    try {
                        // Runs the blocking platform prepare on the callback's thread; an
                        // IOException becomes state 9 with error 91/109.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Logger.warn(AndroidMediaPlayer.TAG, "prepare, media player prepare exception", e);
                        setPlayerState(9);
                        listenerCallback.onError(AndroidMediaPlayer.this, 91, 109, -1);
                    }
                }

                @Override
                public void onCancelled() {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[219] >> 6) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(null, this, 80159).isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[219] >> 5) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(throwable, this, 80158).isSupported) {
                            return;
                        }
                    }
                    Logger.warn(AndroidMediaPlayer.TAG, "prepare, loading failed", throwable);
                    setPlayerState(9);
                    listenerCallback.onError(AndroidMediaPlayer.this, 91, 110, -1);
                }
            });
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (SwordSwitches.switches8 != null
                            && ((SwordSwitches.switches8[220] >> 4) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(null, this, 80165).isSupported) {
                            return;
                        }
                    }
                    // Read once into a local so the adapter keeps using this source even if reset
                    // clears the field later.
                    final IDataSource source = dataSource;
                    if (source != null) {
                        try {
                            // A failed open closes the source and reports error 91/108. The rest
                            // of the task is then skipped.
                            source.open();
                        } catch (IOException e) {
                            Logger.warn(AndroidMediaPlayer.TAG, "prepare, data source open exception", e);
                            closeQuietly(source);
                            setPlayerState(9);
                            listenerCallback.onError(AndroidMediaPlayer.this, 91, 108, -1);
                            return;
                        }
                        // Below API 23 there is no MediaDataSource, so the opened source is not
                        // attached; setDataSourceFactory already refuses to create one there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mediaPlayer.setDataSource(new android.media.MediaDataSource() {
                                @Override
                                public int readAt(long position, byte[] buffer, int offset, int size)
                                        throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[220] >> 0) & 1) > 0) {
                                        SwordProxyResult proxyResult2 =
                                                SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(position), buffer,
                                                        Integer.valueOf(offset), Integer.valueOf(size)}, this, 80161);
                                        if (proxyResult2.isSupported) {
                                            return ((Integer) proxyResult2.result).intValue();
                                        }
                                    }
                                    // hold back reads while the player's buffer is above the high mark
                                    if ((prepared) && (readControlActive) && (!released)) {
                                        try {
                                            stateLock.lock();
                                            // Example with low 2000 and high 5000: a remaining
                                            // buffer of 6000 starts the wait, which re-checks at
                                            // least once a second and lets the read through at
                                            // 2000 or below. A signal from setStreamType or
                                            // release forces an early re-check; only release,
                                            // through released, also ends the loop.
                                            if (getRemainBufferTime() > readControlHighTime) {
                                                while (!released) {
                                                    stateCondition.await(1000L, TimeUnit.MILLISECONDS);
                                                    if (getRemainBufferTime() <= readControlLowTime) {
                                                        break;
                                                    }
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            Logger.info(AndroidMediaPlayer.TAG, formatLog("readAt e = " + e));
                                        } finally {
                                            stateLock.unlock();
                                        }
                                    }
                                    // Reads run outside the lock, so only the waiting is
                                    // serialized between threads.
                                    return source.readAt(position, buffer, offset, size);
                                }

                                @Override
                                public long getSize() throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[220] >> 2) & 1) > 0) {
                                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 80163);
                                        if (proxyResult2.isSupported) {
                                            return ((Long) proxyResult2.result).longValue();
                                        }
                                    }
                                    return source.getSize();
                                }

                                // @Keep stops code shrinking from removing or renaming it, though
                                // nothing here calls it directly. It fills a ByteBuffer by reading
                                // into directReadBuffer at the same offset and then copying size
                                // bytes into buffer from position offset, without the read-control
                                // wait of readAt.
                                @Keep
                                public int readAtDirectForVivo(long position, ByteBuffer buffer, int offset, int size)
                                        throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[220] >> 1) & 1) > 0) {
                                        SwordProxyResult proxyResult2 =
                                                SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(position), buffer,
                                                        Integer.valueOf(offset), Integer.valueOf(size)}, this, 80162);
                                        if (proxyResult2.isSupported) {
                                            return ((Integer) proxyResult2.result).intValue();
                                        }
                                    }
                                    if ((directReadBuffer == null)
                                            || (directReadBuffer.length < offset + size)) {
                                        // Example: offset 16 and size 4096 grow the array to 4112
                                        // bytes when it is shorter.
                                        directReadBuffer = new byte[offset + size];
                                    }
                                    int readCount = source.readAt(position, directReadBuffer, offset, size);
                                    // On a positive count, position and limit frame offset to
                                    // offset + size and size bytes are copied; a count of 0 or
                                    // less leaves buffer untouched.
                                    if (readCount > 0) {
                                        ((Buffer) buffer).position(offset);
                                        ((Buffer) buffer).limit(offset + size);
                                        buffer.put(directReadBuffer, offset, size);
                                    }
                                    return readCount;
                                }

                                @Override
                                public void close() throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[220] >> 3) & 1) > 0) {
                                        if (SwordProxy.proxyOneArg(null, this, 80164).isSupported) {
                                            return;
                                        }
                                    }
                                    source.close();
                                }
                            });
                        }
                    }
                    // Checked after the open, which may be slow, so a release or stop during
                    // opening skips the platform prepare.
                    if (released) {
                        Logger.info(AndroidMediaPlayer.TAG, formatLog("player release no need to prepare"));
                        return;
                    }
                    // Both run before the platform prepare, so the offload parameters and the
                    // throttling choice are in place before the player starts reading.
                    applyOffloadParameters();
                    checkReadControl();
                    try {
                        // Blocks this executor thread until the platform finishes preparing; an
                        // IOException becomes state 9 with error 91/109.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Logger.warn(AndroidMediaPlayer.TAG, "prepare, media player prepare exception", e);
                        setPlayerState(9);
                        listenerCallback.onError(AndroidMediaPlayer.this, 91, 109, -1);
                    }
                }
            }, null);
        }
    }

    /**
     * Same flow as prepareAsync, but it ends with the platform's non-blocking prepareAsync, so
     * success arrives only through onPrepared, which moves the state to 3. It checks the
     * prepareAsync mask, which also allows states 1 and 6, and reports a UriLoader source failure
     * as extra -1 and a failed load as extra -3.
     */
    @Override
    public void prepareOnline() throws IllegalStateException, IOException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80190).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("prepareAsync enter"));
        if ((mediaPlayer == null) || (!StateForFunCheck.isStateAllowed("prepareAsync", playerState, this))) {
            Logger.error(TAG, formatLog("prepareAsync, check state failed"));
            throw new IllegalStateException("prepareAsync, check state failed, cur state = " + playerState);
        }
        released = false;
        setPlayerState(2);
        if (uriLoader != null) {
            uriLoader.startLoading(10, TimeUnit.SECONDS, new UriLoader.Callback() {
                @Override
                public void onSucceed(@NonNull StreamingRequest request) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[220] >> 5) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(request, this, 80166).isSupported) {
                            return;
                        }
                    }
                    try {
                        mediaPlayer.setDataSource(context, request.uri, request.headers);
                    } catch (IOException e) {
                        Logger.warn(AndroidMediaPlayer.TAG, "prepareAsync, set data source exception", e);
                        setPlayerState(9);
                        listenerCallback.onError(AndroidMediaPlayer.this, 91, -1, -1);
                        return;
                    }
                    // Returns at once; the outcome comes through the onPrepared or onError
                    // listener.
                    mediaPlayer.prepareAsync();
                }

                @Override
                public void onCancelled() {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[220] >> 7) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(null, this, 80168).isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[220] >> 6) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(throwable, this, 80167).isSupported) {
                            return;
                        }
                    }
                    Logger.warn(AndroidMediaPlayer.TAG, "prepareAsync, loading failed", throwable);
                    setPlayerState(9);
                    listenerCallback.onError(AndroidMediaPlayer.this, 91, -3, -1);
                }
            });
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (SwordSwitches.switches8 != null
                            && ((SwordSwitches.switches8[221] >> 4) & 1) > 0) {
                        if (SwordProxy.proxyOneArg(null, this, 80173).isSupported) {
                            return;
                        }
                    }
                    // Snapshot of dataSource as in prepareAsync, so the adapter below keeps this
                    // source after a reset.
                    final IDataSource source = dataSource;
                    if (source != null) {
                        try {
                            source.open();
                        } catch (IOException e) {
                            Logger.warn(AndroidMediaPlayer.TAG, "prepareAsync, data source open exception", e);
                            closeQuietly(source);
                            setPlayerState(9);
                            listenerCallback.onError(AndroidMediaPlayer.this, 91, 108, -1);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mediaPlayer.setDataSource(new android.media.MediaDataSource() {
                                @Override
                                public int readAt(long position, byte[] buffer, int offset, int size)
                                        throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[221] >> 0) & 1) > 0) {
                                        SwordProxyResult proxyResult2 =
                                                SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(position), buffer,
                                                        Integer.valueOf(offset), Integer.valueOf(size)}, this, 80169);
                                        if (proxyResult2.isSupported) {
                                            return ((Integer) proxyResult2.result).intValue();
                                        }
                                    }
                                    // hold back reads while the player's buffer is above the high mark
                                    if ((prepared) && (readControlActive) && (!released)) {
                                        try {
                                            stateLock.lock();
                                            if (getRemainBufferTime() > readControlHighTime) {
                                                // Same wait as in the prepareAsync adapter; both
                                                // share stateLock and stateCondition, so one signal
                                                // wakes waiting readers of either.
                                                while (!released) {
                                                    stateCondition.await(1000L, TimeUnit.MILLISECONDS);
                                                    if (getRemainBufferTime() <= readControlLowTime) {
                                                        break;
                                                    }
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            Logger.info(AndroidMediaPlayer.TAG, formatLog("readAt e = " + e));
                                        } finally {
                                            stateLock.unlock();
                                        }
                                    }
                                    return source.readAt(position, buffer, offset, size);
                                }

                                @Override
                                public long getSize() throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[221] >> 2) & 1) > 0) {
                                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 80171);
                                        if (proxyResult2.isSupported) {
                                            return ((Long) proxyResult2.result).longValue();
                                        }
                                    }
                                    return source.getSize();
                                }

                                @Keep
                                public int readAtDirectForVivo(long position, ByteBuffer buffer, int offset, int size)
                                        throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[221] >> 1) & 1) > 0) {
                                        SwordProxyResult proxyResult2 =
                                                SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(position), buffer,
                                                        Integer.valueOf(offset), Integer.valueOf(size)}, this, 80170);
                                        if (proxyResult2.isSupported) {
                                            return ((Integer) proxyResult2.result).intValue();
                                        }
                                    }
                                    // Grown to offset + size as in the prepareAsync adapter, and
                                    // shared with it, since directReadBuffer is a field.
                                    if ((directReadBuffer == null)
                                            || (directReadBuffer.length < offset + size)) {
                                        directReadBuffer = new byte[offset + size];
                                    }
                                    int readCount = source.readAt(position, directReadBuffer, offset, size);
                                    if (readCount > 0) {
                                        ((Buffer) buffer).position(offset);
                                        ((Buffer) buffer).limit(offset + size);
                                        buffer.put(directReadBuffer, offset, size);
                                    }
                                    return readCount;
                                }

                                @Override
                                public void close() throws IOException {
                                    if (SwordSwitches.switches8 != null
                                            && ((SwordSwitches.switches8[221] >> 3) & 1) > 0) {
                                        if (SwordProxy.proxyOneArg(null, this, 80172).isSupported) {
                                            return;
                                        }
                                    }
                                    source.close();
                                }
                            });
                        }
                    }
                    // A release or stop while the source was opening skips the platform call
                    // entirely.
                    if (released) {
                        Logger.info(AndroidMediaPlayer.TAG, formatLog("player release no need to prepare"));
                        return;
                    }
                    applyOffloadParameters();
                    checkReadControl();
                    try {
                        // The platform reports a wrong state here as IllegalStateException, which
                        // becomes state 9 with error 91/109.
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        Logger.warn(AndroidMediaPlayer.TAG, "prepareAsync, media player prepare exception", e);
                        setPlayerState(9);
                        listenerCallback.onError(AndroidMediaPlayer.this, 91, 109, -1);
                    }
                }
            }, null);
        }
    }

    /**
     * Cancels loading, moves to 8 and sets released, wakes any readAt waiting on stateCondition,
     * then frees the platform player on the executor.
     */
    @Override
    public void release() {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 6) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80191).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("release enter"));
        stopUriLoader();
        // State 8 is in no mask, so after release every mask-checked call is refused, reset
        // included.
        setPlayerState(8);
        released = true;
        preparedDuration = 0;
        try {
            // Signalling under the lock wakes a blocked reader at once rather than after up to a
            // second, and that reader then sees released and leaves its loop.
            stateLock.lock();
            stateCondition.signalAll();
        } finally {
            stateLock.unlock();
        }
        // The platform release runs on the executor thread, not the caller's.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches8 != null
                        && ((SwordSwitches.switches8[221] >> 5) & 1) > 0) {
                    if (SwordProxy.proxyOneArg(null, this, 80174).isSupported) {
                        return;
                    }
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        }, null);
    }

    @Override
    public void removeAudioListener(@NonNull IAudioListener listener) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[227] >> 3) & 1) > 0) {
            if (SwordProxy.proxyOneArg(listener, this, 80220).isSupported) {
                return;
            }
        }
    }

    /**
     * Accepted in every state except 8: returns to 0, resets the platform player and clears
     * released, readControlActive and dataSource so a new source can be set. A running load is
     * cancelled even when the mask refuses the call.
     */
    @Override
    public void reset() throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[223] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80192).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("reset enter"));
        stopUriLoader();
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("reset", playerState, this))) {
            // Set before the platform reset, so a throwing reset still leaves state 0 while the
            // fields below keep their old values.
            setPlayerState(0);
            try {
                mediaPlayer.reset();
                preparedDuration = 0;
                released = false;
                readControlActive = false;
                dataSource = null;
            } catch (Throwable e) {
                Logger.info(TAG, formatLog("[reset] failed! e =" + e));
            }
        } else {
            Logger.info(TAG, formatLog("reset check state failed, cur state = " + playerState));
        }
    }

    /** Moves playback to the given time in ms; the seek itself is done by setStreamType. */
    @Override
    public void seekTo(int msec) {
        setStreamType(msec);
    }

    /**
     * Seeks the platform player to msec in states 3, 4, 5 and 7 and only logs elsewhere; the seek
     * finishes asynchronously and is reported by onSeekComplete.
     */
    @Override
    public void setStreamType(int msec) throws IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[224] >> 0) & 1) > 0) {
            if (SwordProxy.proxyOneArg(Integer.valueOf(msec), this, 80193).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("seekTo enter, msec = " + msec));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("seekTo", playerState, this))) {
            mediaPlayer.seekTo(msec);
            //解决seek时卡死在read
            try {
                stateLock.lock();
                // Only makes a waiting read re-check; it leaves the wait only if the buffer is
                // then at or below the low mark.
                stateCondition.signalAll();
            } finally {
                stateLock.unlock();
            }
        } else {
            Logger.error(TAG, formatLog("seekTo check state failed, cur state = " + playerState));
        }
    }

    /**
     * Sets the platform stream type to streamMusic under the setAudioStreamType mask (0, 1, 3 to
     * 7); outside it the state becomes 9 and error 89/104 is reported.
     */
    @Override
    public void setSpeed(int streamMusic) {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[226] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(Integer.valueOf(streamMusic), this, 80210).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("setAudioStreamType streamMusic = " + streamMusic));
        if ((mediaPlayer != null) && (StateForFunCheck.isStateAllowed("setAudioStreamType", playerState, this))) {
            mediaPlayer.setAudioStreamType(streamMusic);
        } else {
            Logger.error(TAG, formatLog("setAudioStreamType check state failed, cur state = = " + playerState));
            setPlayerState(9);
            listenerCallback.onError(this, 89, 104, 0);
        }
    }

    /**
     * Sets a Uri on the platform player; only state 0 is accepted, and anything else throws
     * IllegalStateException. The state becomes 1 only if the platform call returns normally.
     */
    @Override
    public void setDataSourceUri(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[224] >> 3) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, uri}, this, 80196).isSupported) {
                return;
            }
        }
        if ((mediaPlayer == null) || (!StateForFunCheck.isStateAllowed("setDataSource", playerState, this))) {
            Logger.error(TAG, formatLog("setDataSource Uri, check state failed"));
            throw new IllegalStateException("setDataSource Uri, check state failed, cur state = " + playerState);
        }
        Logger.info(TAG, formatLog("setDataSource(Context context, Uri = " + uri));
        mediaPlayer.setDataSource(context, uri);
        Logger.info(TAG, formatLog("setDataSource(Context context, Uri = " + uri + " success"));
        setPlayerState(1);
    }

    /**
     * Does not touch the platform player: it only creates and stores the IDataSource, which a
     * prepare task opens and attaches later. Only state 0 is accepted.
     */
    @Override
    public void setDataSourceFactory(IDataSourceFactory factory)
            throws IllegalArgumentException, IllegalStateException, DataSourceException {
        if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[224] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(factory, this, 80198).isSupported) {
                return;
            }
        }
        Logger.info(TAG, formatLog("setDataSource enter"));
        if (!StateForFunCheck.isStateAllowed("setDataSource", playerState, this)) {
            Logger.error(TAG, formatLog("setDataSource factory, check state failed"));
            throw new IllegalStateException("setDataSource factory, check state failed, cur state = " + playerState);
        }
        // Checked after the state, so below API 23 the call throws DataSourceException with code
        // -6 and the state stays 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new DataSourceException(-6,
                    "setDataSource for AndroidMediaPlayer is not available below api 23!", null);
        }
        // If createDataSource throws, the state stays 0 and dataSource keeps its earlier value.
        this.dataSource = factory.createDataSource();
        setPlayerState(1);
    }

    /**
     * Maps operation names to bit masks of allowed states, where bit n set allows state n.
     * Building an instance registers its mask in the shared static map, which is why
     * initStateTable creates instances without keeping them.
     */
    static class StateForFunCheck {

        // bit mask of allowed player states per function name
        private static Map<String, Integer> stateMasks = new HashMap<>();

        /**
         * Example: states 3, 4, 5 and 7 give 8 + 16 + 32 + 128 = 184. Registering a name again
         * overwrites its mask.
         */
        public StateForFunCheck(String funcName, int states[]) {
            int mask = 0;
            for (int i = 0; i < states.length; ++i) {
                mask |= 0x01 << states[i];
            }
            stateMasks.put(funcName, mask);
        }

        /**
         * Looks up the mask for funcName and tests the bit for state; an unknown name gives false.
         * Example: seekTo's 184 with state 5 gives 184 & 32 = 32, allowed; with state 2 it gives
         * 0, refused. The player argument only reaches the proxy.
         */
        public static boolean isStateAllowed(String funcName, int state, AndroidMediaPlayer player) {
            if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] >> 3) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{funcName, Integer.valueOf(state), player}, null, 80180);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            if (stateMasks.get(funcName) != null) {
                return (stateMasks.get(funcName) & (0x01 << state)) != 0;
            } else {
                return false;
            }
        }

        /**
         * Registers the masks only while the map is empty, so every later player reuses the first
         * player's table. State 8 appears in no mask, and state 2 appears only in the masks for
         * start and reset.
         */
        public static void initStateTable() {
            if (SwordSwitches.switches8 != null && ((SwordSwitches.switches8[222] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, null, 80179).isSupported) {
                    return;
                }
            }
            if (stateMasks.size() == 0) {
                new StateForFunCheck("getCurrentPosition", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("getDuration", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("pause", new int[]{4, 5, 7, 3});
                new StateForFunCheck("start", new int[]{2, 3, 4, 5, 7});
                new StateForFunCheck("stop", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("seekTo", new int[]{3, 4, 5, 7});
                new StateForFunCheck("reset", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 9});
                // prepare and prepareAsync both accept 1 and 6, so a player stopped through
                // prepare can be prepared again without reset.
                new StateForFunCheck("prepare", new int[]{1, 6});
                new StateForFunCheck("prepareAsync", new int[]{1, 6});
                new StateForFunCheck("isPlaying", new int[]{0, 1, 3, 4, 5, 6, 7});
                // Only state 0 accepts a source, so a second source needs reset first.
                new StateForFunCheck("setDataSource", new int[]{0});
                new StateForFunCheck("setAudioSessionId", new int[]{0});
                new StateForFunCheck("setAudioStreamType", new int[]{0, 1, 3, 4, 5, 6, 7});
                new StateForFunCheck("setUsageAndContentType", new int[]{0, 1, 3, 4, 5, 6, 7});
                new StateForFunCheck("setVolume", new int[]{0, 1, 3, 4, 5, 6, 7});

                new StateForFunCheck("attachAuxEffect", new int[]{1, 3, 4, 5, 6, 7});
                new StateForFunCheck("getVideoHeight", new int[]{0, 1, 3, 4, 5, 6, 7});
                new StateForFunCheck("getVideoWidth", new int[]{0, 1, 3, 4, 5, 6, 7});
                new StateForFunCheck("setLooping", new int[]{0, 1, 3, 4, 5, 6, 7});
                new StateForFunCheck("setVideoScalingMode", new int[]{1, 3, 4, 5, 6, 7});

                new StateForFunCheck("getTrackInfo", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("addTimedTextSource", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("selectTrack", new int[]{3, 4, 5, 6, 7});
                new StateForFunCheck("deselectTrack", new int[]{3, 4, 5, 6, 7});
            }
        }
    }
}
