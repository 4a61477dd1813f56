package com.tencent.qqmusic.innovation.common.xdb.throwable;

/**
 * A table upgrade would add a primary-key or generated-id column, which ALTER TABLE can't do.
 */
public class XdbPrimaryKeyChangeException extends Exception {

    public XdbPrimaryKeyChangeException(String message) {
        super(message);
    }
}
