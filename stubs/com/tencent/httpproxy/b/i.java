// Stand-in for the video proxy's time cost report under its obfuscated name (another build's ITimecostReport).
package com.tencent.httpproxy.b;

public interface i {
}
