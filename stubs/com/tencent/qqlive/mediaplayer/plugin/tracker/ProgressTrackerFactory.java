// Stand-in for the TVK video player's the progress tracker factory (plugin.tracker.ProgressTrackerFactory).
package com.tencent.qqlive.mediaplayer.plugin.tracker;

public class ProgressTrackerFactory {
}
