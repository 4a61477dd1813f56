// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the root view of a Hippy page,
// whose time monitor records the stages of the page's load, and whose listener hears the load end.
package com.tencent.mtt.hippy;

import android.content.Context;

import java.util.List;

import com.tencent.mtt.hippy.utils.TimeMonitor;
import com.tencent.mtt.hippy.views.view.HippyViewGroup;

public class HippyRootView extends HippyViewGroup {
    private final TimeMonitor timeMonitor = new TimeMonitor();
    private OnLoadCompleteListener onLoadCompleteListener;

    public HippyRootView(Context context) {
        super(context);
    }

    public TimeMonitor getTimeMonitor() {
        return timeMonitor;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        onLoadCompleteListener = listener;
    }

    /** Hears that the page has loaded: how long it took and the stages of its load. */
    public interface OnLoadCompleteListener {
        void onLoadComplete(int loadTime, List<TimeMonitor.MonitorEvent> loadEvents);
    }
}
