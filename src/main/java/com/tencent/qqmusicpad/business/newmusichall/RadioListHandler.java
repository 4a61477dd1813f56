/*
 * Updates row states in the radio list adapter from messages: what 1 applies state 2 with id -1,
 * and 2 and 3 apply states 3 and 1 to the radio id carried in obj.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;
import android.os.Message;

class RadioListHandler extends Handler {
    final MusicHallsView musicHallsView;

    RadioListHandler(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void handleMessage(Message message) {
        // Messages that arrive before the adapter exists are dropped, not queued.
        if (this.musicHallsView.mRadioListAdapter == null) {
            return;
        }
        switch (message.what) {
            case 1:
                musicHallsView.mRadioListAdapter.updateRadioState(-1L, 2);
                break;
            case 2:
                // obj must be a Long here and in case 3, or the cast throws inside the handler.
                musicHallsView.mRadioListAdapter.updateRadioState((Long) message.obj, 3);
                break;
            case 3:
                musicHallsView.mRadioListAdapter.updateRadioState((Long) message.obj, 1);
                break;
        }
    }
}
