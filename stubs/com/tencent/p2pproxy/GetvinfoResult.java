// Stand-in for the P2P video proxy's video info result (a native object in the SDK), made from the reference the proxy passes.
package com.tencent.p2pproxy;

import com.tencent.httpproxy.b.d;

public class GetvinfoResult implements d {
    private final Object ref;

    private GetvinfoResult(Object ref) {
        this.ref = ref;
    }

    public static GetvinfoResult fromRefObject(Object ref) {
        return new GetvinfoResult(ref);
    }
}
