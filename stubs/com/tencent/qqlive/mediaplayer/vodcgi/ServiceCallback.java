// Stand-in for the TVK video player's CGI callback with a result (vodcgi.ServiceCallback): the processed response, or the failure.
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class ServiceCallback<O> extends ServiceCallbackBase {
    public abstract void onSuccess(int id, O res);
}
