/*
 * Receives per-task outcomes: completion, an error with an integer code, an automatic retry, or
 * cancellation.
 */
package com.tencent.qqmusicpad.common.socket;

public interface SocketTaskManagerListener
{
    void onTaskComplete(final SocketTask task);

    void onTaskError(final SocketTask task, int errorCode);

    void onTaskAutoRetry(final SocketTask task);

    void onTaskCancel(final SocketTask task);
}
