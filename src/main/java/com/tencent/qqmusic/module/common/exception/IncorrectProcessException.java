package com.tencent.qqmusic.module.common.exception;

/**
 * Thrown when a component that may only be used in one process (for example the main process) is
 * reached from another process.
 */
public class IncorrectProcessException extends RuntimeException {

    public IncorrectProcessException() {
        super();
    }

    public IncorrectProcessException(String message) {
        super(message);
    }
}
