// Stand-in for the TVK video player's CGI callback for a media url (vodcgi.MediaUrlCallback): the video info found, or the failure; a cancelled callback is told nothing more.
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class MediaUrlCallback {
    private volatile boolean cancelled;

    public abstract void onSuccess(int id, VideoInfo video);

    public abstract void onFailure(int id, int sdkErrCode, int detailErrCode, String errDesc, Throwable e);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
