/*
 * Defines the abstract audio output sink that audio data is written into: subclasses supply
 * configure, start, the byte and float writes, flush, pause, stop, close and setPosition, while
 * this base keeps the shared buffer size, bit depth, track description and error callback. The
 * format getters read from trackInfo, and the metric getters return fixed defaults of zero, false
 * or TYPE_AUDIO_TRACK. Each concrete method first tests a bit of SwordSwitches.switches8 and, when
 * it is set, calls SwordProxy with a numeric id; where the method checks isSupported, a supported
 * result replaces the normal body and is returned cast to the method's type.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 所有音频输出的基类，含需要实现的接口
 */
public abstract class BaseOutputHandler {
    /**
     * 缓冲区大小
     */
    protected int bufferSize;

    /**
     * Public and initialised to -1, which getBitDepth returns until a caller assigns the field
     * directly; setBitDepth does not touch it.
     */
    public int bitDepth = -1;
    /**
     * Starts as a default CreateAudioTrackInfo, so until it is filled the getters report
     * sampleRate 0, bytesPerSample 0, dataType TYPE_PCM and no float output.
     */
    @NonNull
    protected CreateAudioTrackInfo trackInfo = new CreateAudioTrackInfo();
    /**
     * Null until setErrorCallback runs.
     */
    protected ErrorCallback errorCallback = null;

    /**
     * 返回缓冲区大小
     *
     * @return 缓冲区大小
     */
    public abstract int getAvailableSize();

    /**
     * 开启输出管道
     */
    public abstract boolean configure(final AudioInformation audioInformation, final CreateAudioTrackInfo createAudioTrackInfo, CreateType createType);
    /**
     * Abstract: turns the source and device sample rates, channel layout, encoding and buffer
     * sizes into a CreateAudioTrackInfo of the kind configure accepts.
     */
    public abstract CreateAudioTrackInfo createAudioTrackInfo(int originSampleRate, int sampleRate, int channelCount, int channelMask,
                                                             boolean useDirectOutput, int channelConfiguration,
                                                             int pcmEncoding, int minPcmBufferSize, int minPlayBackBufferSize,
                                                              int leastCommonMultiple, int decodeBufferSize, AudioDataType dataType);

    /**
     * 音频管道开始播放
     */
    public abstract void start();

    /**
     * Reason handed to configure for building an output track: a source change, a change in the
     * decoder's output format, or a failed write.
     */
    public enum CreateType {
        /**
         * AudioSource主动变更继而创建AudioTrack
         */
        Type_SourceChange,
        /**
         * 解码输出的AudioFormat发生变更继而创建AudioTrack
         */
        Type_FormatChange,
        /**
         * 由于写数据失败导致重新创建AudioTrack
         */
        Type_WriteFailed
    }

    /**
     * 获取音频管道是否处于播放状态
     *
     * @return 音频管道是否处于播放状态
     */
    public abstract boolean isPlaying();

    /**
     * 获取音频管道是否暂停
     *
     * @return 音频管道是否暂停
     */
    public abstract boolean isPaused();

    /**
     * 获取音频管道是否停止
     *
     * @return 音频管道是否停止
     */
    public abstract boolean isStopped();

    /**
     * 获取音频管道是否正处于冲刷状态
     *
     * @return 音频管道是否正处于冲刷状态
     */
    public abstract boolean isFlushing();

    /**
     * 音频管道写入byte[]格式的音频数据
     *
     * @param bufferInfo 音频数据承载的Buffer类型
     * @return 实际写入管道的音频数据字节数
     */
    public abstract int writeBuffer(BufferInfo bufferInfo);

    /**
     * 音频管道写入float[]格式的音频数据
     *
     * @param bufferInfo 音频数据承载的FloatBuffer类型
     * @return 实际写入管道的音频数据个数
     */
    public abstract int writeFloatBuffer(FloatBufferInfo bufferInfo);

    /**
     * 冲刷管道的播放数据
     */
    public abstract void flush();

    /**
     * 暂停音频管道
     */
    public abstract void pause();

    /**
     * 停止音频管道
     */
    public abstract void stop();

