// Stand-in for the P2P video proxy's download record (a native object in the SDK).
package com.tencent.p2pproxy;

import com.tencent.httpproxy.a.d;

public class DownloadRecord implements d {

    public static DownloadRecord create() {
        return new DownloadRecord();
    }
}
