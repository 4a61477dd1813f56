package com.tencent.mid.core;

/**
 * Checks that the MID server answers, by sending it an event.
 */
class ServerChecker {
    private final RequestManager requestManager;

    ServerChecker(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    void check(BaseEvent event) {
        new Thread(new ReportTask(requestManager, event, new ServerCheckCallback(this))).start();
    }
}
