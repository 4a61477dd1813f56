// Stand-in for the WNS SDK's client factory (its obfuscated name): hands out the process's WNS client.
package com.tencent.wns.client.inte;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;

public class d {

    /** The last WNS client built in this process, or a new one on a default Client. */
    public static synchronized WnsService a() {
        if (WnsClient.Instance == null) {
            new WnsClient(new Client());
        }
        return WnsClient.Instance;
    }
}
