// Stand-in for the Hippy SDK's view monitor adapter (mtt.hippy.adapter.HippyViewMonitorAdapter): its Utils keeps which views are monitored and in which state (scroll started or stopped); no frame monitor of the SDK is here to read them.
package com.tencent.mtt.hippy.adapter;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public interface HippyViewMonitorAdapter {
    final class Utils {
        public static final int STATE_SCROLL_START = 2;

        private static final Map<View, Integer> STATES = new WeakHashMap<>();

        private Utils() {
        }

        /** Records the view's scroll state (STATE_SCROLL_START, or 1 when it stopped). */
        static synchronized void monitor(View view, int state) {
            if (view != null) {
                STATES.put(view, state);
            }
        }
    }
}
