// Stand-in for the video proxy's offline download listener under its obfuscated name (another build's IDownloadListener).
package com.tencent.httpproxy.a;

import java.util.List;

public interface b {
    void a(String recordId);
    void b(String recordId);
    void c(String recordId);
    void d(String recordId);
    void e(String recordId);
    void f(String recordId);
    void g(String recordId);
    void h(String recordId);
    void i(String recordId);
    void j(String recordId);
    void k(String recordId);
    void l(String recordId);
    void a(List<Object> done, List<Object> failed);
    void b(List<Object> done, List<Object> failed);
    void c(List<Object> done, List<Object> failed);
}
