// Stand-in for the WNS SDK (com.tencent.wns): the bound uid and push uid of the servants' user.
package com.tencent.wns.service.biz;

public class BizUserState {
    public static volatile String uid;

    public static volatile String pushUid;
}
