/*
 * Mutable description of an AudioTrack to be built: format, channel layout, buffer sizes, stream
 * type, session id, transfer mode and data type, all public fields with defaults such as stereo
 * output, STREAM_MUSIC, MODE_STREAM, TYPE_PCM and -1 for session id and buffer limit. isValid
 * checks the minimum format fields, isDifferentFrom compares a fixed subset of fields, and
 * toString lists most of them for logs. Each method may be answered by SwordProxy when its switch
 * bit is set.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * MediaPlayer播放线程创建AudioTrack时需要的AudioTrack信息
 */
public class CreateAudioTrackInfo {
    /**
     * 采样率
     */
    public int sampleRate = 0;
    /**
     * 通道数
     */
    public int channelCount = 0;
    /**
     * 通道掩码
     */
    public int channelMask = 0;
    /**
     * 每采样点字节数
     */
    public int bytesPerSample = 0;
    /**
     * 通道配置
     */
    public int channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
    /**
     * PCM编码
     */
    public int pcmEncoding = 0;
    /**
     * 设备最小PCM缓冲区长度
     */
    public int minPcmBufferSize = 0;
    /**
     * 最小播放缓冲区长度
     */
    public int minPlayBackBufferSize = 0;
    /**
     * 是否直接输出至设备
     */
    public boolean useDirectOutput = false;
    /**
     * 高解析单元是否使用float播放
     */
    public boolean useFloatForHighDepth = false;
    /**
     * 通道数的最小公倍数
     */
    public int leastCommonMultiple = 0;
    /**
     * 单次解码的音频数据长度
     */
    public int decodeBufferSize = 0;
    /**
     * 数据流类型
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    /**
     * audioSessionId
     */
    public int audioSessionId = -1;
    /**
     * 限制缓冲区大小
     */
    public int bufferSizeLimit = -1;

    /**
     * AudioTrack startTimeStamp
     */
    public long startTimeStamp = 0;

    /**
     * AudioTrack的播放模式
     */
    public int transferMode = AudioTrack.MODE_STREAM;
    /**
     * 播放的音频类型
     */
    public AudioDataType dataType = AudioDataType.TYPE_PCM;

    /**
     * @param createAudioTrackInfo 对比的目标
     * @return 比较结果，true:不等，false:相等
     */
    public boolean isDifferentFrom(@NonNull final CreateAudioTrackInfo createAudioTrackInfo) {
        // Compares nine fields; channelConfiguration, pcmEncoding, minPcmBufferSize,
        // minPlayBackBufferSize, leastCommonMultiple, decodeBufferSize, useDirectOutput and
        // audioSessionId are ignored, so two infos that differ only in pcmEncoding count as equal
        // and this returns false.
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[102] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(createAudioTrackInfo, this, 79222);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // startTimeStamp 不参与比较
        // 重设采样率、重设通道数、重设字节数，重设通道掩码，重设流类型，重设初始写入缓冲区大小，重设播放模式，切换高解析单元的播放方式，重设播放音频类型
        return sampleRate != createAudioTrackInfo.sampleRate || channelCount != createAudioTrackInfo.channelCount
                || channelMask != createAudioTrackInfo.channelMask
                || bytesPerSample != createAudioTrackInfo.bytesPerSample || streamType != createAudioTrackInfo.streamType
                || bufferSizeLimit != createAudioTrackInfo.bufferSizeLimit
                || transferMode != createAudioTrackInfo.transferMode
                || useFloatForHighDepth != createAudioTrackInfo.useFloatForHighDepth
                || dataType != createAudioTrackInfo.dataType;
    }

    /**
     * AudioTrack需要的有效参数
     *
     * @return true:有效，false:无效
     */
    public boolean isValid() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[102] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79220);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A default-constructed info fails at once because sampleRate is 0; all three counts must
        // be positive and the encoding must not be AudioFormat.ENCODING_INVALID.
        return sampleRate > 0 && channelCount > 0 && bytesPerSample > 0 && pcmEncoding != AudioFormat.ENCODING_INVALID;
    }

    @NonNull
    @Override
    public String toString() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[102] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79221);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Leaves out useDirectOutput, audioSessionId, bufferSizeLimit, startTimeStamp and
        // dataType, so two infos that isDifferentFrom separates by bufferSizeLimit or dataType can
        // print identically.
        String description = "sampleRate = " + sampleRate + " channelCount = " + channelCount + " channelMask = "
                + channelMask + " bytesPerSample = " + bytesPerSample + " channelConfiguration = "
                + channelConfiguration + " pcmEncoding = "
                + pcmEncoding + " minPcmBufferSize = " + minPcmBufferSize + " minPlayBackBufferSize = "
                + minPlayBackBufferSize
                + " isUseFloatForHighDepth = " + useFloatForHighDepth + " leastCommonMultiple = " + leastCommonMultiple
                + " decodeBufferSize = " + decodeBufferSize + " streamType = " + streamType
                + " transferMode = " + transferMode;
        return description;
    }
}
