package com.evsaro.network;

/**
 * Hears what a {@link NetworkImpl} receives for a task: each block as it comes (when the task
 * asks for it) and the task's end with its bytes and error code (0 on success).
 */
public interface TaskObserver {
    void onNewData(NetTask aTask, byte[] aData, int aReceived, int aTotal);

    void onResult(NetTask aTask, byte[] aData, int aErrorCode);
}
