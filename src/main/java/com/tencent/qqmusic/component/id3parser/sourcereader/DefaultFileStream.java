/*
 * Reads an audio source from a local file through a read-only RandomAccessFile, supplying the
 * primitive open, close, read, seek and skip operations that IAudioStream wraps to track its own
 * position. Each method first checks a bit in SwordSwitches.switches7; when that bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned instead of the file
 * operation.
 */
package com.tencent.qqmusic.component.id3parser.sourcereader;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 默认的文件流处理类
 *
 */
public class DefaultFileStream extends IAudioStream {

    /**
     * The path is fixed at construction; getSize and toString use it without the file being
     * opened.
     */
    protected final File file;
    /**
     * Stays null until openStream runs, so closeStream, readFrom, seekStream and skipBytes need an
     * earlier openStream.
     */
    private RandomAccessFile randomAccessFile;

    public DefaultFileStream(File file) {
        this.file = file;
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1215] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76927);
                if (result.isSupported) {
                    return ((Long) result.result).longValue();
                }
            }
        }
        // File.length reports 0 for a missing file, so a missing file shows size 0 here before
        // openStream throws.
        return file.length();
    }

    @Override
    public void closeStream() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1215] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76926);
                if (result.isSupported) {
                    return;
                }
            }
        }
        randomAccessFile.close();
    }

    @Override
    public void openStream() throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1215] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76925);
                if (result.isSupported) {
                    return;
                }
            }
        }
        // Mode "r" opens read-only and throws FileNotFoundException if the file is missing;
        // calling this again replaces the previous handle without closing it here.
        randomAccessFile = new RandomAccessFile(file, "r");
    }

    @Override
    public int readFrom(long currentPos, long targetPos, byte[] buffer, int offset, int count) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1216] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { Long.valueOf(currentPos), Long.valueOf(targetPos), buffer, Integer.valueOf(offset), Integer.valueOf(count) }, this, 76930);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // Seeks only when the requested offset differs from the tracked one, so sequential reads
        // skip the seek call.
        if (currentPos != targetPos) {
            randomAccessFile.seek(targetPos);
        }
        // May return fewer than count bytes, and returns -1 at end of file.
        return randomAccessFile.read(buffer, offset, count);
    }

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1216] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76931);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
        }
        // This text is what IAudioStream writes into its open and close log lines.
        return "(fis)" + file.getAbsolutePath();
    }

    @Override
    public void seekStream(long seek_pos) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1215] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(seek_pos), this, 76928);
                if (result.isSupported) {
                    return;
                }
            }
        }
        randomAccessFile.seek(seek_pos);
    }

    @Override
    public long skipBytes(long n) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1216] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(n), this, 76929);
                if (result.isSupported) {
                    return ((Long) result.result).longValue();
                }
            }
        }
        // RandomAccessFile.skipBytes takes an int, so n is narrowed; it returns the count actually
        // skipped, which stops at end of file.
        return randomAccessFile.skipBytes((int) n);
    }
}
