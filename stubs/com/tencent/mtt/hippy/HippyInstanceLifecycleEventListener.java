// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): hears a page (instance, by its id)
// load, resume, pause and go.
package com.tencent.mtt.hippy;

public interface HippyInstanceLifecycleEventListener {
    void onInstanceLoad(int instanceId);

    void onInstanceResume(int instanceId);

    void onInstancePause(int instanceId);

    void onInstanceDestroy(int instanceId);
}
