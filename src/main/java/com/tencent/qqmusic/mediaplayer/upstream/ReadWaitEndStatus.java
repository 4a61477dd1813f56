package com.tencent.qqmusic.mediaplayer.upstream;

/**
 * How a read that had to wait for data ended: the data arrived, the wait timed out, or loading
 * stopped (error, cancel or end of stream) before the data was there.
 */
public enum ReadWaitEndStatus {
    STATUS_SUCCESS,
    STATUS_TIME_OUT,
    STATUS_LOAD_STOPPED
}
