package com.tencent.qqmusicplayerprocess.network;

/**
 * Thrown by {@link ResponseBase#afterDeserialized()} when a parsed response fails its own
 * validation, so the request is reported as an error.
 */
public class ResponseInvalidException extends Exception {
    public ResponseInvalidException(String message) {
        super(message);
    }
}
