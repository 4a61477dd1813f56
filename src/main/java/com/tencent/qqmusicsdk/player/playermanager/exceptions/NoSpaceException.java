package com.tencent.qqmusicsdk.player.playermanager.exceptions;

import java.io.IOException;

/**
 * The storage holding the buffer file has no space left.
 */
public class NoSpaceException extends IOException {

    private final String path;

    public NoSpaceException(String path) {
        super("no space left for " + path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
