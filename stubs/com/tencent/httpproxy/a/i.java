// Stand-in for the video proxy's user data item under its obfuscated name: a() its type (0 string, 1 and 2 int), b() key, c() value.
package com.tencent.httpproxy.a;

public interface i {
    int a();
    String b();
    String c();
}
