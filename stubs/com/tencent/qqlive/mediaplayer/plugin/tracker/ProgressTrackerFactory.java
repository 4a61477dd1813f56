// Stand-in for the TVK video player's progress tracker factory (plugin.tracker.ProgressTrackerFactory): a tracker of the given type.
package com.tencent.qqlive.mediaplayer.plugin.tracker;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.danmu.core.ProgressTracker;

public class ProgressTrackerFactory {
    public static ProgressTracker create(Context context, int type) {
        return new ProgressTracker(type);
    }
}
