/*
 * Feeds decoded PCM into a native SuperSound feature analyzer and reads back spectrum and loudness
 * data for the current playback position. doOnPlayerReady records the stream format and creates
 * the native instance when enabled; doOnPcm pushes every buffer to it, passing the audio through
 * unchanged. setEnabled creates or destroys the instance at runtime, doOnPlayerStopped destroys
 * it, and onPlayerSeekComplete repositions it. The native handle is shared by these paths and is
 * read, replaced and freed only while holding lock, so a push, query or seek never uses a handle
 * freed on another thread.
 */
package com.tencent.qqmusic.soundfix.audiofeatureanalyzer;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.supersound.SSAudioFeature;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;

import java.lang.reflect.Method;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 用于音频特征分析
 */
public class AudioFeatureAnalyzeImpl extends AudioListenerBase {
    /**
     * Guards every read-then-use and every create or destroy of nativeInstance.
     */
    private final Object lock = new Object();
    /**
     * Native analyzer handle, 0 when none exists; volatile so isEnabled can read it without taking
     * the lock.
     */
    private volatile long nativeInstance = 0;

    /**
     * Set by doOnPlayerReady; setEnabled(true) needs it to know the sample rate and channel count.
     */
    private AudioInformation audioInfo;
    /**
     * Divisor that turns a byte count into the count passed to the native push in the byte
     * doOnPcm.
     */
    private int bitDepth;

    private boolean enabled;
    /**
     * Cached output latency of the music stream; 0 means not yet read, so the lookup is retried on
     * each query until it yields a non-zero value.
     */
    private int outputLatency = 0;

