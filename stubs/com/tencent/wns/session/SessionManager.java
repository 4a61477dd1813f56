// Stand-in for the WNS SDK (com.tencent.wns): the sessions to the WNS server; no session is made here, so
// nothing is sent and a transfer fails at once.
package com.tencent.wns.session;

import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.ProtocolRequest;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /** The code a transfer fails with: it could not be sent. */
    private static final int ERROR_NOT_SENT = 605;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Whether the request was sent. */
    public boolean send(ProtocolRequest request) {
        return false;
    }

    public void transfer(long uin, String cmd, byte[] buffer, String uid, int seq, int type, int flags, int timeout,
            int retryCount, OnDataSendListener listener, long listenerTimeout) {
        if (listener != null) {
            listener.onDataSendFailed(uin, ERROR_NOT_SENT, com.tencent.wns.data.Error.getErrorMessage(ERROR_NOT_SENT));
        }
    }

    public void logout(long uin, boolean tellServer, boolean clearTicket) {
    }
}
