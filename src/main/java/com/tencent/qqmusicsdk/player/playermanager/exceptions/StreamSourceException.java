/*
 * Checked exception that keeps a source string next to its message.
 */
package com.tencent.qqmusicsdk.player.playermanager.exceptions;

public class StreamSourceException extends Exception {

    private final String source;

    public StreamSourceException(String source, String msg) {
        super(msg);
        this.source = source;
    }

}
