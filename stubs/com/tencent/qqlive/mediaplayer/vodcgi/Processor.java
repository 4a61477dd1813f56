// Stand-in for the TVK video player's CGI step (vodcgi.Processor): one request on loopj's AsyncHttpClient, its input and the callback told its output; with no getvinfo service here a run fails through its callback.
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.loopj.android.http.AsyncHttpClient;

public abstract class Processor<I, O> {
    /** The failure's code: the CGI service is not here. */
    public static final int ERR_NO_SERVICE = -1;

    protected final int playerId;
    protected final AsyncHttpClient client;
    private ServiceCallback<O> serviceCallback;
    private I input;
    private volatile boolean cancelled;

    protected Processor(int playerId, AsyncHttpClient client, ServiceCallback<O> serviceCallback) {
        this.playerId = playerId;
        this.client = client;
        this.serviceCallback = serviceCallback;
    }

    public void setServiceCallback(ServiceCallback<O> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public ServiceCallback<O> getServiceCallback() {
        return serviceCallback;
    }

    public void setInput(I input) {
        this.input = input;
    }

    public void execute() {
        ServiceCallback<O> callback = serviceCallback;
        if (cancelled || callback == null || callback.isCancelled()) {
            return;
        }
        callback.onFailure(playerId, ERR_NO_SERVICE, ERR_NO_SERVICE, "no CGI service for " + getClass().getSimpleName(), null);
    }

    public boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        return true;
    }
}
