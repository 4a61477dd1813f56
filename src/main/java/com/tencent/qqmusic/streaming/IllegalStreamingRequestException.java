/*
 * Checked exception for streaming requests that cannot be built or that the server rejects, with
 * an optional message and cause.
 */
package com.tencent.qqmusic.streaming;

public class IllegalStreamingRequestException extends Exception {
    public IllegalStreamingRequestException() {
    }

    public IllegalStreamingRequestException(String message) {
        super(message);
    }

    public IllegalStreamingRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
