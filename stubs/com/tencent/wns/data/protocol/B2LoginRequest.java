// Stand-in for the WNS SDK (com.tencent.wns): the request that logs an account in and gets its B2 ticket.
package com.tencent.wns.data.protocol;

public class B2LoginRequest extends ProtocolRequest {
    public B2LoginRequest(long uin, String uid) {
        super(uin, uid, "wns.login", 0);
    }
}
