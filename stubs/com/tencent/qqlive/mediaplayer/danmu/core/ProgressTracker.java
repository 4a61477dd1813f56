// Stand-in for the TVK video player's the danmu progress tracker (danmu.core.ProgressTracker).
package com.tencent.qqlive.mediaplayer.danmu.core;

public class ProgressTracker {
}
