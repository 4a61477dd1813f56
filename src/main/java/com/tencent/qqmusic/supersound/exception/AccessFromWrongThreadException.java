package com.tencent.qqmusic.supersound.exception;

/**
 * An effect chain was used from another thread than the one that began its native session.
 */
public class AccessFromWrongThreadException extends RuntimeException {

    public AccessFromWrongThreadException(String message) {
        super(message);
    }
}
