package com.tencent.qqmusicpad.business.stats;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Reports the scroll state of the pad's lists and pagers (0 idle, 1 dragged, 2 settling or
 * flung) to the app's log.
 */
public class ScrollStateReporter {

    private static final String TAG = "ScrollStateReporter";

    public static void reportScrollState(int state) {
        MLog.d(TAG, "scroll state: " + state);
    }
}
