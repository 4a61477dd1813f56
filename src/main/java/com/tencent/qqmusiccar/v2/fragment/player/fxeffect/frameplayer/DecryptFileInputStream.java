/*
 * File input stream that decrypts bytes as they are read. Unless a switch proxy answers first,
 * each overridden read reaches the three-argument read, which reads from the file and runs
 * PayProcessor.decrypt over the bytes just read.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer;

import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 读入数据时解密的文件输入流
 */
public class DecryptFileInputStream extends FileInputStream {
    /**
     * One-byte scratch array reused by read(). Since read() is synchronized, two calls never fill
     * it at the same time.
     */
    private byte[] singleByteBuffer = new byte[1];

    public DecryptFileInputStream(String path) throws FileNotFoundException {
        super(path);
    }

    @Override
    public synchronized int read() throws IOException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[348] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36388);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Going through read(byte[]) sends the single byte through the decrypt step too. A count
        // of 0 or -1 is reported as end of stream.
        int count = read(singleByteBuffer);
        if (count <= 0) {
            return -1;
        }
        return singleByteBuffer[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[348] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(b, this, 36389);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[348] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{buffer, offset, length}, this, 36390);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int result = super.read(buffer, offset, length);
        if (result > 0) {
            if (offset > 0) {
                // With a nonzero offset, the read bytes are copied to a fresh array starting at
                // index 0, decrypted there and copied back to the same offset. For example, offset
                // 8 with 100 bytes read touches only buffer[8..107].
                byte[] bufferTemp = new byte[result];
                System.arraycopy(buffer, offset, bufferTemp, 0, result);
                PayProcessor.decrypt(0, bufferTemp, result);
                System.arraycopy(bufferTemp, 0, buffer, offset, result);
            } else {
                // At offset 0 the buffer is decrypted in place, and decrypt's return value is what
                // the caller receives as the byte count.
                return PayProcessor.decrypt(0, buffer, result);
            }
        }
        return result;
    }
}
