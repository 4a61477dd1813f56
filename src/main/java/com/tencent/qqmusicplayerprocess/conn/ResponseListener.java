package com.tencent.qqmusicplayerprocess.conn;

/**
 * The receiving side of a {@link ResponseCallback}: an {@link OnResultListener.Stub} that the
 * connection service calls back across processes.
 */
public abstract class ResponseListener extends OnResultListener.Stub implements ResponseCallback {
}
