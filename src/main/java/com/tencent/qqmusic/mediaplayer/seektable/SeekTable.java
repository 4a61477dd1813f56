package com.tencent.qqmusic.mediaplayer.seektable;

/** Maps a play time to the byte offset of the encoded stream that holds it. */
public interface SeekTable {
    /** Byte offset for the time in ms, or -1 when the table cannot tell. */
    long seek(long timeMs);
}
