/*
 * Provides a readable audio source that tracks its own read position and open state, while
 * subclasses supply the raw open, close, read, seek and skip primitives. Every read path goes
 * through readAt, which passes both the tracked and the requested position to readFrom and then
 * moves position to the end of what was read. open and close keep the opened flag and reset
 * position to 0, and seek and skip update position only after their primitive returns. Each method
 * first offers the call to SwordProxy when a switch bit is set and returns the proxy's result if
 * it reports support.
 */
package com.tencent.qqmusic.component.id3parser.sourcereader;

import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.EOFException;
import java.io.IOException;

/**
 * 音频解析的原始类
 *
 */
public abstract class IAudioStream implements IStream {
    
    /**
     * Offset just past the last byte read, sought or skipped; both open and close reset it to 0.
     */
    private long position;
    /**
     * One-byte buffer reused by read() so each single-byte read does not allocate.
     */
    private byte[] singleByte;
    /**
     * Guards open and close so closeStream runs only for a stream that is open, and a second open
     * closes first.
     */
    private boolean opened;

    public IAudioStream() {
        opened = false;
        singleByte = new byte[1];
    }

    @Override
    public void readFully(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1217] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{buffer, Integer.valueOf(byteOffset), Integer.valueOf(byteCount)}, this, 76944).isSupported) {
                return;
            }
        }
        // Reads from the current position until byteCount bytes arrive. Reaching the end first is
        // logged and throws EOFException.
        int total = 0;
        // Example: asking for 100 bytes when the first readAt returns 60 leads to a second call at
        // offset byteOffset+60 for the remaining 40.
        while (total < byteCount) {
            int read = readAt(position, buffer, byteOffset + total, byteCount - total);
            // A result of 0 counts as end of data too, which keeps the loop from spinning when no
            // bytes arrive.
            if (read <= 0) {
                LogUtil.logger.error("IAudioStream", new StringBuilder().append("[read2] read=").append(total).append(" want=").append(byteCount).toString());
                throw new EOFException(new StringBuilder().append("read=").append(total).append(" want=").append(byteCount).toString());
            }
            total += read;
        }
    }

    public abstract void closeStream() throws IOException;

    public final void close() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1217] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76937).isSupported) {
                return;
            }
        }
        // closeStream runs before the flag and position are cleared, so if it throws, the stream
        // still counts as open.
        if (opened) {
            closeStream();
            opened = false;
            position = 0L;
            LogUtil.logger.info("IAudioStream", "[close] this=%s", new Object[]{toString()});
            return;
        }
        LogUtil.logger.warn("IAudioStream", new StringBuilder().append("[close] already closed ").append(toString()).toString());
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1218] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76946);
                if (result.isSupported) {
                    return ((Long) result.result).longValue();
                }
            }
        }
        // Base default of 0; DefaultFileStream overrides it with the file length.
        return 0L;
    }

    public abstract void openStream() throws IOException;

    public final void open() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1216] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76932).isSupported) {
                return;
            }
        }
        if (!opened) {
            // The size is read before openStream, so it must not depend on the stream being open.
            LogUtil.logger.info("IAudioStream", "[open] open size=%d, this=%s", new Object[] {Long.valueOf(getSize()), toString()});
        } else {
            // Reopening goes through close, which resets position and calls closeStream before the
            // new openStream.
            close();
            LogUtil.logger.warn("IAudioStream", new StringBuilder().append("[open] already opened & reopen ").append(toString()).toString());
        }
        openStream();
        // opened and position are set only after openStream returns, so a failed open leaves the
        // stream marked closed.
        opened = true;
        position = 0L;
    }

    @Override
    public final byte read() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1217] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76941);
                if (result.isSupported) {
                    return ((Byte) result.result).byteValue();
                }
            }
        }
        // Reads from the tracked position, and readAt advances position past the byte.
        readAt(position, singleByte, 0, 1);
        return singleByte[0];
    }

    public abstract int readFrom(long currentPos, long targetPos, byte[] buffer, int offset, int count) throws IOException;

    public final int readAt(long targetPos, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1217] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(targetPos), buffer, Integer.valueOf(byteOffset), Integer.valueOf(byteCount)}, this, 76940);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // Giving readFrom the current position lets a subclass skip seeking when targetPos equals
        // it.
        int size = readFrom(position, targetPos, buffer, byteOffset, byteCount);
        // Example: reading 50 bytes at targetPos 100 leaves position at 150, so the next plain
        // read continues from there.
        position = targetPos + size;
        return size;
    }

    public abstract void seekStream(long seek_pos) throws IOException;

    @Override
    public final void seek(long newPosition) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1218] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(newPosition), this, 76949).isSupported) {
                return;
            }
        }
        // The primitive runs first, so if it throws, position keeps its old value.
        seekStream(newPosition);
        position = newPosition;
    }

    public abstract long skipBytes(long n) throws IOException;

    @Override
    public final long skip(long byteCount) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1218] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(byteCount), this, 76948);
                if (result.isSupported) {
                    return ((Long) result.result).longValue();
                }
            }
        }
        long size = skipBytes(byteCount);
        // Moves by the count actually skipped, which can be less than byteCount.
        position += size;
        return size;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1217] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{buffer, Integer.valueOf(byteOffset), Integer.valueOf(byteCount)}, this, 76943);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // A single readAt, so it may return fewer bytes than asked; readFully is the variant that
        // loops until the count is met.
        return readAt(position, buffer, byteOffset, byteCount);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1218] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(buffer, this, 76947);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // Tries to fill the whole array from the current position in one call.
        return readAt(position, buffer, 0, buffer.length);
    }
}
