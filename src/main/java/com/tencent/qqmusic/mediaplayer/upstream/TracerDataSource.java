package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.IOException;

/**
 * Passes every call on to the wrapped source and keeps count of what was read (reads, bytes and
 * the furthest position), so format detection and the decoders can share one opened source.
 */
public class TracerDataSource implements IDataSource {
    private final IDataSource source;
    private long readCount = 0;
    private long bytesRead = 0;
    private long maxPosition = 0;

    public TracerDataSource(IDataSource source) {
        this.source = source;
    }

    @Override
    public void open() throws IOException {
        source.open();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        int read = source.readAt(position, buffer, offset, size);
        readCount++;
        if (read > 0) {
            bytesRead += read;
            maxPosition = Math.max(maxPosition, position + read);
        }
        return read;
    }

    @Override
    public long getSize() throws IOException {
        return source.getSize();
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return source.getAudioType();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    public IDataSource getSource() {
        return source;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getMaxPosition() {
        return maxPosition;
    }
}
