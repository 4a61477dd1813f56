// Stand-in for the ThumbPlayer SDK's exception for a native library that failed to load.
package com.tencent.thumbplayer.api.exception;

public class TPLoadLibraryException extends Exception {
    public TPLoadLibraryException(String message) {
        super(message);
    }
}
