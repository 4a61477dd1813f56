/*
 * Reads a local file at arbitrary positions through one RandomAccessFile, whose descriptor is also
 * wrapped in a FileInputStream and a BufferedInputStream. The field position tracks the offset of
 * the next byte. readAt reads straight on when a request continues from the last read, skips
 * forward through the buffer for forward jumps, and seeks the file and rebuilds the buffer for
 * backward jumps. open and close return early when already in the requested state, and reads
 * before open return -1.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.mediaplayer.util.StreamUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File data source
 */
public class FileDataSource implements IDataSource {
    private static final String TAG = "FileDataSource";

    /**
     * Path to file
     */
    private final String path;

    /**
     * Is opened
     */
    private boolean opened = false;

    /**
     * Random access file
     */
    private RandomAccessFile file = null;

    /**
     * File input stream
     */
    private FileInputStream fileStream;

    /**
     * Buffered input stream
     */
    private BufferedInputStream bufferedStream;

    /**
     * Last file position
     */
    private long position;

    /***
     * @param path Path to file
     */
    public FileDataSource(String path) {
        // Only stores the path; nothing is opened until open().
        this.path = path;
    }

    @Override
    public void close() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this,
                80307).isSupported) {
            return;
        }

        if (!opened) {
            return;
        }

        // Both streams share the file's descriptor, so they are closed before the file itself.
        if (fileStream != null) {
            fileStream.close();
        }
        if (bufferedStream != null) {
            bufferedStream.close();
        }
        if (file != null) {
            file.close();
            // Nulled so that, after close, getSize returns 0 and readAt returns -1.
            file = null;
        }
        opened = false;
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 80306);
            if (result.isSupported) {
                return (AudioFormat.AudioType) result.result;
            }
        }

        // Recognized from the path rather than through the open streams.
        return AudioRecognition.recognizeAudioType(path);
    }

    @Override
    public long getSize() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 80305);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Returns 0 when not open; readAt treats 0 as an unknown size and skips its bounds check.
        if (file != null) {
            return file.length();
        }
        return 0;
    }

    @Override
    public void open() throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[237] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null,
                this, 80303).isSupported) {
            return;
        }

        if (opened) {
            return;
        }

        opened = true;

        file = new RandomAccessFile(path, "r");
        // A FileInputStream on the same descriptor shares the file pointer, which is why file.seek
        // in readAt changes where this stream reads from.
        fileStream = new FileInputStream(file.getFD());
        bufferedStream = new BufferedInputStream(fileStream);
        // Matches the file pointer of a freshly opened file.
        position = 0;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[237] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{position, buffer, offset, size}, this,
                    80304);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Before open or after close, this returns the same -1 as end of stream.
        if (file == null) {
            return -1;
        }

        long actualSize = getSize();
        // A read starting at or past the end returns -1. For a 1000-byte file, position 1000 is
        // rejected, while position 999 reads one byte.
        if (actualSize > 0 && position >= actualSize) {
            Logger.warn(TAG, "[readAt] read position exceeds actual size! "
                    + "position = " + position + " size = " + size
                    + " actualSize = " + actualSize + "");
            return -1;
        }

        // Sequential reads skip all seek logic.
        if (this.position != position) {
            long seeked = this.position;

            if (seeked > position) {
                // For a backward jump the file is seeked and the buffer replaced, because the old
                // buffer holds bytes from the old offset. For example, going from 1000 back to 200
                // seeks to 200.
                file.seek(position);
                seeked = position;
                bufferedStream = new BufferedInputStream(fileStream);
            } else {
                // seek forward by skipping through the buffered stream
                seeked += StreamUtils.skip(bufferedStream, position - seeked);
            }

            // If the skip fell short, -1 is returned and position is not updated.
            if (seeked != position) {
                return -1;
            }

            this.position = position;
        }

        // A single buffered read may return fewer than size bytes. At end of stream it returns -1
        // and position stays put.
        int n = bufferedStream.read(buffer, offset, size);
        if (n >= 0) {
            this.position += n;
        }
        return n;
    }

    @Override
    public String toString() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[238] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 80309);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // For example, "(fd)/sdcard/a.mp3".
        return "(fd)" + path;
    }
}
