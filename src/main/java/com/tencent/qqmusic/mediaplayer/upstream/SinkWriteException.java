package com.tencent.qqmusic.mediaplayer.upstream;

import java.io.IOException;

/**
 * Writing loaded data to its sink (the buffer file) failed.
 */
public class SinkWriteException extends IOException {

    public SinkWriteException(String msg) {
        super(msg);
    }
}
