// Stand-in for the TVK video player's CGI callback base (vodcgi.ServiceCallbackBase): a failure is told to it; cancelling it cancels the request registered with it.
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class ServiceCallbackBase {
    private volatile boolean cancelled;
    private volatile Processor<?, ?> cancellable;

    public abstract void onFailure(int playerId, int sdkErrCode, int detailErrCode, String errDesc, Throwable e);

    public void setCancellable(Processor<?, ?> processor) {
        cancellable = processor;
    }

    public void cancel() {
        cancelled = true;
        Processor<?, ?> processor = cancellable;
        if (processor != null) {
            processor.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