    public static String getAudioEffectKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[742] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 50738);
            if (proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }

        }
        return "AudioFeatureAnalyzeImpl";
    }

    AudioFeatureAnalyzeImpl(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[734] >> 7) & 1) > 0 && SwordProxy
                .proxyOneArg(enabled, this, 50680).isSupported) {
            return;
        }
        // Repeating the current state is a no-op, so an instance is never created twice or
        // released needlessly from here.
        if (this.enabled == enabled) {
            return;
        }
        if (enabled) {
            // Before the first doOnPlayerReady there is no format, so no instance is created, yet
            // the flag below still turns true and the next doOnPlayerReady will create it.
            if (audioInfo == null) {
                MLog.e(TAG, "setEnable mAudioInfo is null!!!");
            } else {
                // The instance is positioned at PlayListManager's getSongBytes() value instead of
                // a player-supplied time.
                initInstance((int) audioInfo.getSampleRate(), audioInfo.getChannels(),
                        PlayListManager.getInstance().getSongBytes());
            }
        } else {
            releaseAudioFeatureAnalyzer();
        }
        // Updated whatever the outcome of creation, so a failed init leaves the flag true with no
        // native instance.
        this.enabled = enabled;
    }

    @Nullable
    public SSAudioFeature getAudioFeature() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[738] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50705);
            if (proxyResult.isSupported) {
                return (com.tencent.qqmusic.supersound.SSAudioFeature) proxyResult.result;
            }

        }
        SSAudioFeature featureResult = null;
        synchronized (lock) {
            // No instance means no data, so callers get null rather than an empty feature.
            if (nativeInstance == 0) {
                return null;
            }
            try {
                if (outputLatency == 0) {
                    AudioManager am = (AudioManager) QQPlayerServiceNew.getServiceContext()
                            .getSystemService(Context.AUDIO_SERVICE);
                    Class<?> clsAudioManager = am.getClass();
                    // getOutputLatency(int) is looked up by reflection on the AudioManager
                    // instance; if the lookup or call throws, the error is logged, outputLatency
                    // stays 0 and the feature query below still runs.
                    Method method = clsAudioManager.getMethod("getOutputLatency", int.class);
                    outputLatency = (int) method.invoke(am, AudioManager.STREAM_MUSIC);
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl",
                        "getAudioFeature");
                MLog.e(TAG, "getAudioFeature failed e = "+ e);
            }
            int requestFlag = SSAudioFeature.TYPE_SPECTRUM | SSAudioFeature.TYPE_LOUDNESS;
            // The query position is moved back by the output latency and 500 more; for example a
            // getSongBytes() value of 20000 with a latency of 80 gives 20000 - 80 - 500 = 19420.
            featureResult = SuperSoundJni.audio_feature_analyzer_get_feature(
                    nativeInstance, PlayListManager.getInstance().getSongBytes() - outputLatency - 500, requestFlag);
        }
        return featureResult;
    }

    /**
     * @param input  input pcm.
     * @param output output pcm.
     */
    @NotNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NotNull BufferInfo input, @NonNull BufferInfo output, long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[724] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{input, output, playbackTime}, this, 50598);
            if (proxyResult.isSupported) {
                return (kotlin.Pair) proxyResult.result;
            }

        }
        // Output is filled before any check, so playback gets the original audio even when
        // analysis fails or is off.
        input.copyTo(output);
        try {
            byte[] inputPCM = input.data;
            if (inputPCM == null) {
                return new Pair<>(false, "inputPCM is null");
            }
            int dataCount = input.dataLength;
            // An empty buffer is not an error: it reports success without touching the native
            // analyzer.
            if (dataCount <= 0) {
                return new Pair<>(true, "dataCount is invalid");
            }
            // Example: 4096 bytes with a bitDepth of 2 gives 2048. A bitDepth of 0, as before
            // doOnPlayerReady, throws ArithmeticException here, which the catch turns into a false
            // result.
            int frameCount = dataCount / bitDepth;
            int result;
            synchronized (lock) {
                // Checked under the lock so the handle cannot be destroyed between this test and
                // the push.
                if (nativeInstance == 0) {
                    return new Pair<>(false, "mAudioFeatureAnalyzer == 0");
                }
                result = SuperSoundJni.audio_feature_analyzer_push(nativeInstance, inputPCM, frameCount);
            }
            // A non-zero native code is reported as a failure with the code in the message; the
            // output already holds the unchanged input.
            if (result != 0) {
                MLog.e(TAG, "process() audio_feature_analyzer_push error. result:" + result);
                return new Pair<>(false, "audio_feature_analyzer_push error. result:" + result);
            }
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MLog.e(TAG, throwable);
            return new Pair<>(false, "throw throwable message = " + throwable.getMessage());
        }
        return new Pair<>(true, "success");
    }

    @NonNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull FloatBufferInfo input, @NotNull FloatBufferInfo output,
            long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[731] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{input, output, playbackTime}, this, 50651);
            if (proxyResult.isSupported) {
                return (kotlin.Pair) proxyResult.result;
            }

        }
        // Same pass-through as the byte variant: output always receives the input first.
        input.copyTo(output);
        try {
            float[] inputPCM = input.data;
            if (inputPCM == null) {
                return new Pair<>(false, "inputPCM is null");
            }
            int dataCount = input.dataLength;
            if (dataCount <= 0) {
                return new Pair<>(true, "dataCount is invalid");
            }
            int result;
            synchronized (lock) {
                if (nativeInstance == 0) {
                    return new Pair<>(false, "mAudioFeatureAnalyzer == 0");
                }
                // Unlike the byte variant, dataLength is passed to the native call as is, without
                // dividing by bitDepth.
                result = SuperSoundJni.audio_feature_analyzer_pushf(nativeInstance, inputPCM, dataCount);
            }
            if (result != 0) {
                MLog.e(TAG, "process() audio_feature_analyzer_pushf error. result:" + result);
                return new Pair<>(false, "audio_feature_analyzer_pushf error. result:" + result);
            }
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "doOnPcm");
            MLog.e(TAG, throwable);
            return new Pair<>(false, "throw throwable message = " + throwable.getMessage());
        }
        return new Pair<>(true, "success");
    }

    @NonNull
    @Override
    public Pair<Long, String> doOnPlayerReady(@NonNull AudioInformation audioInfo, long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[735] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{audioInfo, playbackTime}, this, 50686);
            if (proxyResult.isSupported) {
                return (kotlin.Pair) proxyResult.result;
            }

        }
        // The format is stored even when disabled, so a later setEnabled(true) can create the
        // instance with it.
        this.audioInfo = audioInfo;
        this.bitDepth = audioInfo.getBitDepth();
        String errorMessage = "success";
        long ret = 0;
        if (enabled) {
            // Initial native position is the playbackTime the player reports as ready.
            ret = initInstance((int) audioInfo.getSampleRate(), audioInfo.getChannels(), playbackTime);
            if (ret != 0) {
                errorMessage = "[init] failed: " + ret;
                MLog.i(TAG, errorMessage);
            }
        }
        // The first value is initInstance's code: 0 on success or when disabled, 1000 for a bad
        // format, -1 when native creation fails.
        return new Pair<>(ret, errorMessage);
    }

    @Override
    public void doOnPlayerStopped() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[741] >> 1) & 1) > 0 && SwordProxy
                .proxyOneArg(null, this, 50730).isSupported) {
            return;
        }
        MLog.i(TAG, "[onPlayerStopped] enter");
        // Only the native instance is freed; the enabled flag is kept, so the next doOnPlayerReady
        // creates a new instance.
        releaseAudioFeatureAnalyzer();
        MLog.i(TAG, "[onPlayerStopped] exit");
    }

    @Override
    public String getKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[741] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50735);
            if (proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }

        }
        return getAudioEffectKey();
    }

    @Override
    public boolean isEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[724] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50597);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }

        }
        // Reports whether a native instance currently exists, not the requested enable flag.
        return nativeInstance != 0;
    }

    private static final String TAG = "AudioFeatureAnalyzeImpl";

    /**
     * 释放音频特征分析器
     */
    private void releaseAudioFeatureAnalyzer() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[741] >> 3) & 1) > 0 && SwordProxy
                .proxyOneArg(null, this, 50732).isSupported) {
            return;
        }
        try {
            synchronized (lock) {
                // Releasing twice is harmless: the second call finds 0 and returns.
                if (nativeInstance == 0) {
                    return;
                }
                SuperSoundJni.audio_feature_analyzer_destroy_inst(nativeInstance);
                // Zeroed while still holding the lock, so every other path sees either a live
                // handle or 0.
                nativeInstance = 0;
            }
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl",
                    "releaseAudioFeatureAnalyzer");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl",
                    "releaseAudioFeatureAnalyzer");
            MLog.e(TAG, "[onPlayerStopped] failed!", throwable);
        }
    }


    /**
     * 初始化native AudioFeatureAnalyzer实例
     */
    private long initInstance(final int samplerate, final int channels, final long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[739] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{samplerate, channels, playbackTime}, this, 50719);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }

        }

        // A format with a sample rate or channel count of 0 or less gets code 1000 and no native
        // call; for example 44100 Hz with 2 channels passes on.
        if (samplerate <= 0 || channels <= 0) {
            return 1000;
        }

        long longResult = -1;
        try {
            synchronized (lock) {
                // An existing instance is kept and counted as success, so duplicate enable or
                // ready calls do not leak a second native instance.
                if (nativeInstance != 0) {
                    MLog.w(TAG, "[initInstance] instance has been initiated before!");
                    return 0;
                }
                long result = 0;
                result = SuperSoundJni.audio_feature_analyzer_create_inst(samplerate, channels);
                if (result == 0) {
                    nativeInstance = 0;
                    MLog.e(TAG, "initInstance() AudioFeatureAnalyzer实例初始化失败！ mAudioFeatureAnalyzer:"
                            + result);
                    return -1;
                } else {
                    // The new handle is configured and positioned before it is stored, so no other
                    // path can push into it in between.
                    SuperSoundJni.audio_feature_analyzer_set_buf_data(result, true);
                    SuperSoundJni.audio_feature_analyzer_seek(result, playbackTime);
                }
                // Stored only after creation and setup completed without throwing; an exception
                // leaves nativeInstance at 0 and the result at -1.
                nativeInstance = result;
                longResult = 0;
            }
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "initInstance");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "initInstance");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "initInstance");
            MethodCallLogger.logException(throwable,
                    "com/tencent/qqmusic/soundfix/audiofeatureanalyzer/AudioFeatureAnalyzeImpl", "initInstance");
            MLog.e(TAG, throwable);
        }
        return longResult;
    }

    @Override
    public void onPlayerSeekComplete(long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[740] >> 6) & 1) > 0 && SwordProxy
                .proxyOneArg(playbackTime, this, 50727).isSupported) {
            return;
        }
        MLog.i(TAG, "onPlayerSeekComplete time = " + playbackTime);
        // The check and the native seek both run under the lock, so a release on another thread
        // cannot free the handle between them.
        synchronized (lock) {
            if (nativeInstance != 0) {
                // A failed seek is only logged; the instance is kept and later pushes continue
                // against it.
                int errCode = SuperSoundJni.audio_feature_analyzer_seek(nativeInstance, playbackTime);
                if (errCode != 0) {
                    MLog.e(TAG, "onPlayerSeekComplete failed!!! errCode = " + errCode);
                }
            }
        }
    }

    @Override
    public long getActualTime(long playbackTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[741] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playbackTime, this, 50734);
            if (proxyResult.isSupported) {
                playbackTime = (long) proxyResult.result;
            }

        }
        // Returns the time unchanged; no latency correction is applied here.
        return playbackTime;
    }

    @Override
    public boolean isTerminal() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[741] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50733);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }

        }
        // Reports this listener as non-terminal.
        return false;
    }
}
