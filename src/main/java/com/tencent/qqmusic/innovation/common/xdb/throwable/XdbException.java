package com.tencent.qqmusic.innovation.common.xdb.throwable;

/**
 * A wrong table setup or use of the database layer.
 */
public class XdbException extends RuntimeException {

    public XdbException(String message) {
        super(message);
    }
}
