package com.tencent.qqmusic.mediaplayer.upstream;

import java.io.IOException;

/**
 * Reading from an upstream source failed; names the source beside the message.
 */
public class SourceReadException extends IOException {

    private final String source;

    public SourceReadException(String msg, String source) {
        super(msg);
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "SourceReadException{msg=" + getMessage() + ", source=" + source + "}";
    }
}
