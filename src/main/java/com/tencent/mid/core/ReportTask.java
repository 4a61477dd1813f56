/*
 * A Runnable that passes its event and callback to the owning RequestManager's sendRequest, so the
 * send runs on whichever thread executes the task.
 */
package com.tencent.mid.core;

import com.tencent.mid.api.MidCallback;

class ReportTask implements Runnable {

    final RequestManager owner;
    final BaseEvent request;
    final MidCallback callback;

    ReportTask(RequestManager manager, BaseEvent event, MidCallback c) {
        this.owner = manager;
        this.request = event;
        this.callback = c;
    }

    @Override
    public void run() {
        this.owner.sendRequest(request, callback);
    }
}
