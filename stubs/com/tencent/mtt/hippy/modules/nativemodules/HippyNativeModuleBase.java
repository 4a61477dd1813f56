// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the base of a native module that a
// page's JS calls, held by its engine's context.
package com.tencent.mtt.hippy.modules.nativemodules;

import com.tencent.mtt.hippy.HippyEngineContext;

public class HippyNativeModuleBase {
    protected HippyEngineContext mContext;

    public HippyNativeModuleBase(HippyEngineContext context) {
        mContext = context;
    }

    /** The engine is going away: the module lets go of its context. */
    public void destroy() {
        mContext = null;
    }
}
