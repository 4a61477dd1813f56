// Stand-in for the video proxy's prepare listener under its obfuscated name (another build's IPrepareListener).
package com.tencent.httpproxy.b;

public interface g {
}