    /**
     * 释放管道的所有资源
     */
    public abstract void close();

    /**
     * 设置音频管道的播放音量
     */
    public void setVolume(float volume) {
        // Without the switch bit set, this base implementation does nothing, so volume only takes
        // effect through the proxy or a subclass override.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[55] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(volume, this, 78845);
        }
    }

    /**
     * Same as setVolume: the left and right gains are boxed into an argument array for the proxy;
     * otherwise the call has no effect here.
     */
    public void setStereoVolume(float volumeLeft, float volumeRight) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[55] >> 7 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{volumeLeft, volumeRight}, this, 78848);
        }
    }

    /**
     * Returns at once unless the proxy handles it; the InterruptedException in the signature lets
     * overrides block and be interrupted.
     */
    public void waitForDrain() throws InterruptedException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 78853);
        }
    }

    public AudioOutputType getOutputType() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78859);
            if (result.isSupported) {
                return (AudioOutputType) result.result;
            }
        }
        // Reported unless the proxy supplies another AudioOutputType.
        return AudioOutputType.TYPE_AUDIO_TRACK;
    }

    /**
     * Unlike getBytesPerSample, this reads the bitDepth field rather than trackInfo.
     */
    public int getBitDepth() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78856);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bitDepth;
    }

    /**
     * Reads trackInfo.bytesPerSample, the same field setBitDepth writes, so a value set there
     * comes back here.
     */
    public int getBytesPerSample() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78857);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trackInfo.bytesPerSample;
    }

    /**
     * TYPE_PCM until trackInfo's data type is changed.
     */
    public AudioDataType getDataType() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78858);
            if (result.isSupported) {
                return (AudioDataType) result.result;
            }
        }
        return trackInfo.dataType;
    }

    /**
     * Output sample rate from trackInfo, 0 for a default track description.
     */
    public int getSampleRate() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78860);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trackInfo.sampleRate;
    }

    /**
     * Delay, latency, played and written frame counts and the underrun count all default to 0
     * here; only the proxy or a subclass supplies real figures.
     */
    public int getBufferDelay() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[55] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78847);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public int getLatency(){
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78861);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public long getPlayedFrames() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78850);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0;
    }
    public long getWrittenFrames(){
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[58] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78865);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0 ;
    }

    public int getUnderrunCount() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78849);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The base body returns false and does not store newTrackInfo; only the proxy can report an
     * update.
     */
    public boolean updateTrackInfo(@NonNull final CreateAudioTrackInfo newTrackInfo) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(newTrackInfo, this, 78855);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Float output follows trackInfo.useFloatForHighDepth, false by default.
     */
    public boolean isFloatOutput() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[55] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78844);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return trackInfo.useFloatForHighDepth;
    }

    /**
     * Does nothing unless the proxy handles it.
     */
    public void clearBuffer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[57] >> 6 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 78863);
        }
    }

    public void onError(int what, int extra) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[58] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{what, extra}, this, 78867).isSupported) {
            return;
        }
        // Forwards what and extra unchanged to the registered callback; with none registered the
        // error is dropped without throwing.
        if (errorCallback != null) {
            errorCallback.onError(what, extra);
        }
    }

    public void setBitDepth(int bitDepth) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[56] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(bitDepth, this, 78851).isSupported) {
            return;
        }
        // Logs the previous bytesPerSample beside the incoming value at warning level before
        // overwriting it.
        Logger.warn("BaseOutputHandler", "setBitDepth mAudioOutputInfo.bytesPerSample = " + trackInfo.bytesPerSample + " bitDepth = " + bitDepth);
        // Stored in trackInfo.bytesPerSample, which getBytesPerSample then returns; the public
        // bitDepth field keeps its old value.
        trackInfo.bytesPerSample = bitDepth;
    }

    public abstract void setPosition(long position);

    public void setErrorCallback(ErrorCallback errorCallback) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[55] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(errorCallback, this, 78843).isSupported) {
            return;
        }
        // Replaces any earlier callback; passing null turns error forwarding off.
        this.errorCallback = errorCallback;
    }
}
