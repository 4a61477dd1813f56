/*
 * Reads an in-memory byte array as bit fields, taking bits from each byte lowest bit first while
 * tracking a byte cursor, a bit offset within that byte and a count of bytes consumed. setBuffer
 * or setBufferRange must run before any read, since they install the array and reset the cursors.
 * readBytes is built on readBits, so byte reads work from any bit offset. Each public method first
 * checks a bit in SwordSwitches.switches7 and, when it is set, may let SwordProxy handle the call.
 */
package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 对数据流进行包装，支持访问bit
 */
public class Buffer {

    /**
     * 数据缓存
     */
    byte[] data;

    /**
     * 当前读取到的字节位置
     */
    int bytePos = 0;

    /**
     * 当前字节的读取到的bit位置
     */
    int bitPos = 0;


    /**
     * 总共已读取的字节数
     */
    int bytesRead = 0;

    /**
     * 可读取的字节数
     */
    int limit = 0;

    public byte[] getData() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1170] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76567);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        return data;
    }

    /**
     * Entry n keeps the low n bits, so valid bit counts run from 0 to 32; any other count throws
     * from the array lookup.
     */
    private static final int bitMasks[] = {
            // 0 bit
            0x00000000,
            // 1 bit
            0x00000001, 0x00000003, 0x00000007, 0x0000000F,
            // 5 bits
            0x0000001F, 0x0000003F, 0x0000007F, 0x000000FF,
            // 9 bits
            0x000001FF, 0x000003FF, 0x000007FF, 0x00000FFF,
            // 13 bits
            0x00001FFF, 0x00003FFF, 0x00007FFF, 0x0000FFFF,
            // 17 bits
            0x0001FFFF, 0x0003FFFF, 0x0007FFFF, 0x000FFFFF,
            // 21 bits
            0x001FFFFF, 0x003FFFFF, 0x007FFFFF, 0x00FFFFFF,
            // 25 bits
            0x01FFFFFF, 0x03FFFFFF, 0x07FFFFFF, 0x0FFFFFFF,
            // 29 bits
            0x1FFFFFFF, 0x3FFFFFFF, 0x7FFFFFFF, 0xFFFFFFFF};

    /**
     * 从缓存中读取指定bit长度的值
     *
     * @param bits 读取的bit长度
     * @return 读取的数据，如果数据不足则返回-1
     */
    public int readBits(int bits) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1170] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bits, this, 76561);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int output;

        int mask = bitMasks[bits];

        // Counts the whole bytes the cursor will move: with bitPos 3 and bits 7, (7+3)/8 = 1 byte,
        // and bitPos ends at 10&7 = 2.
        int octetOffset = (bits + bitPos) / 8;

        // 判断缓存中的数据是否足够
        if (bytesRead + 4 >= limit) {
            // (bits + bitPos - 1)/8 is the index of the last byte touched; if that lies at or past
            // limit, the cursors still advance as if the bits were read, and -1 is returned.
            if ((bits + bitPos - 1) / 8 + bytesRead >= limit) {
                // 数据不够
                bytePos = bytePos + octetOffset;
                bytesRead = bytesRead + octetOffset;
                bitPos = (bits + bitPos) & 7;
                return -1;
            }
        }

        // Later bytes are shifted in above the bits left in the current one: for bitPos 3 and bits
        // 7, the top five bits of data[bytePos] are joined by the low two bits of the next byte,
        // shifted left by 5.
        output = (data[bytePos] & 0xff) >>> bitPos;

        if (bits + bitPos > 8) {
            output |= (0xff & data[bytePos + 1]) << (8 - bitPos);
            if (bits + bitPos > 16) {
                output |= (0xff & data[bytePos + 2]) << (16 - bitPos);
                if (bits + bitPos > 24) {
                    output |= (0xff & data[bytePos + 3]) << (24 - bitPos);
                    if (bits + bitPos > 32) {
                        if (bitPos != 0) {
                            output |= (0xff & data[bytePos + 4]) << (32 - bitPos);
                        }
                    }
                }
            }
        }

        output &= mask;

        bytePos = bytePos + octetOffset;
        bytesRead = bytesRead + octetOffset;
        bitPos = (bits + bitPos) & 7;
        return output;
    }

    /**
     * 逐字节读取指定数量的数据
     */
    public void readBytes(byte[] buf, int numBytes) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1168] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{buf, numBytes}, this, 76550).isSupported) {
            return;
        }
        // Each result of readBits(8) is narrowed to a byte, so a shortfall's -1 is stored as 0xFF;
        // buf must hold at least numBytes entries.
        int i = 0;
        while (numBytes-- != 0) {
            buf[i++] = (byte) readBits(8);
        }
    }

    /**
     * 设置数据缓存
     *
     * @param p_data 数据缓存
     * @param p_size 数据缓存大小
     */
    public void setBuffer(byte[] p_data, int p_size) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1169] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{p_data, p_size}, this, 76553).isSupported) {
            return;
        }
        setBufferRange(p_data, 0, p_size);
    }

    public void setBufferRange(byte[] p_data, int p_offset, int p_size) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1169] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{p_data, p_offset, p_size}, this, 76554).isSupported) {
            return;
        }
        // limit counts bytes from p_offset, not from the array start, and the array is kept by
        // reference, so later writes to it show up in reads.
        bytePos = p_offset;
        data = p_data;
        bitPos = 0;
        bytesRead = 0;
        limit = p_size;
    }

}
