/*
 * Wraps a known download failure as a checked exception that carries an integer error code.
 */
package com.tencent.qqmusic.common.download;

/**
 * 用来捕获下载过程中的抛出的已知异常
 */
public class DownloadTaskException extends Exception {

    private int errorCode;

    public DownloadTaskException(int errorCode) {
        this.errorCode = errorCode;
    }

}
