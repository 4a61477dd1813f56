// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the base of a controller
// that makes a native view and sets its props.
package com.tencent.mtt.hippy.uimanager;

import android.view.View;

public abstract class HippyViewController<T extends View> {
}
