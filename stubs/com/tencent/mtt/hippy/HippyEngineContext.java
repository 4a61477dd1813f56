// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): a running engine's context, with its
// modules, its engine and page lifecycle listeners and the timer of its start.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.utils.TimeMonitor;

public interface HippyEngineContext {
    HippyModuleManager getModuleManager();

    TimeMonitor getStartTimeMonitor();

    void addEngineLifecycleEventListener(HippyEngineLifecycleEventListener listener);

    void removeEngineLifecycleEventListener(HippyEngineLifecycleEventListener listener);

    void addInstanceLifecycleEventListener(HippyInstanceLifecycleEventListener listener);

    void removeInstanceLifecycleEventListener(HippyInstanceLifecycleEventListener listener);
}
