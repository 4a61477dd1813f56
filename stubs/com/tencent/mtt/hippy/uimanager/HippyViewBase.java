// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): a native view that Hippy drives.
package com.tencent.mtt.hippy.uimanager;

public interface HippyViewBase {
    void setGestureDispatcher(NativeGestureDispatcher dispatcher);

    NativeGestureDispatcher getGestureDispatcher();
}
