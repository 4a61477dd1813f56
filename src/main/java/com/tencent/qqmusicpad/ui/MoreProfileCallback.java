/*
 * Turns a profile reply from the player process into screen state. Only result code 200 with
 * non-null data is used; the data is parsed on the callback's thread, and message 1 on the UI
 * handler then redraws the screen on its looper.
 */
package com.tencent.qqmusicpad.ui;

import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.conn.ResponseListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

/** The user's profile answer (cid 316): read as the screen reads it, then the screen redrawn. */
class MoreProfileCallback extends ResponseListener {

    private final MoreViewNew view;

    MoreProfileCallback(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onResult(int arg1, int resultCode, int arg3, ResponseMsg responseMsg) throws RemoteException {
        if (resultCode == 200 && responseMsg != null && responseMsg.getData() != null) {
            view.parseFanList(responseMsg.getData());
            view.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleState(int state) throws RemoteException {
    }
}
