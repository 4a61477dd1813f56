package com.tencent.qqmusic.component.id3parser;

import java.io.IOException;

/**
 * A read returned fewer (or more) bytes than the parser needed at that point of the file.
 */
public class WrongReadLengthException extends IOException {

    public WrongReadLengthException(int expected, int actual) {
        super("wrong read length: expected " + expected + ", got " + actual);
    }
}
