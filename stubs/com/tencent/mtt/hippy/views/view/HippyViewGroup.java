// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): Hippy's container view;
// Hippy's layout engine places its children, so it lays out none itself.
package com.tencent.mtt.hippy.views.view;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

public class HippyViewGroup extends ViewGroup implements HippyViewBase {
    private NativeGestureDispatcher gestureDispatcher;

    public HippyViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher) {
        gestureDispatcher = dispatcher;
    }

    @Override
    public NativeGestureDispatcher getGestureDispatcher() {
        return gestureDispatcher;
    }
}
