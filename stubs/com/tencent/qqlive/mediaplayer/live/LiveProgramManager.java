// Stand-in for the TVK video player's the live program manager (live.LiveProgramManager).
package com.tencent.qqlive.mediaplayer.live;

public class LiveProgramManager {
}
