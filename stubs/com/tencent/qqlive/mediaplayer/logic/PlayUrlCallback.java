// Stand-in for the TVK video player manager's play url callback (PlayUrlCallback, split out of the manager): the callback of a url request made through a proxy facade.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.httpproxy.api.PlayCallback;
import com.tencent.httpproxy.api.ProxyFacade;

public class PlayUrlCallback implements PlayCallback {
    private final MediaPlayerManager manager;
    private final ProxyFacade facade;

    public PlayUrlCallback(MediaPlayerManager manager, ProxyFacade facade) {
        this.manager = manager;
        this.facade = facade;
    }
}
