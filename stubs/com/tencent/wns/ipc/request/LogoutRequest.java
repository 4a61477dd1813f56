// Stand-in for the WNS SDK (com.tencent.wns): a client's logout request.
package com.tencent.wns.ipc.request;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteRequest;

public class LogoutRequest extends RemoteRequest {
    private static final String KEY_UIN = "ipc.logout.uin";
    private static final String KEY_UID = "ipc.logout.uid";
    private static final String KEY_NOTIFY_SERVER = "ipc.logout.notify.server";
    private static final String KEY_FROM_USER = "ipc.logout.from.user";

    public LogoutRequest(long uin, String uid, boolean notifyServer, boolean fromUser) {
        data.putLong(KEY_UIN, uin);
        data.putString(KEY_UID, uid);
        data.putBoolean(KEY_NOTIFY_SERVER, notifyServer);
        data.putBoolean(KEY_FROM_USER, fromUser);
    }

    public LogoutRequest(Bundle data) {
        super(data);
    }

    /** Whether the server is told of the logout. */
    public boolean isNotifyServer() {
        return data.getBoolean(KEY_NOTIFY_SERVER);
    }
}
