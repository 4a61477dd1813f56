package com.tencent.qqmusic.supersound.exception;

/**
 * A call into the sound engine returned an error code.
 */
public class NativeRetErrorException extends Exception {

    private final int ret;

    public NativeRetErrorException(String message) {
        this(message, 0);
    }

    public NativeRetErrorException(String message, int ret) {
        super(message + ", ret=" + ret);
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
