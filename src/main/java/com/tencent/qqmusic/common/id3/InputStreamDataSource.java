/*
 * Adapts a positioned data source to java.io.InputStream and to the readAt method of IDataSource.
 * Subclasses supply readFromSource and skipFromSource, and this class keeps the current position.
 * read(), read(byte[]) and read(byte[], int, int) all end in readAt at the current position, while
 * skip advances the position by the bytes skipped. open resets the position to zero, and
 * @CallSuper marks that overriding subclasses must call it. Each method first lets SwordProxy
 * answer when its SwordSwitches bit is set.
 */
package com.tencent.qqmusic.common.id3;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public abstract class InputStreamDataSource extends InputStream implements IDataSource {

    /**
     * One-byte buffer that each read() call reuses.
     */
    private final byte singleByteBuffer[] = new byte[1];

    /**
     * Offset of the next byte in the source. Only successful reads and skips advance it, and open
     * resets it to 0.
     */
    private long position;

    public abstract int readFromSource(long currentPos, long targetPos, byte[] buffer, int offset, int length) throws IOException;

    public abstract long skipFromSource(long count) throws IOException;

    @Override
    public int available() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[481] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48655);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Computes the bytes left as size minus position, narrowed to int. For example, size 5000
        // at position 1200 gives 3800.
        return (int) (getSize() - position);
    }

    @CallSuper
    @Override
    public void open() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[480] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 48643).isSupported) {
            return;
        }
        position = 0;
    }

    @CallSuper
    @Override
    public int read() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[481] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48649);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int result = read(singleByteBuffer, 0, singleByteBuffer.length);
        // A negative result, meaning end of stream, is passed on unchanged.
        if (result < 0) {
            return result;
        } else {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255. A byte of 0xFF
            // therefore returns 255 and cannot be mistaken for end of stream.
            return singleByteBuffer[0] & 0xFF;
        }
    }

    @CallSuper
    @Override
    public int read(@NonNull byte[] b) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[480] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(b, this, 48646);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return read(b, 0, b.length);
    }

    @CallSuper
    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[480] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{b, off, len}, this, 48645);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return readAt(position, b, off, len);
    }

    @Override
    public int readAt(long pos, byte[] b, int off, int len) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[481] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pos, b, off, len}, this, 48653);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The subclass receives both the tracked and the requested position, which lets it skip
        // the seek when they match. position moves to pos plus result only when bytes were read,
        // and at end of stream or on a 0-byte read it keeps its old value. For example, pos 200
        // returning 50 sets position to 250.
        int result = readFromSource(position, pos, b, off, len);
        if (result > 0) {
            position = pos + result;
        }
        return result;
    }

    @CallSuper
    @Override
    public long skip(long n) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[480] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(n, this, 48647);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Only a positive skip count moves the position.
        long result = skipFromSource(n);
        if (result > 0) {
            position += result;
        }
        return result;
    }
}
