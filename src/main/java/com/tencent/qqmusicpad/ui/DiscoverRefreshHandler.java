/*
 * Its looper is the creating thread's, since none is passed to the constructor.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;

/** The voice search's answer (OnlineSearchManager, message 4): searches the words it heard. */
class DiscoverRefreshHandler extends Handler {

    private final DiscoverView view;

    DiscoverRefreshHandler(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored; results and whether they are final are read from the shared
        // search manager when the message is handled, not carried in it.
        if (msg.what == 4) {
            OnlineSearchManager manager = (OnlineSearchManager) AppContainer.getInstance(26);
            view.handleSearchResults(manager.getResults(), manager.isFinal());
        }
    }
}
