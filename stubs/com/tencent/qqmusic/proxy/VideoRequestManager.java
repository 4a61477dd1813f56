// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): the manager of the proxy's video
// requests; the stand-in makes none.
package com.tencent.qqmusic.proxy;

public class VideoRequestManager {
}
