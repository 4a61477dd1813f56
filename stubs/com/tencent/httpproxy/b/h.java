// Stand-in for the video proxy's quality report under its obfuscated name (another build's IQualityReport).
package com.tencent.httpproxy.b;

public interface h {
}
