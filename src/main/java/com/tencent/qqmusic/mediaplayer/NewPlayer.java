/*
 * Plays a queue of CommonPlayer instances one after another through a single shared outputHandler,
 * decoding on a dedicated thread that runs playLoop. addPlayer queues players, prepareNextPlayer
 * promotes the head of the queue to workingPlayer, and each decoded buffer goes through bit-depth
 * conversion, empty-frame trimming, audio listeners, resampling and volume fades before it is
 * written to the output. Control calls from other threads (seek, pause, stop, reset, volume) only
 * record requests in fields such as seekStack, pendingStopPlayer and volumeSetPending; the loop
 * applies them at the top of each pass, and lock/condition and signalControl wake it from its
 * waits. Notifications to NewPlayerCallback and to each player's own listener are posted to a
 * Handler on the event looper. Each method body except the constructor's first tests a bit of
 * SwordSwitches.switches8, and when the bit is set and SwordProxy reports the call as supported,
 * it returns at once or returns the proxy's result.
 */
package com.tencent.qqmusic.mediaplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.extradecoder.TQDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.ListPlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.mediaplayer.util.Util4Phone;
import com.tencent.qqmusic.mediaplayer.util.WaitNotify;
import com.tencent.qqmusic.mediaplayer.utils.AudioUtil;
import com.tencent.qqmusic.mediaplayer.utils.PlayStuckTraceWatch;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class NewPlayer extends NewPlayerBase implements PlayerDelegate, INewPlayer, Runnable {
    /**
     * Shared by all instances; each new instance takes the next value as its playerId, so the
     * first instance gets 1.
     */
    private static final AtomicInteger sNextPlayerId = new AtomicInteger(0);
    private static final String TAG = "NewPlayer";
    /**
     * Bytes requested from the decoder per read and the capacity kept in decodeBuffer and
     * outputBuffer; createAudioTrackIfNeed resets it from outputHandler.getAvailableSize() each
     * time it configures the output.
     */
    private int mDecodeBufferSize;
    /**
     * Targets the event looper; postRunnable and postDelayedRunnable drop their runnable once
     * notifyAudioTrackRelease has set this to null.
     */
    @Nullable
    private Handler mHandler;
    @Nullable
    private Looper mLooper;
    /**
     * Taken once per instance from sNextPlayerId and used only in log lines.
     */
    int playerId = sNextPlayerId.addAndGet(1);
    /**
     * Holds the decode thread before the first start and while paused; notifyPlayStart,
     * notifySeekIfWaiting and stopPlayLoop release it through doNotify.
     */
    @NonNull
    private final WaitNotify signalControl = new WaitNotify();
    /**
     * Guards condition: the decode thread awaits it until the working player is prepared, and
     * onPrepared, the working player's onError and stopPlayLoop call signalAll under this same
     * lock.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition;
    /**
     * Last value returned by getPlayPosition, reused whenever the output cannot report a position
     * or no audio information is set.
     */
    private long lastPosition;
    /**
     * Reset to false for each working player; the first non-empty buffer sets state 4, posts
     * onStarted and sets it to true. decodeEndOrFailed treats a decode end while it is still false
     * as a failure.
     */
    private boolean decodeSucceeded = false;
    private final NewPlayerCallback callback;
    /**
     * Integer PCM working buffer: decodeData fills it, and conversion, listeners and resampling
     * rewrite it in place before it is written.
     */
    private final BufferInfo decodeBuffer = new BufferInfo();
    /**
     * Scratch destination for conversions, copied back into decodeBuffer after each step.
     */
    final BufferInfo outputBuffer = new BufferInfo();
    /**
     * Float counterpart of decodeBuffer, filled by convertBitDepth when the output takes float
     * samples.
     */
    private final FloatBufferInfo decodeFloatBuffer = new FloatBufferInfo();
    final FloatBufferInfo outputFloatBuffer = new FloatBufferInfo();
    /**
     * When this holds data as a player becomes working, playLoop sets hasPreDecodeData, and
     * decodeData then returns this buffer once in place of a decoder read and drops it.
     */
    private BufferInfo preDecodeBuffer = null;
    private volatile boolean hasPreDecodeData = false;
    /**
     * Counts output recreations after write failures in onError and is compared with
     * maxRetryCount.
     */
    protected int retryCount = 0;
    /**
     * Seek targets in milliseconds, pushed from any thread and guarded by synchronizing on the
     * stack itself.
     */
    private final Stack<Integer> seekStack = new Stack<>();
    /**
     * Raw result of the last decoder.decodeData call; decodeEndOrFailed masks it into an error
     * code when decoding stops.
     */
    private int lastDecodeResult = 0;
    /**
     * 0 until the first decode has settled the output's bytes per sample; any other value skips
     * bit-depth detection in decodeData.
     */
    private int playBitDepth = 0;
    /**
     * Running total of decoded bytes, used by correctBitDepth to estimate the bit depth from bytes
     * per millisecond.
     */
    private long decodedSize = 0;
    /**
     * Set by updateAudioMixInfo; when true the terminal listeners took the buffer and the loop
     * writes nothing for it.
     */
    private boolean mixResult = false;
    /**
     * Set after a successful seek and cleared after the next write, so reportUnderrun ignores the
     * first write after a seek.
     */
    private boolean seekJustCompleted = false;
    /**
     * Set by flashbackIfWorking and cleared by handleSeekAction on its next pass when no seek is
     * pending.
     */
    private boolean flashbackRequested = false;
    /**
     * Volatile stop flag read by both loops and by the wait listeners; stopPlayLoop and
     * exitWithoutCallback set it.
     */
    private volatile boolean exitLoop = false;
    /**
     * Set once per working player when the end of the track is near and the next player can keep
     * the current output; while set, each buffer is checked for trailing silence.
     */
    private boolean endEmptyFrameDetecting = false;
    /**
     * Duration in ms of the silent tail trimmed from the last buffer by detectEndEmptyFrame.
     */
    private long emptyFrameSkipTime = 0;
    /**
     * Track time left after the buffer in which trailing silence was found; it is added to
     * emptyFrameSkipTime to make the end skip time.
     */
    private long endEmptyFrameAfterDecodeTime = 0;
    /**
     * True while leading silence of a player that took over from another is being dropped; it
     * turns off once a non-silent sample appears or the position passes startEmptyFrameDetectTime.
     */
    private boolean startEmptyFrameDetecting = false;
    /**
     * Set when the inner loop ends to hand over directly to the next player; it enables
     * leading-silence detection for that player and is passed to onWorkingPlayerReady.
     */
    private boolean playerSwitching = false;
    /**
     * Milliseconds of leading silence dropped, or 0 after a seek; getPlayPosition adds it to the
     * output position.
     */
    private long startSkipTime = 0;
    private long lastSkipTime = 0;
    /**
     * Set once per working player when onStartPrepareNext is posted; cross-fade and auto-mix
     * requests are only made after it.
     */
    private boolean nextPlayerPreparing = false;
    /**
     * Players waiting their turn in FIFO order; addPlayer appends and prepareNextPlayer pops the
     * head.
     */
    private final LinkedBlockingDeque<CommonPlayer> pendingPlayers = new LinkedBlockingDeque<>();
    /**
     * Maps each added player to the ListPlayerListenerCallback that wraps its original listener;
     * events reach the player's own listener through this.
     */
    private final SeamlessPlayersListenerCallback listenerCallback = new SeamlessPlayersListenerCallback();
    /**
     * Written only on the decode thread (prepareNextPlayer, playLoop, releaseWorkingPlayer) and
     * read from any thread; the *IfWorking methods act only when their argument is this instance.
     */
    @Nullable
    private volatile CommonPlayer workingPlayer = null;
    /**
     * Taken from the working player at the start of each play; getDuration, decodeData and the
     * converters read it.
     */
    @Nullable
    protected AudioInformation audioInformation = null;
    /**
     * Output parameters of the working player, replaced by updateAudioFormat when listeners change
     * the sample rate or channel count.
     */
    @Nullable
    protected CreateAudioTrackInfo audioTrackInfo = null;
    /**
     * Holds this instance's state code; the isState* helpers, the listeners and the control
     * methods read and change it.
     */
    @NonNull
    private final PlayerStateRunner stateRunner = new PlayerStateRunner(0);
    private BaseOutputHandler outputHandler;
    /**
     * True until the first player finishes; while true the loop polls for a first player and waits
     * for a start before writing audio.
     */
    private boolean firstPlay = true;
    /**
     * With volumeAsync set, setVolumeIfWorking only stores the levels here and the decode thread
     * applies them in handleVolumeSet.
     */
    private volatile boolean volumeSetPending = false;
    private volatile float volumeLeft = 1f;
    private volatile float volumeRight = 1f;
    private volatile int pendingStateCode = 0;
    /**
     * Last cumulative underrun total read from the output, so only the increase since the previous
     * write is reported.
     */
    private volatile int underrunCount = 0;
    /**
     * True until the first write of each working player; the pre-API-24 stuck check skips that
     * write.
     */
    private volatile boolean firstWrite = true;
    /**
     * Set when stop is requested for the working player; the decode thread stops it at the top of
     * the next pass or after the inner loop, not the caller's thread.
     */
    @Nullable
    private volatile CommonPlayer pendingResetPlayer = null;
    /**
     * Same deferral as pendingResetPlayer, for stop requests.
     */
    @Nullable
    private volatile CommonPlayer pendingStopPlayer = null;
    /**
     * Wall-clock time of the first onStartCrossFade post, 0 until then; returned by
     * getCrossFadeStartTime.
     */
    private long crossFadeStartTime = 0L;
    /**
     * Set once the callback accepts a cross-fade, ending further requests from askStartCrossFade.
     */
    private boolean crossFadeRequested = false;
    /**
     * While true, handleVolumeSet scales the volume by fadeOutModulator on each pass, or in
     * auto-mix mode waits for the fade to end and then seeks near the end.
     */
    private volatile boolean fadingOut = false;
    private CrossFadeModulatorBase fadeOutModulator = null;
    /**
     * While true, handleVolumeSet scales the volume by fadeInModulator until the position passes
     * the modulator's fadeDuration.
     */
    private volatile boolean fadingIn = false;
    private CrossFadeModulatorBase fadeInModulator = null;
    /**
     * Set by requestVolumeSet after a seek or pause; the next handleVolumeSet ends any fade-in and
     * skips its fade step for that pass.
     */
    private volatile boolean volumeDirty = false;
    /**
     * Chosen once from Util4Phone.needAsyncSetVolume(); decides whether volume changes go through
     * the decode thread.
     */
    private boolean volumeAsync;
    /**
     * Wall-clock time of the first onStartAutoMix post, 0 until then.
     */
    private long autoMixStartTime = 0L;
    /**
     * Set once the callback accepts an auto mix, ending further requests from askStartAutoMix.
     */
    private boolean autoMixRequested = false;
    /**
     * Installed by addPlayer on every queued player in place of its own listener; it does the
     * bookkeeping for the working player and then forwards to listenerCallback, which reaches that
     * player's original listener.
     */
    private final PlayerListenerCallback playerListener = new PlayerListenerCallback() {
        // Only the working player's preparation calls transferState(3, 0, 1, 2) and wakes a decode
        // thread blocked on condition in playLoop; preparation of queued players is only logged.
        @Override
        public void onPrepared(BaseMediaPlayer player) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(player, this, 79339).isSupported) {
                return;
            }
            Logger.info(TAG, "playerListenerCallback.onPrepared bmp = " + player);
            if (player == NewPlayer.this.workingPlayer) {
                try {
                    NewPlayer.this.lock.lock();
                    NewPlayer.this.stateRunner.transferState(3, 0, 1, 2);
                    NewPlayer.this.condition.signalAll();
                } finally {
                    NewPlayer.this.lock.unlock();
                }
            }
        }

        @Override
        public void onBufferingUpdate(BaseMediaPlayer player, int percent) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[116] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, percent}, this, 79335).isSupported) {
                return;
            }
            NewPlayer.this.listenerCallback.onBufferingUpdate(player, percent);
        }

        @Override
        public void onStarted(BaseMediaPlayer player) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(player, this, 79340).isSupported) {
                return;
            }
            NewPlayer.this.listenerCallback.onStarted(player);
        }

        @Override
        public void onSeekComplete(BaseMediaPlayer player, int seekPosition) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, seekPosition}, this, 79337).isSupported) {
                return;
            }
            Logger.info(TAG, "playerListenerCallback.onSeekComplete bmp = " + player + " seekPosition = " + seekPosition);
            NewPlayer.this.listenerCallback.onSeekComplete(player, seekPosition);
        }

        @Override
        public void onCompletion(BaseMediaPlayer player) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[116] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(player, this, 79336).isSupported) {
                return;
            }
            Logger.info(TAG, "playerListenerCallback.onCompletion bmp = " + player);
            NewPlayer.this.listenerCallback.onCompletion(player);
        }

        // Errors of other players are only forwarded; for the working player, state 9 is set and
        // the decode thread is woken before forwarding, unless a write-failure retry consumes the
        // error.
        @Override
        public void onError(BaseMediaPlayer player, int what, int extra, int extra2) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, what, extra, extra2}, this, 79338).isSupported) {
                return;
            }
            Logger.error(TAG, "playerListenerCallback.onError bmp = " + player + " what = " + what + ", extra = " + extra);
            if (player == NewPlayer.this.workingPlayer) {
                // a failed write recreates the audio track a limited number of times before reporting the error
                if (what == 92 && (extra == 102 || extra == 105)) {
                    // Each retry recreates the output with Type_WriteFailed, which
                    // createAudioTrackIfNeed configures even when updateTrackInfo returns false;
                    // output restarts only if it was playing and configuration succeeded. With
                    // maxRetryCount 3, the fourth such error goes on to the error path.
                    if (NewPlayer.this.retryCount < NewPlayer.this.maxRetryCount) {
                        NewPlayer.this.retryCount++;
                        boolean wasPlaying = NewPlayer.this.outputHandler.isPlaying();
                        if (NewPlayer.this.createAudioTrackIfNeed(BaseOutputHandler.CreateType.Type_WriteFailed) && wasPlaying) {
                            NewPlayer.this.outputHandler.start();
                        }
                        return;
                    }
                }
                // Setting state 9 under the lock and signalling lets a decode thread waiting for
                // preparation see the failure and leave; the inner loop also breaks on
                // isStateError.
                try {
                    NewPlayer.this.lock.lock();
                    NewPlayer.this.stateRunner.setState(9);
                    NewPlayer.this.condition.signalAll();
                } finally {
                    NewPlayer.this.lock.unlock();
                }
                NewPlayer.this.listenerCallback.onError(player, what, extra, extra2);
            } else {
                NewPlayer.this.listenerCallback.onError(player, what, extra, extra2);
            }
        }

        // Keeps stateRunner in step with the working player's own state changes; every player's
        // change is still forwarded.
        @Override
        public void onStateChanged(BaseMediaPlayer player, int state) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, state}, this, 79341).isSupported) {
                return;
            }
            if (player == NewPlayer.this.workingPlayer) {
                NewPlayer.this.stateRunner.setState(state);
            }
            NewPlayer.this.listenerCallback.onStateChanged(player, state);
        }

        @Override
        public void onPlayStuck(BaseMediaPlayer player, int stuckCount) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, stuckCount}, this, 79342).isSupported) {
                return;
            }
            NewPlayer.this.listenerCallback.onPlayStuck(player, stuckCount);
        }
    };
    /**
     * Each execute starts a new thread named NewPlayer_Decode at priority 10, the highest Java
     * thread priority; the constructor calls it once to run this instance's run method.
     */
    private final QMThreadExecutor decodeExecutor = new QMThreadExecutor() {
        @Override
        public void execute(Runnable runnable, Thread.UncaughtExceptionHandler handler) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[117] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{runnable, handler}, this, 79343).isSupported) {
                return;
            }
            Thread thread = new Thread(runnable, "NewPlayer_Decode");
            thread.setUncaughtExceptionHandler(handler);
            thread.setPriority(10);
            thread.start();
        }
    };


    /**
     * The order matters: the output handler exists before the error callback is attached, and the
     * handler is set before the decode thread starts, so the loop's early posts have a target.
     */
    public NewPlayer(@NonNull NewPlayerCallback callback, AudioOutputType type) {
        this.condition = this.lock.newCondition();
        this.lastPosition = 0L;
        this.callback = callback;
        this.volumeAsync = Util4Phone.needAsyncSetVolume();
        Logger.info(TAG, "NewPlayer mPlayerID = " + this.playerId);
        final AudioOutputType defaultType = type;
        this.outputHandler = OutputDeviceManager.createOutputHandler(defaultType);
        this.initErrorCallback();
        this.initEventHandler();
        this.startPlayLoop();
    }

    /**
     * Clears the field before resetting, so a repeated call finds null and does nothing.
     */
    private void resetPendingPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79412).isSupported) {
            return;
        }
        CommonPlayer player = this.pendingResetPlayer;
        this.pendingResetPlayer = null;
        if (player != null) {
            player.resetInternal();
        }
    }

    /**
     * Clears the field before stopping, so a repeated call finds null and does nothing.
     */
    private void stopPendingPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79411).isSupported) {
            return;
        }
        CommonPlayer player = this.pendingStopPlayer;
        this.pendingStopPlayer = null;
        if (player != null) {
            player.stopInternal();
        }

    }

    /**
     * Resamples the decoded buffer when the output runs at a different sample rate from the
     * player's current data format; nothing changes when the rates match or either format is
     * missing.
     */
    private void convertBufferFormat() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79366).isSupported) {
            return;
        }
        AudioDataFormat format = this.workingPlayer.getAudioDataFormat();
        if (format != null && this.audioInformation != null) {
            if (this.outputHandler.getSampleRate() != format.sampleRate) {
                // Float output resamples decodeFloatBuffer; otherwise decodeBuffer is resampled at
                // the output's bytes per sample. In both cases the result is copied back, deep for
                // high-resolution output.
                if (this.outputHandler.isFloatOutput()) {
                    this.outputFloatBuffer.ensureDataCapacity(this.decodeFloatBuffer.dataLength);
                    this.outputFloatBuffer.dataLength = 0;
                    AudioUtil.resampleFloat(this.decodeFloatBuffer, this.outputFloatBuffer, format.sampleRate, this.outputHandler.getSampleRate());
                    if (this.outputHandler.isHighResolution()) {
                        this.outputFloatBuffer.deepCopyTo(this.decodeFloatBuffer);
                    } else {
                        this.outputFloatBuffer.copyTo(this.decodeFloatBuffer);
                    }
                } else {
                    this.outputBuffer.ensureDataCapacity(this.mDecodeBufferSize);
                    this.outputBuffer.dataLength = 0;
                    AudioUtil.resample(this.decodeBuffer, this.outputBuffer, format.sampleRate, this.outputHandler.getSampleRate(), this.outputHandler.getBytesPerSample());
                    if (this.outputHandler.isHighResolution()) {
                        this.outputBuffer.deepCopyTo(this.decodeBuffer);
                    } else {
                        this.outputBuffer.copyTo(this.decodeBuffer);
                    }
                }

            }
        }
    }

    /**
     * Returns false only when a pending seek fails, which ends the inner loop; with no pending
     * seek it returns true.
     */
    private boolean handleSeekAction() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79359);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int seekPos = -1;
        // only the latest seek request is executed
        synchronized (this.seekStack) {
            if (!this.seekStack.empty()) {
                seekPos = this.seekStack.pop();
                this.seekStack.clear();
                Logger.info(TAG, this.formatLog(this.workingPlayer, "execute seek: " + seekPos + ", abandon the others"));
            }
        }
        // seekTo returns the reached position or a negative value; a missing decoder leaves pos at
        // -1 and is treated as a failed seek, reported as error 95/74.
        if (seekPos >= 0) {
            int pos = -1;
            if (this.workingPlayer.getDecoder() != null) {
                pos = this.workingPlayer.getDecoder().seekTo(seekPos);
            } else {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "[handleSeekAction] decoder is null"));
            }

            if (pos < 0) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "[handleSeekAction] seekTo failed: " + pos));
                this.reportError(this.workingPlayer, 95, 74);
                return false;
            } else {
                // The output position, lastPosition and the next position reports restart from the
                // target; startSkipTime is zeroed because the dropped leading silence no longer
                // counts after a seek.
                this.outputHandler.setPosition((long) seekPos);
                this.lastPosition = (long) seekPos;
                this.startSkipTime = 0L;
                notifySeekComplete((long) seekPos);
                this.listenerCallback.onSeekComplete(this.workingPlayer, seekPos);
                // Suppresses underrun reporting until the next write completes.
                this.seekJustCompleted = true;
                return true;
            }
        } else {
            // A flashback request is consumed only when no seek is pending: the output's buffer
            // delay is read and logged and the flag cleared.
            if (this.flashbackRequested) {
                int flashbackPos = this.outputHandler.getBufferDelay();
                Logger.error(TAG, this.formatLog(this.workingPlayer, "[handleSeekAction] flashback to " + flashbackPos));
                this.flashbackRequested = false;
            }
            return true;
        }
    }

    /**
     * Runs once per loop pass on the decode thread, applying a stored stereo volume first and then
     * either ending a fade-in after a seek or pause, or stepping the current fade.
     */
    private void handleVolumeSet() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79360).isSupported) {
            return;
        }
        if (this.volumeSetPending) {
            this.outputHandler.setStereoVolume(this.volumeLeft, this.volumeRight);
            this.volumeSetPending = false;
        }

        // A seek or pause set volumeDirty: a running fade-in ends at full volume and no fade step
        // runs this pass; a running fade-out is left as it is.
        if (this.volumeDirty) {
            Logger.info(TAG, "handleVolumeSet mStopFadeInFadeOut mIsFadingOut = " + this.fadingOut + " mIsFadingIn = " + this.fadingIn);
            if (this.fadingIn) {
                this.finishFadeIn();
            }

            this.volumeDirty = false;
        } else {
            float newVolume;
            if (this.fadingOut && this.fadeOutModulator != null) {
                // Auto mix does not scale the volume here. Once the decoder passes the modulator's
                // fadeDuration and at least 2000 ms of track remain, it seeks to 1000 ms before
                // the end. Example: duration 200000 and fadeDuration 185000 leave 15000, so it
                // seeks to 199000.
                if (this.playStrategy != null && this.playStrategy.isAutoMix()) {
                    // auto mix: once the fade out is over, jump close to the end of the song
                    if (this.getCurrentPosition() >= this.fadeOutModulator.fadeDuration) {
                        int position = this.getDuration();
                        if (position - this.fadeOutModulator.fadeDuration >= 2000L) {
                            newVolume = 1000;
                            this.addSeekRequest(position - (int) newVolume);
                            if (this.workingPlayer != null) {
                                this.workingPlayer.setEndSkipTime(Math.max((long) (position - (int) newVolume - this.getCurrentPosition()), 0L));
                            }
                        }

                        this.fadingOut = false;
                        this.fadeOutModulator = null;
                    }
                } else if (this.getCurrentPosition() >= this.fadeOutModulator.startValue) {
                    // Other strategies: after the decoder passes startValue the gain comes from
                    // the modulator; a position before startValue, for example after a backward
                    // seek, ends the fade through resetFadeOut.
                    newVolume = this.fadeOutModulator.getFadeOutGain(this.getCurrentPosition());
                    Logger.debug(TAG, "handleVolumeSet working player = " + this.workingPlayer + " fadeOutFactor = " + newVolume + " decoder position = " + this.getCurrentPosition());
                    this.outputHandler.setStereoVolume(this.volumeLeft * newVolume, this.volumeRight * newVolume);
                } else {
                    this.resetFadeOut();
                }
            } else if (this.fadingIn && this.fadeInModulator != null) {
                // The fade-in ends once the decoder passes the modulator's fadeDuration; until
                // then both channels are scaled by its gain.
                if (this.getCurrentPosition() > this.fadeInModulator.fadeDuration) {
                    this.finishFadeIn();
                } else {
                    newVolume = this.fadeInModulator.getFadeInGain(this.getCurrentPosition());
                    Logger.debug(TAG, "handleVolumeSet working player = " + this.workingPlayer + " fadeInFactor = " + newVolume + " decoder position = " + this.getCurrentPosition());
                    this.outputHandler.setStereoVolume(this.volumeLeft * newVolume, this.volumeRight * newVolume);
                }
            }

        }
    }


    /**
     * Binds the handler to the shared event looper from EventLoopHandler rather than to the
     * calling thread.
     */
    private void initEventHandler() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79387).isSupported) {
            return;
        }
        this.mLooper = EventLoopHandler.getLooper();
        this.mHandler = new Handler(this.mLooper);
    }

    /**
     * Sets state 0, then routes output errors through reportError to whichever player is working
     * when the error arrives.
     */
    private void initErrorCallback() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79390).isSupported) {
            return;
        }
        this.setState(0);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(int what, int extra) {
                byte[] switches8 = SwordSwitches.switches8;
                if (switches8 == null || (switches8[118] >> 2 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{what, extra}, this, 79347).isSupported) {
                    NewPlayer.this.reportError(NewPlayer.this.workingPlayer, what, extra);
                }
            }
        };
        this.outputHandler.setErrorCallback(errorCallback);
    }

    /**
     * Like the other isState* helpers, synchronized on this and only a test of stateRunner for one
     * code, here 7, the state that makes the loop drain the output and stop.
     */
    private synchronized boolean isStateComplete() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79408);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(7);
    }

    private synchronized boolean isStateEnd() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79407);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(8);
    }

    private synchronized boolean isStateError() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79403);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(9);
    }

    private synchronized boolean isStateIdle() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79404);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(0);
    }

    /**
     * Tells whether the remaining time falls in the strategy's prepare window. Seamless example:
     * duration 200000 ms and position 195000 give interval 5000, inside the window when
     * seamlessPrepareTime is 10000 and seamlessMinInterval 1000.
     */
    private boolean isInPrepareNextWindow() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79376);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        long interval = this.getDuration() - this.getCurrentPosition();
        switch (this.playStrategy) {
            case PLAY_STRATEGY_SEAMLESS:
                return this.seamlessPrepareTime > 0L && interval <= this.seamlessPrepareTime && interval >= this.seamlessMinInterval;
            case PLAY_STRATEGY_CROSS_FADE:
                return this.crossFadePrepareTime > 0L && this.crossFadeDuration > 0L
                        && interval <= this.crossFadePrepareTime + this.crossFadeDuration && interval > this.crossFadeMinInterval;
            // Auto mix measures against the mix-out point. With duration 200000, autoMixOutTimeMs
            // 180000 and autoMixPrepareTime 10000, the interval must be in (20000, 30000], that is
            // positions from just after 170000 up to just before 180000, and above
            // autoMixMinInterval.
            case PLAY_STRATEGY_AUTO_MIX:
            case PLAY_STRATEGY_AUTO_MIX_ADVANCED:
                return this.autoMixPrepareTime > 0 && this.autoMixOutTimeMs > 0L
                        && interval <= this.autoMixPrepareTime + this.getDuration() - this.autoMixOutTimeMs
                        && interval > this.getDuration() - this.autoMixOutTimeMs
                        && interval > this.autoMixMinInterval;
            default:
                return false;
        }
    }

    private synchronized boolean isStatePaused() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79405);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(5);
    }

    private synchronized boolean isStateStopped() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79406);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(6);
    }

    /**
     * Public and synchronized; the first-play wait and notifySeekIfWaiting call it from other
     * threads to test for state 4.
     */
    public synchronized boolean isStatePlaying() throws IllegalStateException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79402);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.stateRunner.isState(4);
    }

    /**
     * The outer loop plays one working player per round and the inner loop handles one decoded
     * buffer per pass; it returns when exitLoop is set, the queue is empty after the first play,
     * preparation fails, an error state appears or the output cannot be configured.
     */
    private void playLoop() throws InterruptedException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79410).isSupported) {
            return;
        }
        Logger.info(TAG, "NewPlayerLoop start, mPlayerID = " + this.playerId + " Thread name = " + Thread.currentThread().getName());

        while (!this.exitLoop) {
            // Without a working player, a queued one is promoted; before the first play the loop
            // polls every 10 ms for one to arrive.
            if (this.workingPlayer == null) {
                if (!this.pendingPlayers.isEmpty()) {
                    this.prepareNextPlayer();
                    continue;
                }

                if (this.firstPlay) {
                    Thread.sleep(10L);
                    continue;
                }

                Logger.info(TAG, "seamlessPlayerLoop player list is empty, not first play, exit!");
                break;
            }

            // A working player already in state 6, 7, 8 or 9 ends the whole loop, not only this
            // round.
            int state = this.workingPlayer.getPlayerState();
            if (state == 7 || state == 8 || state == 9 || state == 6) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop player state is wrong, playerState = " + state));
                break;
            }

            // Waits at most once; the state is checked again after waking, because stopPlayLoop
            // and onError also signal this condition.
            this.lock.lock();

            int playerState;
            try {
                playerState = this.workingPlayer.getPlayerState();
                if (playerState != 3 && playerState != 4 && playerState != 5) {
                    Logger.info(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop wait for working player prepared..."));
                    this.condition.await();
                }
            } finally {
                this.lock.unlock();
            }

            playerState = this.workingPlayer.getPlayerState();
            if (playerState != 3 && playerState != 4 && playerState != 5) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop working player is not prepared, exit!"));
                break;
            }

            // Per-player counters and flags start fresh before this player's buffers are handled.
            this.decodeSucceeded = false;
            this.nextPlayerPreparing = false;
            this.firstWrite = true;
            this.underrunCount = 0;
            if (this.preDecodeBuffer != null && this.preDecodeBuffer.dataLength > 0) {
                this.hasPreDecodeData = true;
            }

            // Audio information and track parameters come from the new working player; without
            // track parameters the output cannot be configured, so the loop ends.
            this.audioInformation = this.workingPlayer.getAudioInformation();
            this.audioTrackInfo = this.workingPlayer.getCreateAudioTrackInfo();
            if (this.audioTrackInfo == null) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop create audio track info is null, exit!"));
                break;
            }

            // Type_SourceChange configures the output only when updateTrackInfo reports a change;
            // otherwise the existing output is reused for the new player.
            if (!this.createAudioTrackIfNeed(BaseOutputHandler.CreateType.Type_SourceChange)) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop createAudioTrackIfNeed failed!"));
                break;
            }

            // number of samples in the empty frame detection span
            int threshold = (int) this.audioTrackInfo.sampleRate * this.emptyFrameSpanMs * this.audioTrackInfo.channelCount / 1000;
            // Example for the threshold: 44100 Hz, 2 channels and a 50 ms span give 44100 * 50 * 2
            // / 1000 = 4410 samples.
            long currentTime = System.currentTimeMillis();
            // Called on the decode thread; the listener's onPrepared is posted afterwards and
            // skipped if the state has become 8 by the time it runs.
            this.callback.onWorkingPlayerReady(this, this.workingPlayer, this.playerSwitching, currentTime);
            this.postRunnable(new Runnable() {
                @Override
                public void run() {
                    byte[] switches8 = SwordSwitches.switches8;
                    if (switches8 == null || (switches8[118] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79348).isSupported) {
                        if (NewPlayer.this.getPlayerState() == 8) {
                            Logger.warn(NewPlayer.TAG, "[run] state changed to END during postRunnable!");
                        } else {
                            NewPlayer.this.listenerCallback.onPrepared(NewPlayer.this.workingPlayer);
                        }
                    }
                }
            });


            // Only the first player waits here for a start; later players begin at once so
            // playback continues without a gap.
            if (this.firstPlay && !this.isStatePlaying() && !this.exitLoop) {
                Logger.info(TAG, this.formatLog(this.workingPlayer, "prepared. waiting..."));
                this.signalControl.doWait(20L, 100, new WaitNotify.WaitListener() {
                    @Override
                    public boolean keepWaiting() {
                        byte[] switches8 = SwordSwitches.switches8;
                        if (switches8 != null && (switches8[118] >> 4 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79349);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        return !(NewPlayer.this.isStatePlaying() || NewPlayer.this.exitLoop);
                    }
                });
                Logger.info(TAG, this.formatLog(this.workingPlayer, "woke after preparing"));
            }

            // The player is started before detection flags and skip times are reset for its
            // buffers.
            this.workingPlayer.startInternal();
            this.endEmptyFrameDetecting = false;
            // Leading silence is only dropped when this player took over from a finished one and
            // its duration exceeds both detection windows together.
            if (this.startEmptyFrameDetectTime > 0L && this.getDuration() > this.startEmptyFrameDetectTime + this.endEmptyFrameDetectTime && this.playerSwitching) {
                Logger.info(TAG, this.formatLog(this.workingPlayer, "start detect start empty frame"));
                this.startEmptyFrameDetecting = true;
            } else {
                this.startEmptyFrameDetecting = false;
            }

            this.playerSwitching = false;
            this.startSkipTime = 0L;
            this.lastSkipTime = 0L;
            this.emptyFrameSkipTime = 0L;
            this.endEmptyFrameAfterDecodeTime = 0L;
            long skipSamplesCount = 0L;
            boolean isContinuousPlayStuck = false;
            boolean writeSuccess = true;
            boolean emptySkipping = false;

            // Each pass first handles deferred stop and reset requests, seeks, volume and the
            // pause or end states, then decodes and writes one buffer.
            while (!this.exitLoop) {
                this.onLoopStart();
                this.onStuckWatchEvent("event_check_state");
                // A deferred stop or reset of the working player is carried out here on the decode
                // thread and ends this player's round.
                if (this.workingPlayer == this.pendingStopPlayer) {
                    this.stopPendingPlayer();
                    break;
                }

                if (this.workingPlayer == this.pendingResetPlayer) {
                    this.resetPendingPlayer();
                    break;
                }

                if (!this.handleSeekAction()) {
                    break;
                }

                this.handleVolumeSet();
                // While paused the output is paused and the thread blocks; after waking it starts
                // the pass again so seeks made during the pause are handled first.
                if (this.isStatePaused()) {
                    this.waitWhilePaused();
                    continue;
                }

                if (this.isStateIdle() || this.isStateError() || this.isStateStopped() || this.isStateEnd()) {
                    break;
                }

                // In state 7 the output is drained before the round ends, so the tail already
                // written is played.
                if (this.isStateComplete()) {
                    this.outputHandler.waitForDrain();
                    break;
                }

                if (this.isStatePlaying()) {
                    this.outputHandler.start();
                }

                this.recordStuckEvent("event_check_state", 0L, 0L);
                this.onStuckWatchEvent("event_decode");
                // Start of the per-buffer timing that the pre-API-24 stuck check compares with the
                // buffer's play time.
                long decodeStartTime = System.currentTimeMillis();
                // a partially written buffer is written again before decoding new data
                if (writeSuccess && !this.decodeData()) {
                    break;
                }

                int sourceReadSize = this.decodeBuffer.dataLength;
                this.recordStuckEvent("event_decode", (long) sourceReadSize, 0L);
                // An empty read falls through to decodeEndOrFailed below; a non-empty one is
                // converted, trimmed and written.
                if (sourceReadSize > 0) {
                    if (!this.decodeSucceeded) {
                        this.setState(4);
                        this.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                byte[] switches8 = SwordSwitches.switches8;
                                if (switches8 == null || (switches8[118] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79350).isSupported) {
                                    NewPlayer.this.playerListener.onStarted(NewPlayer.this.workingPlayer);
                                }
                            }
                        });
                        this.decodeSucceeded = true;
                    }

                    long pcmPlayTime;
                    // When the previous write was partial, conversion and silence detection are
                    // skipped so the remainder is not processed twice.
                    if (writeSuccess && this.outputHandler.getDataType() == AudioDataType.TYPE_PCM) {
                        this.convertBitDepth();
                        // Below API 24 the buffer's play time is computed for the stuck check;
                        // from API 24 the output's underrun count is used and pcmPlayTime stays 0.
                        if (Build.VERSION.SDK_INT < 24) {
                            if (this.outputHandler.isFloatOutput()) {
                                pcmPlayTime = AudioUtil.calcFloatPcmPlayTime(this.decodeFloatBuffer.data, this.decodeFloatBuffer.dataLength, this.decodeFloatBuffer.getSampleRate(), this.decodeFloatBuffer.getChannels());
                            } else {
                                pcmPlayTime = AudioUtil.calcPcmPlayTime(this.decodeBuffer.data, this.decodeBuffer.dataLength, this.decodeBuffer.getChannelCount(), this.decodeBuffer.getSampleRate(), 2);
                            }
                        } else {
                            pcmPlayTime = 0L;
                        }

                        // Trailing-silence detection starts once, inside the last
                        // endEmptyFrameDetectTime of the track and only when
                        // needNextPlayerTrackRecreate returns true, so the next player can
                        // continue on the same output.
                        if (!this.endEmptyFrameDetecting && this.endEmptyFrameDetectTime > 0L
                                && this.getDuration() > this.endEmptyFrameDetectTime + this.startEmptyFrameDetectTime
                                && this.getDuration() - this.getCurrentPosition() < this.endEmptyFrameDetectTime
                                && this.needNextPlayerTrackRecreate()) {
                            Logger.info(TAG, this.formatLog(this.workingPlayer, "start detect end empty frame"));
                            this.endEmptyFrameDetecting = true;
                        }

                        // When silence is found, the buffer is cut to its audible part and the
                        // time still left in the track is saved, so the round can end after this
                        // write.
                        if (this.endEmptyFrameDetecting) {
                            emptySkipping = this.detectEndEmptyFrame(threshold);
                            if (emptySkipping) {
                                long skipTime = this.getDuration() - this.getCurrentPosition();
                                this.endEmptyFrameAfterDecodeTime = skipTime > 0L ? skipTime : 0L;
                                Logger.info(TAG, this.formatLog(this.workingPlayer, "needExitCurPlayForEmptyData, mEndEmptyFrameDurationAfterDecodeTime = " + this.endEmptyFrameAfterDecodeTime));
                            }
                        }

                        if (this.startEmptyFrameDetecting && this.getCurrentPosition() > this.startEmptyFrameDetectTime) {
                            this.startEmptyFrameDetecting = false;
                        }

                        // A buffer that is all silence adds its sample count and is dropped by
                        // continue, without being written; the first buffer with sound is trimmed
                        // and playback goes on from it.
                        if (this.startEmptyFrameDetecting) {
                            long[] skipSamplesNum = new long[1];
                            if (!this.detectStartEmptySamples(1, skipSamplesNum)) {
                                skipSamplesCount += skipSamplesNum[0];
                                continue;
                            }

                            skipSamplesCount += skipSamplesNum[0];
                            // Counts are interleaved samples. Example: 88200 samples over 2
                            // channels at 44100 Hz give 1000 * 88200 / 2 / 44100 = 1000 ms.
                            this.startSkipTime = 1000L * skipSamplesCount / (long) this.audioTrackInfo.channelCount / (long) this.audioTrackInfo.sampleRate;
                            this.lastSkipTime = this.startSkipTime;
                            this.startEmptyFrameDetecting = false;
                            this.workingPlayer.setStartSkipTime(this.lastSkipTime);
                            if (this.startSkipTime > 0L) {
                                this.notifySeekComplete(this.startSkipTime);
                            }

                            Logger.info(TAG, this.formatLog(this.workingPlayer, "detectContNotEmptySamplePos, mStartSkipTime = " + this.startSkipTime));
                        }
                        // Audio listeners run before resampling, so a format change they make is
                        // seen by convertBufferFormat.
                        this.updateAudioFormat();
                        this.convertBufferFormat();
                    } else {
                        pcmPlayTime = 0L;
                    }

                    // Writing happens only when outputHandler.isStopped() returns true and the
                    // state is 4; otherwise this buffer is not written and writeSuccess keeps its
                    // value.
                    if (this.outputHandler.isStopped() && this.isStatePlaying()) {
                        this.mixResult = false;
                        if (writeSuccess) {
                            this.updateAudioMixInfo();
                        }

                        // When the terminal listeners took the buffer, nothing is written.
                        // updateAudioMixInfo and flushFloatToOutput run only for a fresh buffer,
                        // not for the rest of a partial write.
                        if (!this.mixResult) {
                            if (writeSuccess) {
                                this.flushFloatToOutput();
                            }

                            long handleTime = System.currentTimeMillis() - decodeStartTime;
                            this.onStuckWatchEvent("event_write");
                            int writtenSize;
                            int size;
                            // Non-high-resolution float output writes floats directly;
                            // high-resolution float output was converted to PCM by
                            // flushFloatToOutput and goes through writeBuffer.
                            if (!this.outputHandler.isHighResolution() && this.outputHandler.isFloatOutput()) {
                                writtenSize = this.outputHandler.writeFloatBuffer(this.decodeFloatBuffer);
                                size = this.decodeFloatBuffer.dataLength;
                                writeSuccess = writtenSize == size;
                                // Partial write example: 4096 elements with 1024 written moves the
                                // last 3072 to the front and sets dataLength to 3072. A write of 0
                                // or less keeps the whole buffer for the next attempt.
                                if (writtenSize > 0 && writtenSize < size) {
                                    System.arraycopy(this.decodeFloatBuffer.data, writtenSize, this.decodeFloatBuffer.data, 0, size - writtenSize);
                                    this.decodeFloatBuffer.dataLength -= writtenSize;
                                }

                                this.recordStuckEvent("event_write", 0L, (long) writtenSize);
                            } else {
                                writtenSize = this.outputHandler.writeBuffer(this.decodeBuffer);
                                size = this.decodeBuffer.dataLength;
                                writeSuccess = writtenSize == size;
                                if (writtenSize > 0 && writtenSize < size) {
                                    System.arraycopy(this.decodeBuffer.data, writtenSize, this.decodeBuffer.data, 0, size - writtenSize);
                                    this.decodeBuffer.dataLength -= writtenSize;
                                }

                                this.recordStuckEvent("event_write", 0L, (long) writtenSize);
                            }

                            this.resetStuckWatch();
                            // From API 24 only the increase of the output's total underrun count
                            // is reported: a total going from 3 to 5 reports 2.
                            if (Build.VERSION.SDK_INT >= 24) {
                                int totalUnderrunCount = this.outputHandler.getUnderrunCount();
                                if (totalUnderrunCount > 0 && totalUnderrunCount > this.underrunCount) {
                                    Logger.info(TAG, "get underrun, totalUnderrunCount = " + totalUnderrunCount + " isContinuousPlayStuck = " + isContinuousPlayStuck);
                                    this.reportUnderrun(totalUnderrunCount - this.underrunCount);
                                    this.underrunCount = totalUnderrunCount;
                                    isContinuousPlayStuck = true;
                                } else {
                                    isContinuousPlayStuck = false;
                                }
                            } else if (pcmPlayTime > 0L && handleTime > pcmPlayTime && !this.firstWrite) {
                                // handling the buffer took longer than playing it
                                Logger.info(TAG, "get pcmHandleTime > pcmPlayTime, isContinuous = " + isContinuousPlayStuck);
                                this.reportUnderrun(1);
                                isContinuousPlayStuck = true;
                            } else {
                                isContinuousPlayStuck = false;
                            }

                            // Clearing seekJustCompleted only after the underrun check keeps the
                            // first write after a seek from counting as a stall.
                            this.firstWrite = false;
                            this.seekJustCompleted = false;
                            // The round ends as complete only after the trimmed last buffer has
                            // been fully written.
                            if (emptySkipping && writeSuccess) {
                                Logger.info(TAG, this.formatLog(this.workingPlayer, "continuous empty samples, exit current play!"));
                                this.stateRunner.setState(7);
                                this.playerSwitching = true;
                                break;
                            }
                        }
                    }
                    // After each non-empty buffer, preparing the next player is asked for, then a
                    // cross-fade, then an auto mix.
                    this.askPrepareNextPlayerIfNeeded();
                    this.askStartCrossFade();
                    this.askStartAutoMix();
                    continue;
                }

                // When decodeEndOrFailed returns false after setting state 7, the next pass sees
                // state 7 and drains the output before leaving; on an error it has set exitLoop
                // instead.
                boolean changePlayer = this.decodeEndOrFailed(this.lastDecodeResult);
                Logger.info(TAG, this.formatLog(this.workingPlayer, "seamlessPlayerLoop decode end, change player = " + changePlayer));
                if (changePlayer) {
                    this.playerSwitching = true;
                    break;
                }
            }


            // Trimmed silence, already-skipped trailing time, is handed to the player as its end
            // skip time.
            this.workingPlayer.setEndSkipTime(this.getTotalSkipTime());
            if (this.isStateError()) {
                break;
            }

            // Deferred stop and reset are applied, the next queued player is promoted, and the
            // finished player is handed back to its own listener after the written audio has
            // played.
            if (!this.exitLoop) {
                final CommonPlayer completedPlayer = this.workingPlayer;
                final boolean isComplete = this.isStateComplete();
                this.stopPendingPlayer();
                this.resetPendingPlayer();
                this.workingPlayer = null;
                this.firstPlay = false;
                this.prepareNextPlayer();

                // Wait time is the smaller of output latency and remaining output time, floored at
                // 0; it sets the delay for the completion below.
                long remainTime = Math.max(Math.min(this.outputHandler.getLatency(), this.outputHandler.getRemainTime()), 0L);
                Logger.info(TAG, "seamlessPlayerLoop audioTrackRemainTime = " + remainTime + " ms");
                // The callback receives the newly promoted player, which is null when nothing is
                // queued.
                this.callback.onPlayerComplete(this, this.workingPlayer, System.currentTimeMillis(), remainTime);
                // the completion is reported once the audio already written has been played
                this.postDelayedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches8 = SwordSwitches.switches8;
                        if (switches8 == null || (switches8[118] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79351).isSupported) {
                            Logger.info(NewPlayer.TAG, "seamlessPlayerLoop player complete workingPlayer = " + String.valueOf(completedPlayer));
                            // Handing back: the player's wrapper is removed from listenerCallback
                            // and restored as its listener, so later events go straight to the
                            // original listener.
                            ListPlayerListenerCallback executor = NewPlayer.this.listenerCallback.removeCallback(completedPlayer);
                            completedPlayer.setPlayerDelegate(null);
                            completedPlayer.setPlayerListener(executor);
                            // Completion is reported only when the player ended in state 7; a
                            // stopped or reset player gets no completion.
                            if (isComplete) {
                                executor.onStateChanged(completedPlayer, 7);
                                executor.onCompletion(completedPlayer);
                            }
                        }
                    }
                }, (long) ((int) remainTime));
            }
        }

        Logger.info(TAG, "seamlessPlayerLoop end, thread: " + Thread.currentThread().getName());
    }

    /**
     * Seek completion is sent first to the non-terminal listeners and then to the terminal ones.
     */
    private void notifySeekComplete(long seekPos) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(seekPos, this, 79386).isSupported) {
            return;
        }
        List<IAudioListener> listeners = this.workingPlayer.getAudioListeners(Boolean.FALSE);
        if (listeners != null) {
            for (IAudioListener audioListener : listeners) {
                audioListener.onPlayerSeekComplete(seekPos);
            }
        }

        List<IAudioListener> terminalListeners = this.workingPlayer.getAudioListeners(Boolean.TRUE);
        if (terminalListeners != null) {
            for (IAudioListener audioListener : terminalListeners) {
                audioListener.onPlayerSeekComplete(seekPos);
            }
        }
    }

    /**
     * Clears the output's buffered audio so a deferred stop or reset takes effect without playing
     * what was already written.
     */
    private void notifyOutputReset() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79434).isSupported) {
            return;
        }
        BaseOutputHandler outputHandler = this.outputHandler;
        if (outputHandler != null) {
            outputHandler.clearBuffer();
        }
    }

    /**
     * Error reports pass through playerListener.onError, so a working player's error sets state 9
     * and wakes the loop like one from the player itself.
     */
    private void reportError(CommonPlayer player, int what, int extra) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{player, what, extra}, this, 79395).isSupported) {
            return;
        }
        this.dispatchError(player, what, extra, 0);
    }

    private void dispatchError(CommonPlayer player, int what, int extra, int extra2) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{player, what, extra, extra2}, this, 79396).isSupported) {
            return;
        }
        this.playerListener.onError(player, what, extra, extra2);
    }

    /**
     * Ignored right after a seek or without a working player, watcher or handler; otherwise the
     * watcher records the count and the player's listener gets the new stuck count.
     */
    private void reportUnderrun(int count) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(count, this, 79413).isSupported) {
            return;
        }
        CommonPlayer workingPlayer = this.workingPlayer;
        if (!this.seekJustCompleted && workingPlayer != null) {
            PlayStuckTraceWatch watch = workingPlayer.getStuckTraceWatcher();
            if (watch != null) {
                Handler handler = this.mHandler;
                if (handler != null) {
                    watch.onUnderrun(count, handler);
                    ListPlayerListenerCallback executor = workingPlayer.getListPlayerListenerCallback();
                    if (executor != null) {
                        executor.onPlayStuck(workingPlayer, watch.getStuckCount());
                    }
                }
            }
        }
    }

    /**
     * Float lengths count samples; integer lengths are bytes of 16-bit samples. Example: 17640
     * bytes over 2 channels at 44100 Hz give 1000 * 8820 / 2 / 44100 = 100 ms.
     */
    private long calcEmptyDuration(long emptyLen, boolean isfloat) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{emptyLen, isfloat}, this, 79438);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (emptyLen <= 0L) {
            return 0L;
        } else {
            return isfloat ? 1000L * emptyLen / (long) this.audioTrackInfo.channelCount / (long) this.audioTrackInfo.sampleRate : 1000L * (emptyLen / 2L) / (long) this.audioTrackInfo.channelCount / (long) this.audioTrackInfo.sampleRate;
        }
    }

    /**
     * Does not seek; the decode thread takes the newest entry on its next pass and drops the
     * others.
     */
    private void addSeekRequest(int position) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 79397).isSupported) {
            return;
        }
        synchronized (this.seekStack) {
            Logger.info(TAG, "add seek: " + position);
            this.seekStack.push(position);
        }
    }

    /**
     * Pauses the output and blocks the decode thread through signalControl while the state stays
     * 5.
     */
    private void waitWhilePaused() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79363).isSupported) {
            return;
        }
        this.outputHandler.pause();
        Logger.info(TAG, this.formatLog(this.workingPlayer, "paused. waiting..."));
        this.signalControl.doWait(2000L, 5, new WaitNotify.WaitListener() {
            @Override
            public boolean keepWaiting() {
                byte[] switches8 = SwordSwitches.switches8;
                if (switches8 != null && (switches8[116] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79333);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                return NewPlayer.this.isStatePaused();
            }
        });
        Logger.info(TAG, this.formatLog(this.workingPlayer, "woke after pausing"));
    }

    /**
     * Asks for the next player once per working player, on the handler thread, as soon as the
     * prepare window is reached.
     */
    private void askPrepareNextPlayerIfNeeded() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79371).isSupported) {
            return;
        }
        if (this.isInPrepareNextWindow() && !this.nextPlayerPreparing) {
            Logger.info(TAG, "askPrepareNextPlayerIfNeeded onStartPrepareNext, interval = " + (this.getDuration() - this.getCurrentPosition()));
            this.nextPlayerPreparing = true;
            this.postDelayedRunnable(new Runnable() {
                @Override
                public void run() {
                    byte[] switches8 = SwordSwitches.switches8;
                    if (switches8 == null || (switches8[117] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79344).isSupported) {
                        NewPlayer.this.callback.onStartPrepareNext(NewPlayer.this);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Posts to the event looper; after release the handler is null and the runnable is dropped.
     */
    private void postRunnable(Runnable runnable) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(runnable, this, 79392).isSupported) {
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Offers the callback an auto mix once the position reaches autoMixOutTimeMs less 100 ms, and
     * only after the next player was requested.
     */
    private void askStartAutoMix() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79373).isSupported) {
            return;
        }
        final long duration = this.getDuration();
        // The 100 ms margin starts the request early. Example: duration 200000 and
        // autoMixOutTimeMs 180000 need interval <= 20000, that is position >= 179900.
        final long interval = duration - this.getCurrentPosition() - 100L;
        final long latency = this.getAudioTrackLatency();
        // Called on each pass in auto-mix mode while the track is not two-channel, before and
        // apart from the request below.
        if (this.playStrategy != null && this.playStrategy.isAutoMix() && this.audioTrackInfo != null && this.audioTrackInfo.channelCount != 2) {
            this.callback.onAutoMixUnsupported(this, this.workingPlayer);
        }

        if (this.nextPlayerPreparing && this.playStrategy != null && this.playStrategy.isAutoMix() && this.autoMixOutTimeMs > 0L && !this.autoMixRequested && interval <= duration - this.autoMixOutTimeMs) {
            this.postRunnable(new Runnable() {
                @Override
                public void run() {
                    byte[] switches8 = SwordSwitches.switches8;
                    if (switches8 == null || (switches8[118] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79346).isSupported) {
                        if (NewPlayer.this.callback.onStartAutoMix(NewPlayer.this, NewPlayer.this.workingPlayer, interval, latency)) {
                            NewPlayer.this.autoMixRequested = true;
                        }

                        // Only the first post records the start time, whether or not the callback
                        // accepted.
                        if (NewPlayer.this.autoMixStartTime == 0L) {
                            NewPlayer.this.autoMixStartTime = System.currentTimeMillis();
                            Logger.info(NewPlayer.TAG, "askStartAutoMix, first interval = " + interval);
                        }

                    }
                }
            });
        }
    }

    /**
     * Posts with a delay to the event looper; dropped after release, when the handler is null.
     */
    private void postDelayedRunnable(Runnable runnable, long delayTime) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{runnable, delayTime}, this, 79391).isSupported) {
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.postDelayed(runnable, delayTime);
        }
    }

    /**
     * Offers the callback a cross-fade once the remaining time falls to crossFadeDuration, after
     * the next player was requested.
     */
    private void askStartCrossFade() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79372).isSupported) {
            return;
        }
        final long interval = this.getDuration() - this.getCurrentPosition();
        if (this.nextPlayerPreparing && PlayStrategy.PLAY_STRATEGY_CROSS_FADE == this.playStrategy && this.crossFadeDuration > 0L && interval <= this.crossFadeDuration && !this.crossFadeRequested) {
            this.postDelayedRunnable(new Runnable() {
                @Override
                public void run() {
                    byte[] switches8 = SwordSwitches.switches8;
                    if (switches8 == null || (switches8[118] & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79345).isSupported) {
                        if (NewPlayer.this.callback.onStartCrossFade(NewPlayer.this, NewPlayer.this.workingPlayer)) {
                            NewPlayer.this.crossFadeRequested = true;
                        }

                        if (NewPlayer.this.crossFadeStartTime == 0L) {
                            NewPlayer.this.crossFadeStartTime = System.currentTimeMillis();
                            Logger.info(NewPlayer.TAG, "askStartCrossFade, first interval = " + interval);
                        }

                    }
                }
            }, 0L);
        }
    }

    /**
     * Only promotes when no player is working; pop on an empty queue throws, which the catch logs.
     */
    private void prepareNextPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79422).isSupported) {
            return;
        }
        if (this.workingPlayer != null) {
            Logger.info(TAG, "prepareNextPlayer mWorkingPlayer is exist!");
        } else {
            if (!this.pendingPlayers.isEmpty()) {
                try {
                    CommonPlayer nextPlayer = this.pendingPlayers.pop();
                    if (nextPlayer != null) {
                        // Adopts the new player's state before workingPlayer is set, so the state
                        // notification still names the previous value.
                        this.setState(nextPlayer.getPlayerState());
                        BaseOutputHandler outputHandler = this.outputHandler;
                        if (outputHandler instanceof AudioTrackHandler) {
                            ((AudioTrackHandler) outputHandler).onPlayerChanged();
                        }

                        this.workingPlayer = nextPlayer;
                        Logger.info(TAG, "prepareNextPlayer change to next player = " + nextPlayer);
                    }
                } catch (Exception e) {
                    Logger.info(TAG, "prepareNextPlayer exception = " + e);
                }

            }
        }
    }

    /**
     * Lets the terminal listeners process the buffer in place; a true result means they took it
     * and the loop writes nothing.
     */
    private void updateAudioMixInfo() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79370).isSupported) {
            return;
        }
        if (this.outputHandler.isFloatOutput()) {
            this.mixResult = AudioUtil.processFloatAudioListeners(this.workingPlayer.getAudioListeners(Boolean.TRUE), this.decodeFloatBuffer, this.decodeFloatBuffer, this.getCurrentPosition(), true, this.getStuckWatch());
        } else {
            this.mixResult = AudioUtil.processAudioListeners(this.workingPlayer.getAudioListeners(Boolean.TRUE), this.decodeBuffer, this.decodeBuffer, this.getCurrentPosition(), true, this.getStuckWatch());
        }
    }

    /**
     * Returns true when the head of the queue is in state 3 and updateTrackInfo returns false for
     * its track parameters, the same case in which createAudioTrackIfNeed keeps the output as it
     * is.
     */
    private boolean needNextPlayerTrackRecreate() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79378);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        CommonPlayer nextPlayer = this.pendingPlayers.peek();
        if (nextPlayer != null && nextPlayer.getPlayerState() == 3) {
            CreateAudioTrackInfo nextAudioTrackInfo = nextPlayer.getCreateAudioTrackInfo();
            if (nextAudioTrackInfo != null) {
                return !this.outputHandler.updateTrackInfo(nextAudioTrackInfo);
            }
        }

        return false;
    }

    /**
     * Each queued player is released and handed back to its own listener before the queue is
     * emptied.
     */
    private void clearPendingPlayers() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79383).isSupported) {
            return;
        }
        if (!this.pendingPlayers.isEmpty()) {
            for (CommonPlayer player : this.pendingPlayers) {
                this.releasePlayer(player);
            }

            this.pendingPlayers.clear();
        }
    }

    /**
     * Configures the output when updateTrackInfo reports a change, or always for Type_WriteFailed,
     * and returns configure's result; otherwise it only updates the stuck watcher and returns
     * true.
     */
    private boolean createAudioTrackIfNeed(BaseOutputHandler.CreateType createAudioType) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(createAudioType, this, 79357);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean created;
        if (this.audioTrackInfo != null && (this.outputHandler.updateTrackInfo(this.audioTrackInfo) || createAudioType == BaseOutputHandler.CreateType.Type_WriteFailed)) {
            created = this.outputHandler.configure(this.audioInformation, this.audioTrackInfo, createAudioType);
            // The decode read size follows the output's available size, so every later read fits a
            // single write.
            this.mDecodeBufferSize = this.outputHandler.getAvailableSize();
            this.decodeBuffer.ensureDataCapacity(this.mDecodeBufferSize);
            this.emptyFrameSkipTime = 0L;
            this.endEmptyFrameAfterDecodeTime = 0L;
            this.notifyFormatChanged((long) this.audioTrackInfo.sampleRate, this.audioTrackInfo.channelCount, this.audioTrackInfo.bytesPerSample, this.audioTrackInfo.useFloatForHighDepth);
        } else {
            if (this.audioTrackInfo != null) {
                this.notifyFormatChanged((long) this.audioTrackInfo.sampleRate, this.audioTrackInfo.channelCount, this.audioTrackInfo.bytesPerSample, this.audioTrackInfo.useFloatForHighDepth);
            }

            created = true;
        }

        return created;
    }

    /**
     * Removes all pending posts, including delayed completions, and nulls the handler so later
     * posts are dropped.
     */
    private void notifyAudioTrackRelease() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79388).isSupported) {
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
            this.mHandler = null;
        }

        // the shared event looper is never quit here
        Looper eventLooper = EventLoopHandler.getLooper();
        if (this.mLooper != null && this.mLooper != Looper.getMainLooper() && this.mLooper != eventLooper) {
            this.mLooper.quitSafely();
            this.mLooper = null;
        }
    }

    /**
     * Fills decodeBuffer for one pass and returns false only when there is no working player, no
     * decoder, or the native library is missing (reported as error 92/62); an end of stream still
     * returns true with a non-positive length.
     */
    private boolean decodeData() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79364);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (this.workingPlayer == null) {
            Logger.error(TAG, this.formatLog((CommonPlayer) null, "[decodeData] mWorkingPlayer is null"));
            return false;
        } else {
            BaseDecoder decoder = this.workingPlayer.getDecoder();
            if (decoder == null) {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "[decodeData] decoder is null"));
                return false;
            } else {
                try {
                    // Pre-decoded data replaces one decoder read and is used only once.
                    if (this.preDecodeBuffer != null && this.preDecodeBuffer.dataLength > 0 && this.hasPreDecodeData) {
                        Logger.info(TAG, this.formatLog(this.workingPlayer, "[decodeData] use pre decode data"));
                        this.preDecodeBuffer.copyTo(this.decodeBuffer);
                        this.lastDecodeResult = this.preDecodeBuffer.dataLength;
                        this.preDecodeBuffer = null;
                        this.hasPreDecodeData = false;
                    } else {
                        this.decodeBuffer.ensureDataCapacity(this.mDecodeBufferSize);
                        this.lastDecodeResult = decoder.decodeData(this.mDecodeBufferSize, this.decodeBuffer.data);
                        this.decodeBuffer.dataLength = this.lastDecodeResult;
                        this.decodeBuffer.setFormat((int) this.audioInformation.getSampleRate(), this.audioInformation.getChannels());
                    }

                    // Bit depth is settled on the first read only, and later reads skip this block
                    // because playBitDepth is then nonzero.
                    this.decodedSize += (long) this.decodeBuffer.dataLength;
                    if (this.playBitDepth == 0) {
                        // the first buffer must be large enough to recognize the bit depth
                        long minSize = AudioUtil.getMinDecodeSize(this.audioInformation);
                        Logger.info(TAG, this.formatLog(this.workingPlayer, "minSize: " + minSize + ", mDecodeBufferInfo.bufferSize: " + this.decodeBuffer.dataLength));
                        if (minSize > 0L) {
                            int attemptsLeft = 10;

                            // Up to 11 further reads, attemptsLeft counting 10 down to 0, are
                            // appended until the buffer reaches minSize; negative reads add
                            // nothing but still count.
                            while ((long) this.decodeBuffer.dataLength < minSize && attemptsLeft >= 0) {
                                this.decodeBuffer.ensureExtraCapacity(this.mDecodeBufferSize);
                                this.lastDecodeResult = decoder.decodeData(this.mDecodeBufferSize, this.decodeBuffer.extraData);
                                if (this.lastDecodeResult > 0) {
                                    this.decodeBuffer.append(this.decodeBuffer.extraData, 0, this.lastDecodeResult);
                                    this.decodeBuffer.dataLength += this.lastDecodeResult;
                                    this.decodedSize += (long) this.lastDecodeResult;
                                }

                                --attemptsLeft;
                                Logger.debug(TAG, this.formatLog(this.workingPlayer, "decode tmpSize: " + this.lastDecodeResult + ", mDecodeBufferInfo.bufferSize: " + this.decodeBuffer.dataLength));
                            }
                        }

                        // A source that reports bit depth 0 gets one estimated by correctBitDepth,
                        // which is set on the output.
                        if (this.audioInformation != null && this.audioInformation.getBitDepth() == 0) {
                            int targetBitDepth = this.correctBitDepth(this.decodedSize, this.getCurrentPosition(), this.audioInformation);
                            this.outputHandler.setBitDepth(targetBitDepth);
                        }

                        this.playBitDepth = this.outputHandler.getBytesPerSample();
                        Logger.warn(TAG, this.formatLog(this.workingPlayer, "mPlayBitDept: " + this.playBitDepth));
                    }

                    return true;
                } catch (SoNotFindException e) {
                    Logger.printException(TAG, e);
                    this.reportError(this.workingPlayer, 92, 62);
                    return false;
                }
            }
        }
    }

    /**
     * Called by run after the loop ends; closes the output and reports completion only when the
     * loop was not stopped and the state is 7.
     */
    private void releaseAudioTrack() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79382).isSupported) {
            return;
        }
        Logger.info(TAG, this.formatLog(this.workingPlayer, "finally release audioTrack"));
        this.outputHandler.close();
        if (!this.exitLoop) {
            if (this.stateRunner.isState(7)) {
                this.listenerCallback.onCompletion(this.workingPlayer);
                this.setState(7);
            } else {
                Logger.error(TAG, this.formatLog(this.workingPlayer, "[releaseAudioTrack] release without complete state"));
            }

        }
    }

    /**
     * Called when a read returns no data; returns true only for a normal end where the next player
     * can reuse the output, so the loop switches to it at once.
     */
    private boolean decodeEndOrFailed(int decodeDataResult) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(decodeDataResult, this, 79377);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Logger.debug(TAG, this.formatLog(this.workingPlayer, "decodeEndOrFailed"));

        try {
            CommonPlayer currentPlayer = this.workingPlayer;
            AudioInformation informationForFlush = this.audioInformation;
            BaseDecoder decoder = null;
            if (currentPlayer != null) {
                decoder = currentPlayer.getDecoder();
            }

            if (informationForFlush != null && currentPlayer != null && decoder != null) {
                Logger.info(TAG, this.formatLog(this.workingPlayer, "decodeEndOrFailed current = " + decoder.getCurrentTime() + " duration = " + informationForFlush.getDuration() + " isExitDecodeLoop = " + this.exitLoop + " decodeSucc = " + this.decodeSucceeded + " decodeDataResult = " + decodeDataResult));
                // The decoder's error mask is applied to the raw result before it is reported.
                decodeDataResult &= decoder.getErrorCodeMask();
            }

            // Ending with nothing decoded, or after a stop request, is an error: the loop is told
            // to exit and error 92 is reported, with extra 900 plus the masked result's magnitude
            // for TQDecoder, or 67 otherwise.
            if (this.exitLoop || !this.decodeSucceeded) {
                Logger.info(TAG, this.formatLog(this.workingPlayer, "不留痕迹的退出 时机：解码时退出  step = 4"));
                this.exitWithoutCallback();
                if (decoder instanceof TQDecoder) {
                    this.dispatchError(this.workingPlayer, 92, Math.abs(decodeDataResult) + 900, decodeDataResult);
                } else {
                    this.dispatchError(this.workingPlayer, 92, 67, decodeDataResult);
                }
                return false;
            }

            // reaching the last 5 seconds counts as a normal end of decoding
            if (this.getCurrentPosition() >= this.getDuration() - 5000) {
                this.stateRunner.setState(7);
                Logger.info(TAG, this.formatLog(this.workingPlayer, "[decodeEndOrFailed] All Decode ended! Exiting."));
                return this.needNextPlayerTrackRecreate();
            }

            Logger.error(TAG, this.formatLog(this.workingPlayer, "[decodeEndOrFailed] Decode failed! Exiting."));
            this.exitWithoutCallback();
            if (decoder instanceof TQDecoder) {
                this.dispatchError(this.workingPlayer, 92, Math.abs(decodeDataResult) + 900, decodeDataResult);
            } else {
                this.dispatchError(this.workingPlayer, 92, 67, decodeDataResult);
            }
        } catch (Throwable e) {
            Logger.printException(TAG, e);
        }

        return false;
    }


    /**
     * Undoes addPlayer's wiring before releasing: its wrapper leaves listenerCallback and becomes
     * its listener again, and the delegate is cleared.
     */
    private void releasePlayer(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79385).isSupported) {
            return;
        }
        if (player != null) {
            ListPlayerListenerCallback executor = this.listenerCallback.removeCallback(player);
            player.setPlayerDelegate(null);
            player.setPlayerListener(executor);
            player.release();
        }
    }

    /**
     * Looks for the point after which the buffer is silent; when found, the buffer is cut there,
     * the cut tail's duration is stored in emptyFrameSkipTime, and true is returned.
     */
    private boolean detectEndEmptyFrame(int startSpan) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(startSpan, this, 79420);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (this.outputHandler.isFloatOutput()) {
            int newfloatLen = EmptySampleDetector.detectFloatEndEmpty(this.decodeFloatBuffer.data, this.decodeFloatBuffer.dataLength, this.audioTrackInfo.channelCount, startSpan, this.emptySampleThreshold);
            if (newfloatLen >= 0) {
                this.emptyFrameSkipTime = this.calcEmptyDuration((long) (this.decodeFloatBuffer.dataLength - newfloatLen), true);
                this.decodeFloatBuffer.dataLength = newfloatLen;
                return true;
            }
        } else {
            short[] tempBuffer = EmptySampleDetector.toShortArray(this.decodeBuffer.data, this.decodeBuffer.dataLength);
            if (tempBuffer != null) {
                // The short-array length is doubled back to bytes; a negative result from the
                // detector stays negative and means no silent tail.
                int newLen = EmptySampleDetector.detectEndEmpty(tempBuffer, tempBuffer.length, this.audioTrackInfo.channelCount, startSpan, this.emptySampleThreshold) * 2;
                if (newLen >= 0) {
                    this.emptyFrameSkipTime = this.calcEmptyDuration((long) (this.decodeBuffer.dataLength - newLen), false);
                    this.decodeBuffer.dataLength = newLen;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears workingPlayer before releasing, so nothing else sees a released player as working.
     */
    private void releaseWorkingPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79384).isSupported) {
            return;
        }
        CommonPlayer player = this.workingPlayer;
        this.workingPlayer = null;
        this.releasePlayer(player);
    }

    /**
     * Returns true once audible samples are found, after dropping the silent samples before them,
     * and writes how many were dropped into startEmptySamplesNumCache[0]. Returns false when the
     * buffer is all silence, with its whole length written there.
     */
    private boolean detectStartEmptySamples(int startSpan, @NonNull long[] startEmptySamplesNumCache) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{startSpan, startEmptySamplesNumCache}, this, 79421);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int newLen;
        if (this.outputHandler.isFloatOutput()) {
            newLen = EmptySampleDetector.detectFloatStartEmpty(this.decodeFloatBuffer.data, this.decodeFloatBuffer.dataLength, this.audioTrackInfo.channelCount, startSpan, this.emptySampleThreshold);
            // A result of 0 means the buffer starts audible: nothing is moved and the count stays
            // at its initial 0.
            if (newLen >= 0) {
                if (newLen != 0) {
                    float[] nonEmptyFloat;
                    startEmptySamplesNumCache[0] = (long) newLen;
                    nonEmptyFloat = new float[this.decodeFloatBuffer.dataLength - newLen];
                    System.arraycopy(this.decodeFloatBuffer.data, newLen, nonEmptyFloat, 0, this.decodeFloatBuffer.dataLength - newLen);
                    System.arraycopy(nonEmptyFloat, 0, this.decodeFloatBuffer.data, 0, this.decodeFloatBuffer.dataLength - newLen);
                    this.decodeFloatBuffer.dataLength -= newLen;
                }

                return true;
            }

            startEmptySamplesNumCache[0] = (long) this.decodeFloatBuffer.dataLength;
        } else {
            short[] tempBuffer = EmptySampleDetector.toShortArray(this.decodeBuffer.data, this.decodeBuffer.dataLength);
            if (tempBuffer != null) {
                // The 16-bit path counts samples in shorts, halving the byte offset for the cache;
                // a missing short array returns false with the count left at 0.
                newLen = EmptySampleDetector.detectStartEmpty(tempBuffer, tempBuffer.length, this.audioTrackInfo.channelCount, startSpan, this.emptySampleThreshold) * 2;
                if (newLen >= 0) {
                    byte[] nonEmpty;
                    startEmptySamplesNumCache[0] = (long) (newLen / 2);
                    nonEmpty = new byte[this.decodeBuffer.dataLength - newLen];
                    System.arraycopy(this.decodeBuffer.data, newLen, nonEmpty, 0, this.decodeBuffer.dataLength - newLen);
                    System.arraycopy(nonEmpty, 0, this.decodeBuffer.data, 0, this.decodeBuffer.dataLength - newLen);
                    this.decodeBuffer.dataLength -= newLen;
                    return true;
                }

                startEmptySamplesNumCache[0] = (long) tempBuffer.length;
            }
        }

        return false;
    }

    private void resetStuckWatch() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79417).isSupported) {
            return;
        }
        PlayStuckTraceWatch watch = this.getStuckWatch();
        if (watch != null) {
            watch.onWriteFinished();
        }
    }

    /**
     * Passes the output format to the working player's stuck watcher, if any, so it can relate
     * byte counts to time.
     */
    private void notifyFormatChanged(long sampleRate, int channels, int bitDepth, boolean isFloat) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sampleRate, channels, bitDepth, isFloat}, this, 79414).isSupported) {
            return;
        }
        PlayStuckTraceWatch watch = this.getStuckWatch();
        if (watch != null) {
            watch.setAudioFormat(sampleRate, channels, bitDepth, isFloat);
        }
    }

    /**
     * Callable from any thread: it sets exitLoop and then wakes both waits, so the decode thread
     * cannot stay blocked, and finally sets state 8.
     */
    private void stopPlayLoop() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79394).isSupported) {
            return;
        }
        this.exitLoop = true;
        if (this.signalControl.isWaiting()) {
            Logger.info(TAG, this.formatLog(this.workingPlayer, "mSignalControl lock is Waiting, event: release, doNotify"));
            this.signalControl.doNotify();
        }

        this.lock.lock();
        try {
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }

        this.stateRunner.setState(8);
    }

    /**
     * Starts the decode thread; run then drives playLoop on it.
     */
    private void startPlayLoop() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[123] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79389).isSupported) {
            return;
        }
        this.decodeExecutor.execute(this, (Thread.UncaughtExceptionHandler) null);
    }

    /**
     * Sets only exitLoop, with no state change or listener call; both loops end at their next
     * check.
     */
    private void exitWithoutCallback() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79393).isSupported) {
            return;
        }
        Logger.info(TAG, this.formatLog(this.workingPlayer, "exitNotCallback"));
        this.exitLoop = true;
    }


    private long getAudioTrackLatency() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79381);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.outputHandler.getLatency();
    }

    /**
     * Decoder time of the working player in ms; 0 without a player or decoder, or when the decoder
     * throws.
     */
    private long getCurrentPosition() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79380);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (this.workingPlayer != null && this.workingPlayer.getDecoder() != null) {
            try {
                return this.workingPlayer.getDecoder().getCurrentTime();
            } catch (SoNotFindException e) {
                Logger.printException(TAG, e);
            } catch (Throwable e) {
                Logger.errorWithThrowable(TAG, "Strange Exception!", e);
            }

            return 0L;
        } else {
            return 0L;
        }
    }


    private void onLoopStart() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79416).isSupported) {
            return;
        }
        PlayStuckTraceWatch watch = this.getStuckWatch();
        if (watch != null) {
            watch.onLoopStart();
        }
    }

    /**
     * Combines the output's buffer delay, skipped leading silence and listener time mapping, then
     * checks it against the decoder position. Example: delay 10000 plus skip 500 gives 10500;
     * decoder 11000 less latency 300 gives 10700; they differ by 200, so 10500 is returned.
     */
    private long getPlayPosition() throws IllegalStateException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[122] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79379);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        long reportPosition = this.outputHandler.getBufferDelay();
        if (reportPosition == -1L) {
            return this.lastPosition;
        }
        long position = reportPosition + this.startSkipTime;
        if (this.audioInformation == null) {
            return this.lastPosition;
        }
        // Each non-terminal listener may map the time in turn, for example to account for its own
        // delay.
        for (IAudioListener listener : this.workingPlayer.getAudioListeners(Boolean.FALSE)) {
            position = listener.getActualTime(position);
        }

        long renderLatency = this.outputHandler.getLatency();
        long adjustedCurrentPosition = this.getCurrentPosition() - Math.max(0L, renderLatency);
        // the output position is used unless it drifts more than 5 seconds from the decoder position
        if (adjustedCurrentPosition < 0L) {
            this.lastPosition = position;
        } else if (position > 0L && Math.abs(position - adjustedCurrentPosition) < 5000L) {
            this.lastPosition = position;
        } else {
            this.lastPosition = adjustedCurrentPosition;
        }
        return this.lastPosition;
    }

    private void onStuckWatchEvent(String event) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[126] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(event, this, 79415).isSupported) {
            return;
        }
        PlayStuckTraceWatch watch = this.getStuckWatch();
        if (watch != null) {
            watch.startEvent(event);
        }
    }

    /**
     * Track duration from audioInformation, narrowed to int; 0 when no information is set or
     * reading it throws.
     */
    private int getDuration() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79400);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        AudioInformation information = this.audioInformation;
        if (information != null) {
            try {
                long duration = information.getDuration();
                return (int) duration;
            } catch (Throwable e) {
                Logger.printException(TAG, e);
            }
        }

        return 0;
    }

    /**
     * Tells the player the fade-in ended, drops the modulator and restores the stored stereo
     * volume.
     */
    private void finishFadeIn() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79361).isSupported) {
            return;
        }
        this.workingPlayer.onFadeInComplete();
        this.fadingIn = false;
        this.fadeInModulator = null;
        this.outputHandler.setStereoVolume(this.volumeLeft, this.volumeRight);
    }

    /**
     * Only marks the request; handleVolumeSet acts on it on the decode thread.
     */
    private void requestVolumeSet() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79445).isSupported) {
            return;
        }
        if (!this.volumeDirty) {
            this.volumeDirty = true;
        }
    }

    /**
     * Ends a fade-out and restores the stored stereo volume.
     */
    private void resetFadeOut() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79362).isSupported) {
            return;
        }
        this.fadingOut = false;
        this.fadeOutModulator = null;
        this.outputHandler.setStereoVolume(this.volumeLeft, this.volumeRight);
    }

    private void recordStuckEvent(String event, long readSize, long writeSize) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{event, readSize, writeSize}, this, 79418).isSupported) {
            return;
        }
        PlayStuckTraceWatch watch = this.getStuckWatch();
        if (watch != null) {
            watch.endEvent(event, readSize, writeSize);
        }
    }

    /**
     * Every state change through here is also reported to the working player's listener.
     */
    private void setState(int state) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(state, this, 79398).isSupported) {
            return;
        }
        this.stateRunner.setState(state);
        this.listenerCallback.onStateChanged(this.workingPlayer, state);
    }

    private String formatLog(CommonPlayer player, String log) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{player, log}, this, 79437);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "[playerID: " + (player != null ? player.playerId : -1) + "] " + log;
    }

    /**
     * The working player's stuck watcher, or null when there is no working player.
     */
    private PlayStuckTraceWatch getStuckWatch() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79419);
            if (result.isSupported) {
                return (PlayStuckTraceWatch) result.result;
            }
        }

        CommonPlayer workingPlayer = this.workingPlayer;
        return workingPlayer != null ? workingPlayer.getStuckTraceWatcher() : null;
    }

    /**
     * Runs the non-terminal listeners on the buffer and, if they changed the sample rate or
     * channel count from the player's recorded format, rebuilds the output with the new format and
     * keeps it running if it was playing.
     */
    private void updateAudioFormat() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79369).isSupported) {
            return;
        }
        AudioDataFormat currentFormat = new AudioDataFormat();
        List<IAudioListener> list = this.workingPlayer.getAudioListeners(Boolean.FALSE);
        if (this.outputHandler.isFloatOutput()) {
            if (list != null && !list.isEmpty()) {
                this.outputFloatBuffer.ensureDataCapacity(this.decodeFloatBuffer.dataLength);
                this.outputFloatBuffer.setFormat(this.decodeFloatBuffer.sampleRate, this.decodeFloatBuffer.channels);
                this.outputFloatBuffer.dataLength = 0;
                AudioUtil.processFloatAudioListeners(list, this.decodeFloatBuffer, this.outputFloatBuffer, this.getCurrentPosition(), false, this.getStuckWatch());
                if (this.outputHandler.isHighResolution()) {
                    this.outputFloatBuffer.deepCopyTo(this.decodeFloatBuffer);
                } else {
                    this.outputFloatBuffer.copyTo(this.decodeFloatBuffer);
                }
            }

            currentFormat.sampleRate = this.decodeFloatBuffer.sampleRate;
            currentFormat.channels = this.decodeFloatBuffer.channels;
        } else {
            if (list != null && !list.isEmpty()) {
                this.outputBuffer.ensureDataCapacity(this.mDecodeBufferSize);
                this.outputBuffer.setFormat(this.decodeBuffer.getSampleRate(), this.decodeBuffer.getChannelCount());
                this.outputBuffer.dataLength = 0;
                // High-resolution integer output is only processed by listeners at 2 bytes per
                // sample; other depths pass through unchanged.
                if (this.outputHandler.isHighResolution()) {
                    if (this.outputHandler.getBytesPerSample() == 2) {
                        AudioUtil.processAudioListeners(list, this.decodeBuffer, this.outputBuffer, this.getCurrentPosition(), false, this.getStuckWatch());
                        this.outputBuffer.deepCopyTo(this.decodeBuffer);
                    }
                } else {
                    AudioUtil.processAudioListeners(list, this.decodeBuffer, this.outputBuffer, this.getCurrentPosition(), false, this.getStuckWatch());
                    this.outputBuffer.copyTo(this.decodeBuffer);
                }
            }

            currentFormat.sampleRate = this.decodeBuffer.sampleRate;
            currentFormat.channels = this.decodeBuffer.channelCount;
        }

        // audio effects may change the format, which then needs a new audio track
        AudioDataFormat oldFormat = this.workingPlayer.getAudioDataFormat();
        // A missing recorded format or an equal one leaves the output alone.
        if (oldFormat != null && !oldFormat.equals(currentFormat)) {
            this.workingPlayer.setAudioDataFormat(currentFormat);
            CreateAudioTrackInfo audioTrackInfoNext = this.outputHandler.createAudioTrackInfo(currentFormat.sampleRate, currentFormat.channels, this.audioTrackInfo.pcmEncoding, this.audioTrackInfo.bytesPerSample, this.audioTrackInfo.streamType, this.audioTrackInfo.audioSessionId, this.audioTrackInfo.performanceMode, this.audioTrackInfo.usage, this.audioTrackInfo.transferMode, this.audioTrackInfo.contentType, this.audioTrackInfo.channelMask, this.audioInformation.getEnumDataType());
            if (this.outputHandler.updateTrackInfo(audioTrackInfoNext)) {
                boolean pauseFlag = this.outputHandler.isPlaying();
                this.audioTrackInfo = audioTrackInfoNext;
                if (this.createAudioTrackIfNeed(BaseOutputHandler.CreateType.Type_FormatChange) && pauseFlag) {
                    this.outputHandler.start();
                }
            }
        }
    }

    /**
     * Brings decodeBuffer to the output's sample width when they differ, then also builds
     * decodeFloatBuffer when the output takes floats.
     */
    private void convertBitDepth() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79367).isSupported) {
            return;
        }
        if (this.audioInformation != null && this.outputHandler.getBytesPerSample() != this.audioInformation.getBitDepth() && !this.outputHandler.isFloatOutput()) {
            // High-resolution output converts to its own width; other outputs convert to the
            // default width, using a fresh buffer when the source depth is below 2 and
            // outputBuffer otherwise.
            if (this.outputHandler.isHighResolution()) {
                BufferInfo pcmSrcInfo = new BufferInfo();
                pcmSrcInfo.ensureDataCapacity(this.mDecodeBufferSize);
                pcmSrcInfo.dataLength = 0;
                AudioUtil.convertBitDepth(this.decodeBuffer, pcmSrcInfo, this.audioInformation.getBitDepth(), this.audioInformation.getIsFloat(), this.outputHandler.getBytesPerSample());
                pcmSrcInfo.deepCopyTo(this.decodeBuffer);
            } else if (this.audioInformation.getBitDepth() < 2) {
                BufferInfo pcmSrcInfo1 = new BufferInfo();
                pcmSrcInfo1.ensureDataCapacity(this.mDecodeBufferSize);
                pcmSrcInfo1.dataLength = 0;
                AudioUtil.convertToDefaultBitDepth(this.decodeBuffer, pcmSrcInfo1, this.audioInformation.getBitDepth(), this.audioInformation.getIsFloat());
                pcmSrcInfo1.deepCopyTo(this.decodeBuffer);
            } else {
                this.outputBuffer.ensureDataCapacity(this.mDecodeBufferSize);
                this.outputBuffer.dataLength = 0;
                AudioUtil.convertToDefaultBitDepth(this.decodeBuffer, this.outputBuffer, this.audioInformation.getBitDepth(), this.audioInformation.getIsFloat());
                this.outputBuffer.copyTo(this.decodeBuffer);
            }
        }

        if (this.outputHandler.isFloatOutput()) {
            AudioUtil.convertToFloat(this.decodeBuffer, this.decodeFloatBuffer, this.audioInformation.getBitDepth(), this.audioInformation.getIsFloat());
        }
    }

    /**
     * Queues the player behind any others and routes its events through playerListener; refused
     * while the state is 7, 8 or 9. The auto-mix entry times are stored before that check.
     */
    public boolean addPlayer(@NonNull CommonPlayer player, long autoMixInTimeMs, int autoMixInCrossTimeMs) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{player, autoMixInTimeMs, autoMixInCrossTimeMs}, this, 79353);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Logger.info(TAG, "addPlayer mPlayerID = " + this.playerId + " CommonPlayer Id = " + player.playerId + "autoMixInTimeMs = " + autoMixInTimeMs + " autoMixInCrossTimeMs = " + autoMixInCrossTimeMs);
        this.autoMixInTimeMs = autoMixInTimeMs;
        this.autoMixInCrossTimeMs = autoMixInCrossTimeMs;
        if (this.stateRunner.isState(7, 9, 8)) {
            Logger.error(TAG, this.formatLog(player, "[addPlayer] cannot add player in invalid state, State: " + this.stateRunner.getState()));
            return false;
        } else {
            player.setPlayerDelegate(this);
            ListPlayerListenerCallback executor = new ListPlayerListenerCallback();
            executor.setPlayerListener(player.getListenerHolder().getPlayerListener());
            player.setPlayerListener(this.playerListener);
            this.pendingPlayers.add(player);
            this.listenerCallback.addCallback(player, executor);
            return true;
        }
    }

    /**
     * Only the working player's volume is applied; with volumeAsync the decode thread applies it
     * on its next pass.
     */
    @Override
    public void setVolumeIfWorking(CommonPlayer player, float left, float right) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{player, left, right}, this, 79431).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            if (this.volumeAsync) {
                Logger.info(TAG, "setVolumeIfWorking async");
                this.volumeSetPending = true;
                this.volumeLeft = left;
                this.volumeRight = right;
            } else {
                this.outputHandler.setStereoVolume(left, right);
            }

        } else {
            Logger.error(TAG, this.formatLog(player, "[setVolumeIfWorking] player is not working now"));
        }
    }

    /**
     * Wakes a first-start or pause wait only when the state is already 4.
     */
    void notifySeekIfWaiting() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[124] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79399).isSupported) {
            return;
        }
        if (this.signalControl.isWaiting() && this.isStatePlaying()) {
            Logger.debug(TAG, this.formatLog(this.workingPlayer, "lock is Waiting, event: seek, doNotify"));
            this.signalControl.doNotify();
        }
    }

    /**
     * Tells the callback first, then starts the player; other players are only logged.
     */
    @Override
    public void startIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79426).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            this.callback.onStartRequested(this);
            player.startInternal();
        } else {
            Logger.error(TAG, this.formatLog(player, "[startIfWorking] player is not working now"));
        }
    }

    /**
     * Drops pending handler posts before stopping the loop, so no callbacks are delivered after
     * release; run's finally block then releases the output and all players.
     */
    public void releasePlayerInstance() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79355).isSupported) {
            return;
        }
        Logger.info(TAG, "release mPlayerID = " + this.playerId);
        this.notifyAudioTrackRelease();
        this.stopPlayLoop();
    }

    /**
     * Only the working player can ask; handleSeekAction consumes the request.
     */
    @Override
    public void flashbackIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79435).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            this.flashbackRequested = true;
        }
    }

    /**
     * Estimates bit depth from bytes decoded against elapsed position, channels and sample rate,
     * and writes it into the given audio information.
     */
    int correctBitDepth(long decodedSize, long currentPosition, AudioInformation firstPlayerInformation) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{decodedSize, currentPosition, firstPlayerInformation}, this, 79365);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int targetBitDepth = AudioRecognition.calculateBitDepth(decodedSize, currentPosition, firstPlayerInformation.getChannels(), firstPlayerInformation.getSampleRate());
        firstPlayerInformation.setBitDept(targetBitDepth);
        Logger.warn(TAG, "[correctTargetBitDepth] create audiotrack with wrong bitDepth, there may cause some problem!! mTargetBitDepth:" + targetBitDepth);
        return targetBitDepth;
    }

    /**
     * Stopping the working player is deferred to the decode thread and its written audio is
     * cleared; any other player stops at once.
     */
    @Override
    public void stopIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79432).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            Logger.info(TAG, "stopIfWorking player is working player, player = " + player);
            this.pendingStopPlayer = player;
            this.notifyOutputReset();
        } else {
            player.stopInternal();
        }
    }

    /**
     * Queues the seek, wakes the thread if it waits while playing, and marks the volume so a
     * running fade-in ends.
     */
    @Override
    public void seekIfWorking(CommonPlayer player, int msec) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{player, msec}, this, 79430).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            this.addSeekRequest(msec);
            this.notifySeekIfWaiting();
            this.requestVolumeSet();
        } else {
            Logger.error(TAG, this.formatLog(player, "[seekIfWorkong] player is not working now"));
        }
    }

    /**
     * Acts only when transferState(5, 3, 4) returns true; the output pauses now only if it is
     * flushing, otherwise the loop pauses it on its next pass.
     */
    @Override
    public void pauseIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79428).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            if (this.stateRunner.transferState(5, 3, 4)) {
                if (this.outputHandler.isFlushing()) {
                    this.outputHandler.pause();
                }

                this.listenerCallback.onStateChanged(this.workingPlayer, 5);
                this.requestVolumeSet();
            }
        } else {
            Logger.error(TAG, this.formatLog(player, "[pauseIfWorking] player is not working now"));
        }
    }

    /**
     * Preparation runs on the caller's thread, with no check of which player is working.
     */
    @Override
    public void preparePlayer(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79425).isSupported) {
            return;
        }
        player.prepareInternal();
    }

    /**
     * Sets state 5 and pauses the output at once, unlike pauseIfWorking's deferred pause.
     */
    @Override
    public void pauseOutputIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79429).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            this.setState(5);
            this.outputHandler.pauseImmediately();
        } else {
            Logger.error(TAG, this.formatLog(player, "[pauseIfWorking] player is not working now"));
        }
    }

    /**
     * Refuses only for the working player; a player not in the queue is logged but still returns
     * true.
     */
    public boolean removePlayer(@NonNull CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[119] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(player, this, 79354);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Logger.info(TAG, "[removePlayer] mPlayerID = " + this.playerId + "CommonPlayer Id = " + player.playerId);
        if (this.workingPlayer != null && this.workingPlayer == player) {
            Logger.error(TAG, this.formatLog(player, "[removePlayer] cannot remove current working player!!"));
            return false;
        } else {
            if (this.pendingPlayers.contains(player)) {
                this.pendingPlayers.remove(player);
                ListPlayerListenerCallback executor = this.listenerCallback.removeCallback(player);
                player.setPlayerDelegate(null);
                player.setPlayerListener(executor);
                Logger.info(TAG, this.formatLog(player, "[removePlayer] successfully remove player, playerId: " + player.playerId));
            } else {
                Logger.error(TAG, this.formatLog(player, "[removePlayer] not contain this player"));
            }

            return true;
        }
    }

    /**
     * Resetting the working player is deferred to the decode thread and its written audio is
     * cleared; any other player resets at once.
     */
    @Override
    public void resetIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79433).isSupported) {
            return;
        }
        if (this.workingPlayer != null && this.workingPlayer == player) {
            Logger.info(TAG, "resetIfWorking player is working player, player = " + player);
            this.pendingResetPlayer = player;
            this.notifyOutputReset();
        } else {
            player.resetInternal();
        }
    }

    /**
     * Frames still buffered in the output, available only for AudioTrackHandler; 0 otherwise.
     */
    @Override
    public int getPendingFrames(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(player, this, 79436);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (this.workingPlayer != null && this.workingPlayer == player) {
            BaseOutputHandler outputHandler = this.outputHandler;
            if (outputHandler != null && outputHandler instanceof AudioTrackHandler) {
                return ((AudioTrackHandler) outputHandler).getBufferedFrames();
            }
        }

        return 0;
    }

    /**
     * Position from getPlayPosition for the working player; -1 for any other.
     */
    @Override
    public long getPositionIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(player, this, 79424);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (this.workingPlayer != null && this.workingPlayer == player) {
            return this.getPlayPosition();
        }

        return -1L;
    }

    /**
     * Begins a fade-in now or after delayTime on the event looper; either way it then tells the
     * player and moves the state toward playing through notifyPlayStart.
     */
    public void startFadeIn(final long fadeDuration, final long delayTime) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fadeDuration, delayTime}, this, 79444).isSupported) {
            return;
        }
        Logger.debug(TAG, "startFadeIn enter, working player = " + this.workingPlayer + " delayTime = " + delayTime);
        Runnable fadeInRunnable = new Runnable() {
            @Override
            public void run() {
                byte[] switches8 = SwordSwitches.switches8;
                if (switches8 == null || (switches8[116] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79334).isSupported) {
                    // Auto mix starts the incoming track at autoMixInTimeMs by seeking there and
                    // recording it as the start skip, with no volume ramp.
                    if (NewPlayer.this.playStrategy != null && NewPlayer.this.playStrategy.isAutoMix()) {
                        NewPlayer.this.addSeekRequest((int) NewPlayer.this.autoMixInTimeMs);
                        if (NewPlayer.this.workingPlayer != null) {
                            NewPlayer.this.workingPlayer.setStartSkipTime(NewPlayer.this.autoMixInTimeMs);
                        }
                    } else if (PlayStrategy.PLAY_STRATEGY_CROSS_FADE == NewPlayer.this.playStrategy) {
                        NewPlayer.this.fadingIn = true;
                        long currentPosition = NewPlayer.this.getCurrentPosition();
                        // Example: position 0, fadeDuration 5000 and crossFadeDuration 8000 end
                        // the fade-in at 5000.
                        long endPosition = Math.min(fadeDuration + currentPosition, NewPlayer.this.crossFadeDuration);
                        NewPlayer.this.fadeInModulator = CrossFadeModulatorFactory.createModulator(NewPlayer.this.crossFadeModulatorType, currentPosition, endPosition);
                    }

                    BaseMediaPlayer player = NewPlayer.this.workingPlayer;
                    if (player != null) {
                        player.onFadeInStart();
                    }

                    NewPlayer.this.notifyPlayStart();
                }
            }
        };
        if (delayTime > 0L) {
            this.postDelayedRunnable(fadeInRunnable, delayTime);
        } else {
            fadeInRunnable.run();
        }
    }

    /**
     * State of this instance for the working player; 0 for any other.
     */
    @Override
    public int getStateIfWorking(CommonPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[127] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(player, this, 79423);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (this.workingPlayer != null && this.workingPlayer == player) {
            return this.getPlayerState();
        }

        return 0;
    }

    /**
     * Returns the channel count of the current track parameters, 0 when none are set.
     */
    public int getTrackSampleRate() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79442);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        CreateAudioTrackInfo trackInfo = this.audioTrackInfo;
        return trackInfo != null ? trackInfo.channelCount : 0;
    }

    /**
     * Sets up the fade-out modulator; handleVolumeSet applies it on each pass.
     */
    public void startFadeOut(final long fadeDuration) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] & 1) > 0
                && SwordProxy.proxyOneArg(fadeDuration, this, 79441).isSupported) {
            return;
        }
        Logger.debug(TAG, "startFadeOut enter, working player = " + this.workingPlayer);
        this.fadingOut = true;
        if (this.playStrategy != null && this.playStrategy.isAutoMix()) {
            // Auto-mix example: duration 200000, autoMixOutTimeMs 180000 and autoMixOutCrossTimeMs
            // 10000 give a HAN_NING ramp from 180000 to 190000.
            long startPos = Math.min(this.getDuration(), this.autoMixOutTimeMs);
            long endPos = Math.min(this.getDuration(), this.autoMixOutCrossTimeMs + startPos);
            Logger.debug(TAG, "startFadeOut PLAY_STRATEGY_AUTO_MIX start = " + startPos + " end = " + endPos + " decoder position = " + this.getCurrentPosition());
            this.fadeOutModulator = CrossFadeModulatorFactory.createModulator(CrossFadeModulatorType.MODULATOR_TYPE_HAN_NING, startPos, endPos);
        } else {
            // Example: position 195000, fadeDuration 8000 and duration 200000 give a ramp from
            // 195000 to 200000.
            long currentPosition = this.getCurrentPosition();
            long endPosition = Math.min(fadeDuration + currentPosition, (long) this.getDuration());
            this.fadeOutModulator = CrossFadeModulatorFactory.createModulator(this.crossFadeModulatorType, currentPosition, endPosition);
        }

        BaseMediaPlayer player = this.workingPlayer;
        if (player != null) {
            player.onFadeOutStart();
        }
    }

    /**
     * When transferState(4, 5, 3, 6, 4) returns true, state 4 is reported and a waiting decode
     * thread is released.
     */
    void notifyPlayStart() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[128] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79427).isSupported) {
            return;
        }
        if (this.stateRunner.transferState(4, 5, 3, 6, 4)) {
            this.listenerCallback.onStateChanged(this.workingPlayer, 4);
            if (this.signalControl.isWaiting()) {
                Logger.debug(TAG, this.formatLog(this.workingPlayer, "lock is Waiting, event: play, doNotify"));
                this.signalControl.doNotify();
            }
        }
    }

    /**
     * Trailing silence trimmed from the last buffer plus the track time left after it, in ms.
     */
    public long getTotalSkipTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[129] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79440);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.emptyFrameSkipTime + this.endEmptyFrameAfterDecodeTime;
    }

    public long getAutoMixStartTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79375);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.autoMixStartTime;
    }

    /**
     * The finally block runs even when playLoop throws, so the output, the queued players and the
     * working player are always released on the decode thread.
     */
    @Override
    public void run() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 == null || (switches8[126] & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 79409).isSupported) {
            try {
                this.playLoop();
            } catch (Throwable e) {
                Logger.error("NewPlayer", "run exception e = " + e);
            } finally {
                this.releaseAudioTrack();
                this.clearPendingPlayers();
                this.releaseWorkingPlayer();
                Logger.info("NewPlayer", "run exit, mPlayerID = " + this.playerId + " Thread name = " + Thread.currentThread().getName());
            }
        }

    }

    public long getCrossFadeStartTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[121] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79374);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.crossFadeStartTime;
    }

    public int getPlayerState() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[125] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79401);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.stateRunner.getState();
    }

    /**
     * Decoder-based time left in the track, never below 0.
     */
    public long getRemainTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79443);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return Math.max(this.getDuration() - this.getCurrentPosition(), 0L);
    }

    public CommonPlayer getWorkingPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[130] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 79446);
            if (result.isSupported) {
                return (CommonPlayer) result.result;
            }
        }

        return this.workingPlayer;
    }

    /**
     * For high-resolution float output, converts the float buffer back to integer PCM at the
     * output's width into decodeBuffer, which is what is then written.
     */
    void flushFloatToOutput() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[120] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 79368).isSupported) {
            return;
        }
        if (this.outputHandler.isFloatOutput() && this.outputHandler.isHighResolution()) {
            this.outputBuffer.ensureDataCapacity(this.mDecodeBufferSize);
            this.outputBuffer.dataLength = 0;
            AudioUtil.convertFloatToPcm(this.decodeFloatBuffer, this.outputBuffer, this.outputHandler.getBytesPerSample());
            this.outputBuffer.deepCopyTo(this.decodeBuffer);
        }
    }


    /**
     * Receives playback events from this player; onAutoMixUnsupported, onPlayerComplete and
     * onWorkingPlayerReady are called on the decode thread, and the cross-fade, auto-mix and
     * prepare-next calls are posted to the event looper.
     */
    public interface NewPlayerCallback {
        void onAutoMixUnsupported(NewPlayer player, CommonPlayer workingPlayer);

        /**
         * Returning true marks the cross-fade as requested; false lets later passes ask again.
         */
        boolean onStartCrossFade(NewPlayer player, CommonPlayer workingPlayer);

        /**
         * interval is the remaining time less 100 ms and latency the output latency, both in ms;
         * true stops further requests.
         */
        boolean onStartAutoMix(NewPlayer player, CommonPlayer workingPlayer, long interval, long latency);

        /**
         * Called once per working player, when the strategy's prepare window is reached.
         */
        void onStartPrepareNext(NewPlayer player);

        void onStartRequested(NewPlayer player);

        /**
         * nextPlayer is the newly promoted player or null, and remainTime is how long the already
         * written audio will still play.
         */
        void onPlayerComplete(NewPlayer player, CommonPlayer nextPlayer, long time, long remainTime);

        /**
         * isSwitching is true when this player took over directly from one that just finished.
         */
        void onWorkingPlayerReady(NewPlayer player, CommonPlayer workingPlayer, boolean isSwitching, long time);
    }
}
