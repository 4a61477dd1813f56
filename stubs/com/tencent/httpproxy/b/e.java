// Stand-in for the video proxy's play listener under its obfuscated name (another build's IPlayListener): events in, player state out.
package com.tencent.httpproxy.b;

import com.tencent.httpproxy.g;

public interface e {
    void a(int id);
    void b(int id, int error);
    void a(int id, g videoInfo);
    void a(int id, int clipNo);
    void b(int id);
    void c(int id);
    long a();
    int c();
    long b();
    long d();
}
