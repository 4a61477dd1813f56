/*
 * Serves an unencrypted local file as a seekable input stream. open resets the parent's position
 * and then opens a read-only RandomAccessFile. readFromSource seeks only when the requested
 * position differs from the tracked one, and close releases the file once. The parent
 * InputStreamDataSource keeps the position and calls readFromSource and skipFromSource, while the
 * size comes from File.length(). Each method first lets SwordProxy answer when its SwordSwitches
 * bit is set.
 */
package com.tencent.qqmusic.common.id3;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 非加密文件输入流数据源
 */
public class FileInputStreamDataSource extends InputStreamDataSource {

    @NonNull
    private final File sourceFile;

    /**
     * Null until open succeeds. readFromSource and skipFromSource dereference it, so both require
     * a successful open first.
     */
    private RandomAccessFile randomAccessFile;

    /**
     * True only between a successful open and the next close, and it guards against a double open
     * and a double close.
     */
    private boolean isOpen = false;

    public FileInputStreamDataSource(@NonNull File sourceFile) {
        this.sourceFile = sourceFile;
    }

    @Override
    public int readFromSource(long currentPos, long targetPos, byte[] buffer, int offset, int length) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[478] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{currentPos, targetPos, buffer, offset, length}, this, 48632);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The seek is skipped for sequential reads, where the tracked position already equals the
        // file pointer. For example, after 100 bytes are read from 0, a read at 100 goes straight
        // to read.
        if (currentPos != targetPos) {
            randomAccessFile.seek(targetPos);
        }
        // Returns -1 at end of file, as RandomAccessFile.read does, and may return fewer than
        // length bytes near the end.
        return randomAccessFile.read(buffer, offset, length);
    }

    @Override
    public long skipFromSource(long count) throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[479] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(count, this, 48639);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // skipBytes may skip fewer bytes than asked, for example near the end of the file. The
        // returned count is what the parent adds to its position.
        return randomAccessFile.skipBytes((int) count);
    }

    @Override
    public void close() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[479] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 48636).isSupported) {
            return;
        }
        // The flag is cleared before the file is closed, so a second close does nothing even if
        // the first one threw. The finally block still runs the parent close when closing the file
        // fails.
        if (isOpen) {
            isOpen = false;
            try {
                randomAccessFile.close();
            } finally {
                super.close();
            }
        }
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[479] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48635);
            if (proxyResult.isSupported) {
                return (AudioFormat.AudioType) proxyResult.result;
            }
        }
        return FormatDetector.getAudioType(this);
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[479] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48634);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Reports the full length of the file on disk, not the remaining bytes, and File.length
        // gives 0 for a missing file.
        return sourceFile.length();
    }

    @Override
    public void open() throws IOException {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[478] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 48626).isSupported) {
            return;
        }
        // A second open call is ignored, so the position is not reset and no extra file handle is
        // created. The flag is set only after the file is opened, so if the RandomAccessFile
        // constructor throws, a later open call tries again.
        if (!isOpen) {
            super.open();
            try {
                randomAccessFile = new RandomAccessFile(sourceFile, "r");
            } catch (IOException e) {
                // If the file cannot be opened, the parent close runs to undo the parent open
                // before the exception is rethrown.
                super.close();
                throw e;
            }
            isOpen = true;
        }
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[479] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48640);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The (fis) prefix tells this plain-file source apart from other sources when the object
        // is printed.
        return "(fis)" + sourceFile.getAbsolutePath();
    }

}
