// Stand-in for the TVK video player's live program manager (live.LiveProgramManager), which the manager imports.
package com.tencent.qqlive.mediaplayer.live;

public class LiveProgramManager {
}
