package com.evsaro.network;

/**
 * One transport of {@link NetTask}s (HTTP, HTTPS): sends a task and reports its end to its
 * {@link TaskObserver}.
 */
public interface NetworkImpl {
    /** 1 for HTTP, 2 for HTTPS. */
    int getProtocol();

    void sendTask(NetTask aTask);

    void doCancel();
}
