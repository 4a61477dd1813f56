/*
 * Enlarges a view's touch area: run() reads targetView's laid-out bounds, grows each side by its
 * extra margin and installs the result on the parent as a TouchDelegate. It returns early when a
 * SwordSwitches bit is set and SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccommon.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class TouchDelegateRunnable implements Runnable {
    View targetView;

    int extraTop, extraBottom, extraLeft, extraRight;

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[133] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 1070).isSupported)
                return;
        }
        int hotspotLeft = targetView.getLeft();
        int hotspotTop = targetView.getTop();
        int hotspotRight = targetView.getRight();
        int hotspotBottom = targetView.getBottom();

        // Bounds are in parent coordinates and only valid after layout; e.g. a view at 10,10,50,50
        // with every extra 5 gives 5,5,55,55. Setting the delegate replaces any earlier one on
        // that parent, and the parent must be a View for the cast below.
        Rect touchDelegateBounds = new Rect(hotspotLeft - extraLeft, hotspotTop
                - extraTop, hotspotRight + extraRight, hotspotBottom
                + extraBottom);
        TouchDelegate expandedTouchDelegate = new TouchDelegate(
                touchDelegateBounds, targetView);

        // 扩大的点击区域交给父视图处理
        ((View) targetView.getParent()).setTouchDelegate(expandedTouchDelegate);
    }
}
