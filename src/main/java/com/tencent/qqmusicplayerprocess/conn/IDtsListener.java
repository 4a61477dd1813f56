package com.tencent.qqmusicplayerprocess.conn;

import android.os.RemoteException;

/**
 * Told of the DTS manager's messages (a message code and whether it succeeded).
 */
public interface IDtsListener {
    void onDtsMessage(int message, Boolean success) throws RemoteException;
}
