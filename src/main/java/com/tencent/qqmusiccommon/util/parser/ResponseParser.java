package com.tencent.qqmusiccommon.util.parser;

/**
 * Base of the pad's JSON answer parsers: a subclass registers its keys on the reader and reads
 * typed values with the decode helpers of Response.
 */
public abstract class ResponseParser extends Response {

    public ResponseParser() {
        super(new JsonReader());
    }

    public void parse(byte[] data) {
        reader.parse(data);
    }
}
