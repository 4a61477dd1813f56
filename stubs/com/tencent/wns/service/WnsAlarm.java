// Stand-in for the WNS SDK (com.tencent.wns): the service's keep-alive alarm; this build starts none, so stop has nothing to cancel.
package com.tencent.wns.service;

public class WnsAlarm {
    public static void stop() {
    }
}
