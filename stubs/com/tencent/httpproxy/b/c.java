// Stand-in for the video proxy's ad download listener under its obfuscated name: a() when all ads are downloaded.
package com.tencent.httpproxy.b;

public interface c {
    void a();
}
