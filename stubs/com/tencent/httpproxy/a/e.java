// Stand-in for the video proxy's records-loaded listener under its obfuscated name.
package com.tencent.httpproxy.a;

public interface e {
    void a();
}
