// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the root view of a Hippy page,
// whose time monitor records the stages of the page's load.
package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.utils.TimeMonitor;
import com.tencent.mtt.hippy.views.view.HippyViewGroup;

public class HippyRootView extends HippyViewGroup {
    private final TimeMonitor timeMonitor = new TimeMonitor();

    public HippyRootView(Context context) {
        super(context);
    }

    public TimeMonitor getTimeMonitor() {
        return timeMonitor;
    }
}
