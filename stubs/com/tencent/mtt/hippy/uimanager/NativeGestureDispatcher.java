// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): hands a view's touch
// gestures to the JS side.
package com.tencent.mtt.hippy.uimanager;

public class NativeGestureDispatcher {
}
