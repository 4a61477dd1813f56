package com.tencent.qqmusicplayerprocess.conn;

/**
 * A request's callback as the pad screens name it: the connection service's
 * {@link OnResultListener}, so it is handed to IConnection.sendRequest as is.
 */
public interface ResponseCallback extends OnResultListener {
}
