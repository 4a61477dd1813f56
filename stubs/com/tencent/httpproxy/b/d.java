// Stand-in for the video proxy's video info result under its obfuscated name (another build's IGetvinfoResult).
package com.tencent.httpproxy.b;

public interface d {
}
