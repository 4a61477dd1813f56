/*
 * Drives an android.media.AudioTrack as the PCM output for the player. createAudioTrackInfo turns
 * source parameters into a CreateAudioTrackInfo with a channel mask, a capped sample rate, a PCM
 * encoding and buffer sizes. configure then releases any previous track and builds a new one from
 * that info, retrying smaller stream buffers. Decoded data reaches the track through writeBuffer
 * or writeFloatBuffer, which count written samples and report errors through onError. Timing comes
 * from shared counters: samples written, a playback-head baseline, a seek offset in frames, and
 * position and underrun totals carried over from a replaced track. setPosition, onPlayerChanged
 * and prepareTrackChange reset these counters, and getBufferDelay, getPlayedFrames and
 * getUnderrunCount read them. Every method but flush first checks a bit in
 * SwordSwitches.switches8, and when SwordProxy reports the call as supported it returns the
 * proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.mediaplayer.util.PhoneUtil;
import com.tencent.qqmusic.mediaplayer.utils.AudioUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

/**
 * Uses trackInfo, bufferSize, bitDepth and onError from BaseOutputHandler; trackInfo and
 * bufferSize describe the current audioTrack only after configure has succeeded.
 */
public class AudioTrackHandler extends BaseOutputHandler {

    /**
     * Fallback ceiling that getMaxSampleRate returns below LOLLIPOP_MR1 when neither reflected
     * constant can be read.
     */
    private static final int DEFAULT_MAX_PLAY_SAMPLE_RATE = 96000;

    /**
     * Fallback ceiling that getMaxSampleRate returns on LOLLIPOP_MR1 and newer when reflection
     * fails.
     */
    private static final int API31_MAX_PLAY_SAMPLE_RATE = 192000;

    /**
     * Process-wide cache of the reflected maximum, where 0 means not read yet; the fallback
     * constants are never stored here, so a failed lookup is tried again on the next call.
     */
    private static int maxSampleRate = 0;

    /**
     * The live output track. configure replaces it and close releases it and sets it to null, so
     * methods that use it without a null check need configure to have succeeded first.
     */
    private AudioTrack audioTrack;

    // 写入采样计数
    private long writtenSampleCount = 0;
    // 上次获取UnderrunCount
    private int lastUnderrunCount = 0;
    // 上一个AudioTrack Underrun 总数
    private int underrunCountBeforeChange = 0;
    // 上一个AudioTrack 播放时间
    private long positionBeforeChange = 0;
    // seek后播放位置偏移
    private long playbackOffsetFrames = 0;
    // 播放帧头基线
    private long playbackHeadBase = 0;
    /**
     * Number of writes in a row that returned 0. Five or more raise error 105, and any write that
     * accepts data resets it.
     */
    int consecutiveZeroWrites = 0;

