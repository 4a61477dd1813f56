// Stand-in for the video proxy's video directory switch listener under its obfuscated name: a(dir) on success, b(dir) on failure.
package com.tencent.httpproxy.a;

public interface h {
    void a(String dir);
    void b(String dir);
}
