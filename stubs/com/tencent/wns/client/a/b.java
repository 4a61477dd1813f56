// Stand-in for the WNS SDK's push message (names as the SDK's obfuscated build has them).
package com.tencent.wns.client.a;

public class b {

    private final byte[] data;

    public b(byte[] data) {
        this.data = data;
    }

    /** The message's payload bytes. */
    public byte[] c() {
        return data;
    }
}
