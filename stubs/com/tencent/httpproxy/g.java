// Stand-in for the video proxy's play-info result wrapper under its obfuscated name: holds the proxy's getvinfo result.
package com.tencent.httpproxy;

public class g {
    private final Object result;

    public g(Object result) {
        this.result = result;
    }
}