    /**
     * get the max sample rate
     */
    static int getMaxSampleRate() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[40] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 78723);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A cached positive value skips reflection on later calls.
        if (maxSampleRate > 0) {
            return maxSampleRate;
        }
        // Reads the hidden SAMPLE_RATE_HZ_MAX constant by reflection, first from AudioFormat and
        // then from AudioTrack; any Throwable from the first lookup moves on to the second.
        try {
            Field field = AudioFormat.class.getDeclaredField("SAMPLE_RATE_HZ_MAX");
            field.setAccessible(true);
            maxSampleRate = field.getInt(null);
            Logger.info("AudioTrackHandler", "get the max sample rate support by system from AudioFormat = " + maxSampleRate);
        } catch (Throwable e) {
            try {
                Field field = AudioTrack.class.getDeclaredField("SAMPLE_RATE_HZ_MAX");
                field.setAccessible(true);
                maxSampleRate = field.getInt(null);
                Logger.info("AudioTrackHandler", "get the max sample rate support by system from AudioTrack = " + maxSampleRate);
            } catch (Throwable e2) {
                Logger.info("AudioTrackHandler", "can't reflect max sample rate, use default sample rate");
                // default sample rate
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return DEFAULT_MAX_PLAY_SAMPLE_RATE;
                }
                return API31_MAX_PLAY_SAMPLE_RATE;
            }
        }

        return maxSampleRate;

    }

    private boolean isTrackReady(AudioTrack track, int transferMode) {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[29] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{track, Integer.valueOf(transferMode)}, AudioTrackHandler.this, 78640);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null track, as left by a failed creation, is never ready.
        if (track == null) {
            return false;
        }
        // A stream track is ready once in STATE_INITIALIZED, and a static track is ready in
        // STATE_NO_STATIC_DATA, meaning it has been created but not yet given its data. Any other
        // pairing of mode and state counts as not ready.
        int state = track.getState();
        return (AudioTrack.MODE_STREAM == transferMode && state == AudioTrack.STATE_INITIALIZED) || (transferMode == AudioTrack.MODE_STATIC && state == AudioTrack.STATE_NO_STATIC_DATA);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.M)
    public void setVolume(float volume) {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[34] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(Float.valueOf(volume), AudioTrackHandler.this, 78676).isSupported) {
            if (audioTrack != null) {
                PlaybackParams params = audioTrack.getPlaybackParams();
                params.setSpeed(volume);
                audioTrack.setPlaybackParams(params);
            }
        }
    }

    @Override
    public void setStereoVolume(float leftVolume, float rightVolume) {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[34] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}, AudioTrackHandler.this, 78673).isSupported) {
            if (audioTrack != null) {
                // setStereoVolume throws IllegalStateException on a track that is not in a usable
                // state; the exception is logged and the volume is left unchanged.
                try {
                    Logger.info("AudioTrackHandler", "setStereoVolume mAudioTrack = " + audioTrack + " leftVolume = " + leftVolume);
                    audioTrack.setStereoVolume(leftVolume, rightVolume);
                } catch (IllegalStateException e) {
                    Logger.logException("AudioTrackHandler", "setVolume", e);
                }
            }
        }
    }

    @Override
    public void flush() {
        // AudioTrack drops the data it has not played only while paused or stopped.
        if (audioTrack != null) {
            audioTrack.flush();
        }
    }

    @Override
    public void stop() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[33] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78666).isSupported) {
            // Skips stop() on a track that is already stopped, so repeated calls do nothing.
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.stop();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78695);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78694);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public void waitForDrain() throws InterruptedException {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[31] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78653).isSupported) {

            // Both values are milliseconds: getPlayedFrames converts the frames the track has
            // played, and getWrittenFrames converts the track's buffer capacity. Example: 900 ms
            // played and a 1042 ms buffer give remainTimeMs 900.
            long playedFrames = getPlayedFrames();
            long writtenFrames = getWrittenFrames();
            long remainTimeMs = Math.min(playedFrames, writtenFrames);
            int minAudioTrackWaitTimeMs = AudioPlayerConfigure.minAudioTrackWaitTimeMs;
            Logger.info("AudioTrackHandler", "[waitForAudioTrackCompleted] writeShortCount: " + writtenSampleCount
                    + ", remainTimeMs: " + remainTimeMs
                    + ", minAudioTrackWaitTimeMs: " + minAudioTrackWaitTimeMs);
            // Nothing is waited when that minimum is 0 or less. Otherwise the thread waits at
            // least minAudioTrackWaitTimeMs on this object's monitor and returns early if another
            // thread notifies it; an interrupt surfaces as InterruptedException.
            if (remainTimeMs > 0) {
                synchronized (this) {
                    wait(Math.max(minAudioTrackWaitTimeMs, remainTimeMs));
                }
            }
        }
    }

    @Override
    public int writeBuffer(BufferInfo bufferInfo) {
        int writeCount = 0;
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[32] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bufferInfo, AudioTrackHandler.this, 78660);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // An empty or null buffer writes nothing and returns 0. audioTrack is used without a null
        // check, so configure must have succeeded.
        if (bufferInfo.dataLength > 0 && bufferInfo.data != null) {
            int res = audioTrack.write(bufferInfo.data, 0, bufferInfo.dataLength);
            writeCount = res;
            // A negative result is an error code. It is raised as error 92/102 only for static
            // tracks or while playing; a failed write on a paused or stopped stream track is just
            // logged.
            if (res < 0) {
                if (trackInfo.transferMode == AudioTrack.MODE_STATIC || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    Logger.error("AudioTrackHandler", "mAudioTrack write bytes failed: " + res + ", expect: " + bufferInfo.dataLength);
                    onError(92, 102);
                } else {
                    Logger.info("AudioTrackHandler", "write data to audiotrack failed, but it's OK");
                }
            } else {
                if (res != bufferInfo.dataLength) {
                    Logger.warn("AudioTrackHandler", "mAudioTrack write bytes not equal: " + res + ", expect: " + bufferInfo.dataLength);
                    // Only results of exactly 0 count toward the zero-write limit, and a partial
                    // write resets the count. The counter is not cleared when the error fires, so
                    // each further zero write past the fifth reports it again.
                    if (res == 0) {
                        consecutiveZeroWrites++;
                        if (consecutiveZeroWrites >= 5) {
                            Logger.warn("AudioTrackHandler", "continuous write zero");
                            onError(92, 105);
                        }
                    } else {
                        consecutiveZeroWrites = 0;
                    }
                } else {
                    consecutiveZeroWrites = 0;
                }
                // Adds half of the accepted count to writtenSampleCount, which getPlayedFrameCount
                // and onPlayerChanged divide by channelCount to get frames. Example: 8192 accepted
                // on a stereo track adds 4096 here, which is 2048 frames.
                writtenSampleCount += res / 2;
            }
        }
        return writeCount;
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.M)
    public int writeFloatBuffer(FloatBufferInfo bufferInfo) {
        int writeCount = 0;
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[31] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bufferInfo, AudioTrackHandler.this, 78655);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (bufferInfo.dataLength > 0 && bufferInfo.data != null) {
            // WRITE_BLOCKING normally waits until every float is queued; a pause or stop from
            // another thread, or an I/O error, can still cut the write short.
            int res = audioTrack.write(bufferInfo.data, 0, bufferInfo.dataLength, AudioTrack.WRITE_BLOCKING);
            writeCount = res;
            if (res < 0) {
                if (trackInfo.transferMode == AudioTrack.MODE_STATIC || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    Logger.warn("AudioTrackHandler", "mAudioTrack write float failed: " + res + ", expect: " + bufferInfo.dataLength);
                    onError(92, 102);
                } else {
                    Logger.info("AudioTrackHandler", "write data to audiotrack failed, but it's OK");
                }
            } else {
                if (res != bufferInfo.dataLength) {
                    Logger.error("AudioTrackHandler", "mAudioTrack write float not equal: " + res + ", expect: " + bufferInfo.dataLength);
                    if (res == 0) {
                        consecutiveZeroWrites++;
                        if (consecutiveZeroWrites >= 5) {
                            Logger.warn("AudioTrackHandler", "continuous write zero");
                            onError(92, 105);
                        }
                    } else {
                        consecutiveZeroWrites = 0;
                    }
                } else {
                    consecutiveZeroWrites = 0;
                }
                // Float writes return a count of floats, so each one is added as one sample.
                writtenSampleCount += res;
            }
        }
        return writeCount;
    }

    AudioTrack getAudioTrack() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78689);
            if(proxyResult.isSupported) {
                return (AudioTrack) proxyResult.result;
            }
        }
        return audioTrack;
    }

    long getPlayedFrameCount() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[37] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78697);
            if(proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Frames written (samples divided by channelCount) minus frames still queued in the track,
        // clamped at 0. Example: 88200 stereo samples are 44100 frames, and with 4410 pending the
        // result is 39690. Returns 0 when there is no track or no channel count.
        if (trackInfo.channelCount > 0 && audioTrack != null) {
            int framesInPlayBackQueue = AudioUtil.getPendingFrameCount(audioTrack);
            return Math.max(writtenSampleCount / (long) trackInfo.channelCount - (long) framesInPlayBackQueue, 0);
        } else {
            return 0;
        }
    }

    int computeBufferSize(long sampleRate, int channelConfig, int pcmEncoding, int channelCount, int bytesPerSample) {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[39] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(sampleRate), Integer.valueOf(channelConfig), Integer.valueOf(pcmEncoding), Integer.valueOf(channelCount), Integer.valueOf(bytesPerSample)}, AudioTrackHandler.this, 78716);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // getMinBufferSize returns a negative error code for an unsupported combination. The
        // fallback then sizes 3536 frames, for example 3536 × 2 channels × 2 bytes = 14144 bytes.
        int dataSize = AudioTrack.getMinBufferSize((int) sampleRate, channelConfig, pcmEncoding);
        if (dataSize < 0) {
            Logger.info("AudioTrackHandler", "minBufferSize = " + dataSize + " mTargetPlaySample = " + sampleRate + "  channelConfiguration = " + channelConfig + "   pcmEncoding = " + pcmEncoding);
            dataSize = (3536 * channelCount) * bytesPerSample;
        }
        return dataSize;
    }

    int getBufferedFrames() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[37] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78698);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Frames still queued in the track, as reported by AudioUtil.getPendingFrameCount.
        return AudioUtil.getPendingFrameCount(audioTrack);
    }

    int getAudioSessionId() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[34] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78679);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns 0 when no track exists.
        return audioTrack != null ? audioTrack.getAudioSessionId() : 0;
    }

    public int getBufferSizeFrames() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78696);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // bufferSize is in bytes. Float tracks store 4 bytes per sample even when bytesPerSample
        // keeps a 3-byte source depth, so they are divided by 4. Example: 183872 bytes of 16-bit
        // stereo give 183872 / 2 / 2 = 45968 frames.
        int frameBytes = trackInfo.pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : trackInfo.bytesPerSample;
        return bufferSize / frameBytes / trackInfo.channelCount;
    }

    public void onPlayerChanged() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[35] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78682).isSupported) {
            if (audioTrack != null) {
                // Takes the frames written so far as the new head baseline, so getBufferDelay
                // counts only head movement past this point. It also clears the seek offset and
                // the carried position.
                playbackHeadBase = writtenSampleCount / trackInfo.channelCount;
                positionBeforeChange = 0;
                playbackOffsetFrames = 0;
                // 只有API 24+的UnderRun统计会重置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Storing the current underrun total makes getUnderrunCount report only the
                    // underruns that happen after this call.
                    lastUnderrunCount = audioTrack.getUnderrunCount();
                    Logger.info("AudioTrackHandler", "onPlayerChanged mLastPlayUnderrunCount = " + lastUnderrunCount);
                }
            }
        }
    }

    public void prepareTrackChange(CreateType type) {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[30] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(type, AudioTrackHandler.this, 78646).isSupported) {
            // For a format change or a failed write, the old track's underruns and position are
            // saved so that the new track's figures are added to them.
            if (CreateType.Type_FormatChange == type || CreateType.Type_WriteFailed == type) {
                // 只有API 24+的UnderRun统计会重置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && audioTrack != null) {
                    // getUnderrunCount already includes the previously carried total, so the
                    // carried figure builds up over successive changes.
                    underrunCountBeforeChange = getUnderrunCount();
                }
                // The carried position in ms is the played time, capped at the buffer duration and
                // floored at 0, plus the current getBufferDelay, which already includes any
                // earlier carried position.
                long playedTime = Math.max(Math.min(getPlayedFrames(), getWrittenFrames()), 0) + getBufferDelay();
                positionBeforeChange = playedTime;
                Logger.info("AudioTrackHandler", "preHandleAudioTrackChange mUnderrunCountBeforeFormatChange = " + underrunCountBeforeChange + " mPositionBeforeFormatChange = " + positionBeforeChange);
            } else if (CreateType.Type_SourceChange == type) {
                // A new source starts from zero; every other type keeps whatever was carried
                // before.
                underrunCountBeforeChange = 0;
                positionBeforeChange = 0;
            }
            // Per-track counters restart for every type, because the next track starts with
            // nothing written and with its own head and underrun counters.
            writtenSampleCount = 0;
            playbackOffsetFrames = 0;
            playbackHeadBase = 0;
            lastUnderrunCount = 0;
        }
    }

    int reloadStaticData() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[33] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78668);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns AudioTrack.reloadStaticData's own result, or -6 when no track exists.
        if (audioTrack != null) {
            return audioTrack.reloadStaticData();
        }
        return -6;
    }

    @Override
    public boolean configure(AudioInformation audioInfo, @NonNull CreateAudioTrackInfo createAudioTrackInfo, CreateType type) {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[29] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{audioInfo, createAudioTrackInfo, type}, AudioTrackHandler.this, 78635);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Invalid info returns false before anything else runs, so the existing track stays in
        // place and onError is not called.
        if (!createAudioTrackInfo.isValid()) {
            Logger.error("AudioTrackHandler", "createAudioTrack createAudioTrackInfo is invalid!");
            return false;
        }
        Logger.info("AudioTrackHandler", "[createAudioTrack] createAudioTrackInfo = " + createAudioTrackInfo + " type = " + type);
        // Must run before close(), because it reads position and underrun figures from the old
        // audioTrack, which close() releases and sets to null.
        prepareTrackChange(type);
        close(); // 释放旧的AudioTrack
        // bitDepth is set before creation, so it changes even when creation fails.
        bitDepth = createAudioTrackInfo.bytesPerSample;
        AudioTrack track = null;
        int bufferSizeInBytes = 0;
        // A mode other than stream or static creates no track and so fails the readiness check
        // below.
        if (AudioTrack.MODE_STREAM == createAudioTrackInfo.transferMode) {
            // 缓冲时长未设置或为1000时按一秒计算
            long bufferTimeMs = createAudioTrackInfo.startTimeStamp <= 0 || createAudioTrackInfo.startTimeStamp == 1000 ? 1000 : createAudioTrackInfo.startTimeStamp;
            // Buffer multiples = bytes needed for bufferTimeMs of 2-byte samples divided by the
            // minimum size, plus 1, and at least 1. Example: 1000 ms, 44100 Hz stereo gives 176400
            // bytes; with a 14144-byte minimum that is 176400 / 14144 = 12, plus 1 = 13.
            int times = Math.max((int) ((long) (bufferTimeMs / 1000.0F * createAudioTrackInfo.sampleRate * createAudioTrackInfo.channelCount * 2.0F) / createAudioTrackInfo.minPlayBackBufferSize + 1), 1);
            Logger.info("AudioTrackHandler", "[createAudioTrack] times: " + times + ", MIN_AUDIO_TRACK_BUFFER_TIMES: 1");
            // Tries i, i-2 and so on while i is at least 1, and keeps the first track that reaches
            // STATE_INITIALIZED; an even start such as 12 ends at 2. A track in another state is
            // released before the next try, and an exception moves straight to the next size.
            for (int i = times; i >= 1; i -= 2) {
                try {
                    bufferSizeInBytes = i * createAudioTrackInfo.minPlayBackBufferSize;
                    track = BaseDecodeDataComponent.createAudioTrack(createAudioTrackInfo.streamType, createAudioTrackInfo.sampleRate, createAudioTrackInfo.channelConfiguration, createAudioTrackInfo.pcmEncoding, bufferSizeInBytes, createAudioTrackInfo.transferMode, createAudioTrackInfo.audioSessionId, createAudioTrackInfo.bufferSizeLimit);
                    Logger.info("AudioTrackHandler", "[createAudioTrack] new AudioTrack, bufferSizeInByte = " + bufferSizeInBytes + " times = " + i);
                    int audioTrackState = track.getState();
                    if (audioTrackState == AudioTrack.STATE_INITIALIZED) {
                        break;
                    }
                    Logger.error("AudioTrackHandler", "[createAudioTrack] audioTrack create fail!!! state = " + audioTrackState);
                    track.release();
                    track = null;
                } catch (Throwable e) {
                    Logger.logException("AudioTrackHandler", "createAudioTrack stream mode exception!", e);
                }
            }
        } else if (AudioTrack.MODE_STATIC == createAudioTrackInfo.transferMode) {
            try {
                // A static track gets exactly the minimum buffer in a single attempt, and any
                // state other than STATE_NO_STATIC_DATA releases it.
                bufferSizeInBytes = createAudioTrackInfo.minPlayBackBufferSize;
                track = BaseDecodeDataComponent.createAudioTrack(createAudioTrackInfo.streamType, createAudioTrackInfo.sampleRate, createAudioTrackInfo.channelConfiguration, createAudioTrackInfo.pcmEncoding, bufferSizeInBytes, createAudioTrackInfo.transferMode, createAudioTrackInfo.audioSessionId, createAudioTrackInfo.bufferSizeLimit);
                int audioTrackState = track.getState();
                if (AudioTrack.STATE_NO_STATIC_DATA != audioTrackState) {
                    track.release();
                    track = null;
                }
            } catch (Throwable e3) {
                Logger.logException("AudioTrackHandler", "createAudioTrack static mode exception!", e3);
            }
        }
        // On success, the new track, its info and the byte size actually used become current. On
        // failure, audioTrack stays null after close(), trackInfo keeps its previous value, and
        // error 92/66 is raised.
        if (isTrackReady(track, createAudioTrackInfo.transferMode)) {
            Logger.info("AudioTrackHandler", "[createAudioTrack] create audioTrack success createAudioTrackInfo = " + createAudioTrackInfo);
            audioTrack = track;
            trackInfo = createAudioTrackInfo;
            bufferSize = bufferSizeInBytes;
            return true;
        } else {
            Logger.error("AudioTrackHandler", "[createAudioTrack] create audioTrack failed! createAudioTrackInfo = " + createAudioTrackInfo);
            onError(92, 66);
            return false;
        }
    }

    @Override
    public int getAvailableSize() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78693);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns the fixed value 64 whatever the track's state.
        return 64;
    }

    @Override
    public CreateAudioTrackInfo createAudioTrackInfo(int sampleRate, int inputChannelCount, int inputChannelMask, int bytesPerSamplePure, boolean useFloatForHighDepth, int leastCommonMultiple, int decodeBufferSize, int streamType, int transferMode, int audioSessionId, int bufferSizeLimit, AudioDataType dataType) {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[37] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sampleRate), Integer.valueOf(inputChannelCount), Integer.valueOf(inputChannelMask), Integer.valueOf(bytesPerSamplePure), Boolean.valueOf(useFloatForHighDepth), Integer.valueOf(leastCommonMultiple), Integer.valueOf(decodeBufferSize), Integer.valueOf(streamType), Integer.valueOf(transferMode), Integer.valueOf(audioSessionId), Integer.valueOf(bufferSizeLimit), dataType}, AudioTrackHandler.this, 78703);
            if(proxyResult.isSupported) {
                return (CreateAudioTrackInfo) proxyResult.result;
            }
        }

        int channelConfiguration;
        // One, two and six channels map to the standard mono, stereo and 5.1 masks.
        if (inputChannelCount == 1) {
            channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
        } else if (inputChannelCount == 2) {
            channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (inputChannelCount == 6) {
            channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (inputChannelCount == 8) {
            // For eight channels, a mask passed by the caller wins, then the configured conflict
            // mask, then a built-in mask chosen by API level.
            int conflictChannelMask = AudioPlayerConfigure.getConflictChannelMask();

            if (inputChannelMask != 0) {    // 优先使用传入的inputChannelMask
                channelConfiguration = inputChannelMask;
                Logger.info("AudioTrackHandler", "use inputChannelMask=" + channelConfiguration);
            } else if (conflictChannelMask != 0) {  // 其次使用配置的conflictChannelMask
                channelConfiguration = conflictChannelMask;
                Logger.info("AudioTrackHandler", "use conflictChannelMask=" + channelConfiguration);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                channelConfiguration = 0b1_1000_1111_1100;  //CHANNEL_OUT_7POINT1_SURROUND
                Logger.info("AudioTrackHandler", "use channelConfiguration=" + channelConfiguration);
            } else {
                channelConfiguration = 0b1111111100;    // 0-7全开
                Logger.info("AudioTrackHandler", "use channelConfiguration=" + channelConfiguration);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 || AudioPlayerConfigure.isIgnoreAPILevelForChannelOver10()) {
            if (inputChannelCount == 10) {
                channelConfiguration = 0b11_0000_0001_1000_1111_1100;
            } else if (inputChannelCount == 12) {
                channelConfiguration = 0b1011_0101_1000_1111_1100;
            } else if (inputChannelCount == 14) {
                channelConfiguration = 0b1100_0000_1011_0101_1000_1111_1100;
            } else if (inputChannelCount == 16) {
                channelConfiguration = 0b1100_0011_1011_0101_1000_1111_1100;
            } else {
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
            }
        } else {
            channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
        }

        // Halves the rate until it fits the device maximum; for example, 352800 with a 192000
        // limit becomes 176400. A rate already within the limit is kept as is.
        int maxSamplerate = getMaxSampleRate();
        while (sampleRate > maxSamplerate) {
            sampleRate /= 2;
        }

        int pcmEncoding;
        boolean useFloat;
        int bytesPerSample;
        final int pcm8Bit = 3;

        // Float is used when the device supports it for this channel count and either high depth
        // is requested or the source has 3 or more bytes per sample. Without float support, deep
        // sources are sent as 16-bit, and so are sources under 2 bytes.
        boolean floatSupported = PhoneUtil.supportsFloatOutput(inputChannelCount);
        if (floatSupported && (useFloatForHighDepth || bytesPerSamplePure >= 3)) {
            pcmEncoding = AudioFormat.ENCODING_PCM_FLOAT;
            useFloat = true;
            bytesPerSample = bytesPerSamplePure;
        } else if ((!floatSupported && bytesPerSamplePure >= 3) || bytesPerSamplePure < 2) {
            pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
            useFloat = false;
            bytesPerSample = 2;
        } else {
            useFloat = false;
            pcmEncoding = bytesPerSamplePure == 1 ? pcm8Bit : AudioFormat.ENCODING_PCM_16BIT;
            bytesPerSample = bytesPerSamplePure;
        }

        // A float frame takes 4 bytes per channel whatever the source depth.
        int minPlayBackBufferSize = computeBufferSize(sampleRate, channelConfiguration, pcmEncoding, inputChannelCount, useFloat ? 4 : bytesPerSample);
        // When leastCommonMultiple is above 1, the size is aligned to it with
        // AudioUtil.alignToMultiple; 0 or 1 leaves it unchanged.
        if (leastCommonMultiple > 1) {
            minPlayBackBufferSize = AudioUtil.alignToMultiple(leastCommonMultiple, minPlayBackBufferSize);
        }

        // The PCM buffer is at least as large as both the track minimum and the decoder's buffer.
        int minPcmBufferSize = Math.max(minPlayBackBufferSize, decodeBufferSize);

        CreateAudioTrackInfo createAudioTrackInfo = new CreateAudioTrackInfo();
        createAudioTrackInfo.sampleRate = sampleRate;
        createAudioTrackInfo.channelCount = inputChannelCount;
        createAudioTrackInfo.bytesPerSample = bytesPerSample;
        createAudioTrackInfo.channelConfiguration = channelConfiguration;
        createAudioTrackInfo.pcmEncoding = pcmEncoding;
        createAudioTrackInfo.minPcmBufferSize = minPcmBufferSize;
        createAudioTrackInfo.minPlayBackBufferSize = minPlayBackBufferSize;
        // useFloatForHighDepth records the resolved float choice, while useDirectOutput below
        // records the caller's request; the two differ when float is not supported.
        createAudioTrackInfo.useFloatForHighDepth = useFloat;
        createAudioTrackInfo.leastCommonMultiple = leastCommonMultiple;
        createAudioTrackInfo.decodeBufferSize = decodeBufferSize;
        createAudioTrackInfo.streamType = streamType;
        createAudioTrackInfo.audioSessionId = audioSessionId;
        createAudioTrackInfo.bufferSizeLimit = bufferSizeLimit;
        createAudioTrackInfo.transferMode = transferMode;
        createAudioTrackInfo.useDirectOutput = useFloatForHighDepth;
        createAudioTrackInfo.dataType = dataType;
        return createAudioTrackInfo;

    }

    @Override
    public int getBufferDelay() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[35] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78686);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns -1 when there is no track or the track is uninitialized.
        if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return -1;
        }
        long positionMs = 0;
        try {
            // Position in ms = (seek offset frames + head frames past the baseline) / track rate ×
            // 1000. Example: offset 441000, head 22050 and baseline 0 at 44100 Hz give 10500 ms.
            // The head difference is clamped at 0, so a head below the baseline adds nothing.
            positionMs = Math.round((double) (playbackOffsetFrames + Math.max(audioTrack.getPlaybackHeadPosition() - playbackHeadBase, 0)) / audioTrack.getSampleRate() * 1000.0);
        } catch (Exception ex) {
            Logger.logException("AudioTrackHandler", "getAudioTrackPosition", ex);
        }
        // If reading the head throws, only the carried position is returned.
        return (int) (positionMs + positionBeforeChange);
    }

    @Override
    public int getLatency() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[33] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78667);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return audioTrack != null ? audioTrack.getPlayState() : AudioTrack.PLAYSTATE_STOPPED;
    }

    @Override
    public long getPlayedFrames() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78690);
            if(proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Returns milliseconds: played frames / sampleRate × 1000, so 39690 frames at 44100 Hz
        // give 900. Returns 0 when channelCount or sampleRate is not positive.
        if (trackInfo.channelCount > 0 && trackInfo.sampleRate > 0) {
            return Math.round(getPlayedFrameCount() / (double) trackInfo.sampleRate * 1000.0);
        } else {
            return 0;
        }
    }

    @Override
    public long getWrittenFrames() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[36] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78691);
            if(proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Returns the track buffer's duration in milliseconds; for example, 45968 frames at 44100
        // Hz give 1042. It does not read how much has been written.
        return Math.round(((long) getBufferSizeFrames()) / (double) trackInfo.sampleRate * 1000.0);
    }

    @Override
    public int getUnderrunCount() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[37] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78702);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int times = 0;
        // API 24+支持getUnderrunCount函数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && audioTrack != null) {
            times = audioTrack.getUnderrunCount();
        }
        return underrunCountBeforeChange + times - lastUnderrunCount;
    }

    @Override
    public void setPosition(long position) {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[35] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(position, AudioTrackHandler.this, 78683).isSupported) {
            if (audioTrack != null) {
                // Converts the target in ms to a frame offset, for example 10000 ms at 44100 Hz
                // gives 441000 frames, which getBufferDelay adds back.
                playbackOffsetFrames = Math.round(position / 1000.0 * audioTrack.getSampleRate());
                // A playing track is paused around the flush and then restarted, so data queued
                // before the seek is dropped without leaving playback paused.
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.play();
                } else {
                    audioTrack.flush();
                }
                // Counters restart from the new position: nothing written, no head baseline, and
                // no position carried from an earlier track.
                writtenSampleCount = 0;
                playbackHeadBase = 0;
                positionBeforeChange = 0;
            }
        }
    }

    @Override
    public boolean isStopped() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[37] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78701);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns isTrackReady for the current track and mode, so the result is false when there
        // is no track.
        return isTrackReady(audioTrack, trackInfo.transferMode);
    }


    @Override
    public boolean updateTrackInfo(@NonNull CreateAudioTrackInfo info) {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[35] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, AudioTrackHandler.this, 78685);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // With no track, returns true for any info; otherwise the answer comes from
        // trackInfo.isDifferentFrom.
        if (audioTrack == null) return true;
        return trackInfo.isDifferentFrom(info);
    }

    @Override
    public boolean isFlushing() {
        if(SwordSwitches.switches8 != null && (SwordSwitches.switches8[35] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78681);
            if(proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    @Override
    public void pause() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[33] & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78665).isSupported) {
            Logger.info("AudioTrackHandler", "pause enter");
            // Ignores a null track and calls pause only when not already paused, so repeated calls
            // do nothing.
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                audioTrack.pause();
            }
            Logger.info("AudioTrackHandler", "pause exit");
        }
    }

    public void pauseImmediately() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[33] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78671).isSupported) {
            try {
                if (audioTrack == null) {
                    Logger.error("AudioTrackHandler", "pauseRealTime error audioTrack is null");
                    return;
                }
                int state = audioTrack.getState();
                int playState = audioTrack.getPlayState();
                // Pauses only an initialized track that is not already paused, and otherwise logs
                // both states. An IllegalStateException from the track is logged rather than
                // thrown.
                if (state == AudioTrack.STATE_INITIALIZED && playState != AudioTrack.PLAYSTATE_PAUSED) {
                    audioTrack.pause();
                } else {
                    Logger.info("AudioTrackHandler", "pauseRealTime state = " + state + ", playState = " + playState);
                }
            } catch (IllegalStateException e) {
                Logger.error("AudioTrackHandler", "pauseRealTime error IllegalStateException = " + e);
            }
        }
    }

    @Override
    public void start() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[32] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78664).isSupported) {
            // Needs a configured track, because audioTrack is read without a null check; play is
            // skipped if the track is already playing.
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
        }
    }

    @Override
    public void close() {
        if(SwordSwitches.switches8 == null || (SwordSwitches.switches8[30] & 1) <= 0 || !SwordProxy.proxyOneArg(null, AudioTrackHandler.this, 78641).isSupported) {
            // stop, flush and release each have their own catch, so a failure in one does not stop
            // the later steps or the reset to null.
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (Throwable e) {
                    Logger.logException("AudioTrackHandler", "[releaseAudioTrack]", e);
                }
                try {
                    audioTrack.flush();
                } catch (Throwable e) {
                    Logger.logException("AudioTrackHandler", "[releaseAudioTrack]", e);
                }
                try {
                    audioTrack.release();
                } catch (Throwable e) {
                    Logger.logException("AudioTrackHandler", "[releaseAudioTrack]", e);
                }
                this.audioTrack = null;
            }
        }
    }
}
