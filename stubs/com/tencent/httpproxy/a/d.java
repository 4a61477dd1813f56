// Stand-in for the video proxy's download record under its obfuscated name (another build's IDownloadRecord).
package com.tencent.httpproxy.a;

public interface d {
}
