/*
 * Feeds the player's decoded PCM into a native audio feature analyzer and lets callers read
 * spectrum and loudness for the point now being heard. One native handle is shared by all methods:
 * it is created when the player is ready or when the analyzer is switched on, and destroyed when
 * playback stops or it is switched off. `lock` guards every create, push, seek, query and destroy
 * on that handle. `doOnPlayerReady` must run first, because `setEnabled(true)` needs the audio
 * format it stores. PCM is always copied to the output unchanged.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.audiofeatureanalyzer;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.supersound.SSAudioFeature;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.lang.reflect.Method;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class AudioFeatureAnalyzeImpl extends AudioListenerBase {

    private static final String TAG = "AudioFeatureAnalyzeImpl";

    /**
     * Monitor held around every native call that uses `instanceHandle`, so the handle cannot be
     * destroyed while a push, seek or query is using it.
     */
    private final Object lock = new Object();
    private boolean enabled;
    /**
     * Zero means no native analyzer exists. It is volatile so `isEnabled` can read it without
     * taking the lock.
     */
    private volatile long instanceHandle = 0L;

    /**
     * Cached device output latency. Zero means it has not been fetched yet, so a failed lookup is
     * retried on the next `getAudioFeature` call.
     */
    private int outputLatency = 0;

    AudioFeatureAnalyzeImpl(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The returned key is the log tag string, and `getKey` returns the same value.
     */
    public static String getAudioEffectKey() {
        return TAG;
    }


    /**
     * Returns 0 on success, and also when a handle already exists; that case only logs a warning
     * and keeps the old handle. Returns -1 when native creation returns 0 or throws, and 1000 when
     * the format is invalid. For example, 44100 Hz with 2 channels proceeds, while 0 channels
     * returns 1000.
     */
    private long initInstance4(int sampleRate, int channels, long pos) {
        if (sampleRate > 0 && channels > 0) {
            try {
                synchronized (lock) {
                    if (instanceHandle != 0) {
                        SDKLog.warn(TAG, "[initInstance] instance has been initiated before!");
                        return 0;
                    }
                    long handle = SuperSoundJni.audio_feature_analyzer_create_inst(sampleRate, channels);
                    if (handle == 0) {
                        instanceHandle = 0;
                        SDKLog.error(TAG, "initInstance() AudioFeatureAnalyzer\u5b9e\u4f8b\u521d\u59cb\u5316\u5931\u8d25\uff01 mAudioFeatureAnalyzer:" + handle);
                        return -1;
                    }
                    // The analyzer is positioned at `pos` before the handle is published, so no
                    // push can reach it at the wrong position.
                    SuperSoundJni.audio_feature_analyzer_seek(handle, pos);
                    instanceHandle = handle;
                    return 0;
                }
            } catch (Throwable e) {
                SDKLog.logThrowable(TAG, e);
            }
            return -1;
        }
        return 1000;
    }

    /**
     * Does nothing when no handle exists, so repeated stop or disable calls are harmless. Native
     * failures are logged, not thrown.
     */
    private void releaseInstance() {
        try {
            synchronized (lock) {
                if (instanceHandle == 0) return;
                SuperSoundJni.audio_feature_analyzer_destroy_inst(instanceHandle);
                instanceHandle = 0;
            }
        } catch (Throwable e) {
            SDKLog.errorWithThrowable(TAG, "[onPlayerStopped] failed!", e);
        }
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    public void setEnabled(boolean enabled) {
        // Returning early on an unchanged flag prevents a second create or destroy.
        if (this.enabled == enabled) return;
        if (enabled) {
            if (mAudioInfo != null) {
                // Seeks to the playlist manager's buffered position. If `mAudioInfo` has not been
                // set yet, only an error is logged, but the flag still becomes true, so the next
                // `doOnPlayerReady` creates the instance.
                initInstance4((int)mAudioInfo.getSampleRate(), mAudioInfo.getChannels(), PlayListManager.getInstance().getBufferedPosition());
            } else {
                SDKLog.error(TAG, "setEnable mAudioInfo is null!!!");
            }
        } else {
            releaseInstance();
        }
        // Set even when creation failed, so `enabled` can be true while `isEnabled()` reports
        // false.
        this.enabled = enabled;
    }

    @Nullable
    public SSAudioFeature getAudioFeature() {
        // Stays null when no native instance exists, which is the case after a stop, a disable or
        // a failed init.
        SSAudioFeature audioFeature = null;
        synchronized (lock) {
            if (instanceHandle != 0) {
                try {
                    if (outputLatency == 0) {
                        // Latency is read through reflection on `getOutputLatency` for the music
                        // stream. On failure it stays 0 and the query runs without the correction.
                        AudioManager am = (AudioManager) UtilContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                        Method method = am.getClass().getMethod("getOutputLatency", int.class);
                        outputLatency = (Integer) method.invoke(am, AudioManager.STREAM_MUSIC);
                    }
                } catch (Throwable e) {
                    SDKLog.error(TAG, "getAudioFeature failed e = " + e);
                }

                // The query time is pushed back by the output latency plus 500 ms. For example,
                // with a buffered position of 10000 and a latency of 80, the query is for 9420.
                // The two type flags are OR-ed so that one call returns both spectrum and
                // loudness.
                audioFeature = SuperSoundJni.audio_feature_analyzer_get_feature(instanceHandle,
                        PlayListManager.getInstance().getBufferedPosition() - outputLatency - 500,
                        SSAudioFeature.TYPE_SPECTRUM | SSAudioFeature.TYPE_LOUDNESS);
            }
        }
        return audioFeature;
    }

    private int bitDepth;
    private AudioInformation mAudioInfo;

    /**
     * 初始化
     *
     * @param audioInformation AudioInformation
     * @param position         当前播放位置
     * @return Pair
     */
    @Override
    @NonNull
    public Pair<Long, String> doOnPlayerReady(@NonNull AudioInformation audioInformation, long position) {
        // Stored before the `enabled` check, so a later `setEnabled(true)` can build the instance
        // from this format.
        this.mAudioInfo = audioInformation;
        bitDepth = audioInformation.getBitDepth();
        if (enabled) {
            long ret = initInstance4((int)audioInformation.getSampleRate(), audioInformation.getChannels(), position);
            String errMsg = "success";
            // Any nonzero code, including 1000 for an invalid format, is returned with a failure
            // message. Only this path logs.
            if (ret != 0) {
                errMsg = "[init] failed: " + ret;
                MLog.i(TAG, errMsg);
            }
            return new Pair<>(ret, errMsg);
        } else {
            // When disabled, no instance is made and success is reported with code 0.
            return new Pair<>(0L, "success");
        }
    }

    @Override
    public void onPlayerSeekComplete(long pos) {
        SDKLog.info(TAG, "onPlayerSeekComplete time = " + pos);
        // The handle is checked and used under the lock so releaseInstance cannot destroy it
        // while the seek is in progress.
        synchronized (lock) {
            if (instanceHandle != 0) {
                int errCode = SuperSoundJni.audio_feature_analyzer_seek(instanceHandle, pos);
                if (errCode != 0) {
                    SDKLog.error(TAG, "onPlayerSeekComplete failed!!! errCode = " + errCode);
                }
            }
        }
    }

    @Override
    public void doOnPlayerStopped() {
        SDKLog.info(TAG, "[onPlayerStopped] enter");
        releaseInstance();
        SDKLog.info(TAG, "[onPlayerStopped] exit");
    }

    @Override
    public String getKey() {
        return getAudioEffectKey();
    }

    @Override
    public boolean isEnabled() {
        // Reports whether a native instance exists, not the `enabled` flag.
        return instanceHandle != 0;
    }

    @NotNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NonNull FloatBufferInfo inputPCM, @NotNull FloatBufferInfo outputPCM, long currentPosition) {
        // The copy comes first, so the output is filled even when a later check returns early or
        // the push fails.
        inputPCM.copyTo(outputPCM);
        try {
            final float[] audioData = inputPCM.data;
            if (audioData == null) {
                return new Pair<>(false, "inputPCM is null");
            }

            int dataCount = inputPCM.dataLength;
            if (dataCount <= 0) {
                return new Pair<>(false, "dataCount is invalid");
            }
            int result = 0;
            synchronized (lock) {
                if (instanceHandle == 0) {
                    return new Pair<>(false, "mAudioFeatureAnalyzer == 0");
                }
                // The float buffer and its `dataLength` are passed to the native analyzer as they
                // are.
                result = SuperSoundJni.audio_feature_analyzer_pushf(instanceHandle, audioData, dataCount);
            }
            if (result != 0) {
                MLog.e(TAG, "process() audio_feature_analyzer_pushf error. result:" + result);
                return new Pair<>(false, "audio_feature_analyzer_pushf error. result:" + result);
            }
        } catch (Throwable throwable) {
            MLog.e(TAG, throwable);
            return new Pair<>(false, "throw throwable" + " message = " + throwable.getMessage());
        }
        return new Pair<>(true, "success");
    }

    @NotNull
    @Override
    public Pair<Boolean, String> doOnPcm(@NotNull BufferInfo bufferInfo, @NonNull BufferInfo audioBufferDataOutput,
                                         long currentPosition) {
        // As in the float variant, output is copied before any validation.
        bufferInfo.copyTo(audioBufferDataOutput);
        try {
            final byte[] inputPCM = bufferInfo.data;
            if (inputPCM == null) {
                return new Pair<>(false, "inputPCM is null");
            }

            int dataCount = bufferInfo.dataLength;
            if (dataCount <= 0) {
                return new Pair<>(false, "dataCount is invalid");
            }
            int result = 0;
            // sample count from the byte length
            int count = dataCount / bitDepth;
            synchronized (lock) {
                if (instanceHandle == 0) {
                    return new Pair<>(false, "mAudioFeatureAnalyzer == 0");
                }
                // The count passed is `dataLength` divided by `bitDepth`. For example, 4096 bytes
                // with a `bitDepth` of 2 gives 2048.
                result = SuperSoundJni.audio_feature_analyzer_push(instanceHandle, inputPCM, count);
            }
            if (result != 0) {
                MLog.e(TAG, "process() audio_feature_analyzer_push error. result:" + result);
                return new Pair<>(false, "audio_feature_analyzer_push error. result:" + result);
            }
        } catch (Throwable throwable) {
            MLog.e(TAG, throwable);
            return new Pair<>(false, "throw throwable" + " message = " + throwable.getMessage());
        }
        return new Pair<>(true, "success");
    }

    @Override
    public long getActualTime(long currentPosition) {
        // The analyzer adds no delay, so the position passes through unchanged.
        return currentPosition;
    }
}
