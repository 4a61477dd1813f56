package com.tencent.qqmusic.mediaplayer.upstream;

/**
 * A piece of the stream to load: from byte {@code start}, {@code length} bytes (-1 up to the end).
 */
public class Chunk {

    public final int tag;
    public final long start;
    public final long length;

    public Chunk(int tag, long start, long length) {
        this.tag = tag;
        this.start = start;
        this.length = length;
    }

    @Override
    public String toString() {
        return "Chunk{tag=" + tag + ", start=" + start + ", length=" + length + "}";
    }
}
