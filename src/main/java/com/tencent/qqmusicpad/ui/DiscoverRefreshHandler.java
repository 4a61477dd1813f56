package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.online.OnlineManager2;

/** The voice search's answer (OnlineManager2, message 4): searches the words it heard. */
class DiscoverRefreshHandler extends Handler {

    private final DiscoverView view;

    DiscoverRefreshHandler(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            OnlineManager2 manager = (OnlineManager2) AppContainer.getInstance(26);
            view.handleSearchResults(manager.getResults(), manager.isFinal());
        }
    }
}
