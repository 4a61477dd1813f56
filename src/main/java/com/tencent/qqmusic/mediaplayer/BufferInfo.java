/*
 * Carries one chunk of audio bytes: data holds the bytes, dataLength marks how many at the front
 * are valid, extraData holds side bytes, and sampleRate and channelCount describe the PCM format,
 * defaulting to 44100 and 2. setData adopts a caller's array by reference, append grows the buffer
 * and copies bytes in, copyTo shares arrays with the target and deepCopyTo copies them into the
 * target's own arrays. Each method may be answered by SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 包含预解码数据的承载类
 */
public class BufferInfo {

    /**
     * 有效数据的长度
     */
    public int dataLength;

    /**
     * 数据
     */
    public byte[] data;

    /**
     * extra数据
     */
    public byte[] extraData;

    /**
     * PCM采样率
     */
    public int sampleRate = 44100;

    /**
     * PCM通道数
     */
    public int channelCount = 2;

    public BufferInfo() {

    }
    /**
     * 设置数据
     *
     * @param data       数据
     * @param dataLength 数据长度
     */
    public void setData(byte[] data, int dataLength) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, dataLength}, this, 78875).isSupported) {
            return;
        }
        // Rejects null, a length of zero or less, or a length beyond the array, leaving the old
        // state untouched; a 4096-byte array with dataLength 5000 is ignored without error.
        // Accepted arrays are kept by reference, so later writes by the caller show up here.
        if (data != null && dataLength > 0 && dataLength <= data.length) {
            this.data = data;
            this.dataLength = dataLength;
        }
    }

    /**
     * 添加数据
     *
     * @param src    待添加数据
     * @param srcPos 数据偏移
     * @param length 数据长度
     */
    public void append(byte[] src, int srcPos, int length) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{src, srcPos, length}, this, 78874).isSupported) {
            return;
        }
        // Out-of-range input is ignored silently: srcPos 10 and length 20 against a 25-byte src
        // give 30 > 25, so nothing is copied.
        if (src != null && srcPos >= 0 && length > 0 && (srcPos + length) <= src.length) {
            // Bytes needed after the copy, e.g. 100 already held plus 50 new gives 150.
            int tmp = dataLength + length;
            // ensureDataCapacity allocates a fresh, empty array when it grows, so bytes already
            // held are copied into it here.
            byte[] old = data;
            ensureDataCapacity(tmp);
            if (old != null && old != data) {
                System.arraycopy(old, 0, data, 0, dataLength);
            }

            // dataLength is not increased here; the caller adds the appended length itself.
            System.arraycopy(src, srcPos, data, dataLength, length);
        }
    }

    public void ensureDataCapacity(int length) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[58] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(length, this, 78872).isSupported) {
            return;
        }
        // Grows only when too small and never shrinks; the new array is zero-filled and does not
        // carry over old bytes.
        if (data == null || data.length < length) {
            data = new byte[length];
        }
    }

    /**
     * 复制&拷贝一个相同数据的类
     *
     * @return 所复制的类的对象
     */
    public BufferInfo copyTo(BufferInfo info) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[60] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 78881);
            if (result.isSupported) {
                return (BufferInfo) result.result;
            }
        }
        // Shallow: info ends up sharing this object's data and extraData arrays, so writes through
        // either show in both; info must be non-null and is returned for chaining.
        info.dataLength = dataLength;
        info.data = data;
        info.extraData = extraData;
        info.sampleRate = sampleRate;
        info.channelCount = channelCount;
        return info;
    }


    public BufferInfo deepCopyTo(BufferInfo info) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[60] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 78882);
            if (result.isSupported) {
                return (BufferInfo) result.result;
            }
        }
        // dataLength is copied even when data is null, and with dataLength 0 info keeps its old
        // data array; only the first dataLength bytes are copied, into info's array if it is big
        // enough.
        info.dataLength = dataLength;
        if (dataLength > 0 && data != null) {
            info.ensureDataCapacity(dataLength);
            System.arraycopy(data, 0, info.data, 0, dataLength);
        }

        // info's extra array may stay longer than the source's after ensureExtraCapacity, so its
        // length does not show how many extra bytes are valid; empty or null source extra data
        // sets info.extraData to null.
        if (extraData != null && extraData.length > 0) {
            info.ensureExtraCapacity(extraData.length);
            System.arraycopy(extraData, 0, info.extraData, 0, extraData.length);
        } else {
            info.extraData = null;
        }
        info.sampleRate = sampleRate;
        info.channelCount = channelCount;
        return info;
    }

    /**
     * 获取采样率
     *
     * @return 所占采样率
     */
    public int getSampleRate() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78878);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sampleRate;
    }

    /**
     * 获取通道个数
     *
     * @return 通道个数
     */
    public int getChannelCount() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78880);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return channelCount;
    }

    /**
     * 设置数据格式
     *
     * @param sampleRate   采样率
     * @param channelCount 通道数
     */
    public boolean setFormat(int sampleRate, int channelCount) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{sampleRate, channelCount}, this, 78876);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only negatives are rejected, so a rate or channel count of 0 is accepted;
        // setFormat(48000, -1) returns false and changes neither field.
        if (sampleRate < 0 || channelCount < 0) {
            return false;
        }
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        return true;
    }

    public void ensureExtraCapacity(int capacity) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[59] & 1) > 0
                && SwordProxy.proxyOneArg(capacity, this, 78873).isSupported) {
            return;
        }
        // Same grow-only rule as ensureDataCapacity: a new zero-filled array replaces the old one
        // and its bytes are lost.
        if (extraData == null || extraData.length < capacity) {
            extraData = new byte[capacity];
        }
    }
}
