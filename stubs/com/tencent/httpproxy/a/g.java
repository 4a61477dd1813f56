// Stand-in for the video proxy's record directory switch listener under its obfuscated name.
package com.tencent.httpproxy.a;

import java.util.List;

public interface g {
    void a(List<Object> done, List<Object> failed);
}
