package com.tencent.qqmusicpad.common.socket;

/**
 * {@link SocketTaskManager} listener for SocketTask response
 * 
 */
public interface SocketTaskListener
{
    /**
     * Outcome callbacks for one task. onError carries no error code.
     */
    void onComplete();

    void onError();

    void onCancel();
}
