// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): hears an engine pause and resume.
package com.tencent.mtt.hippy;

public interface HippyEngineLifecycleEventListener {
    void onEngineResume();

    void onEnginePause();
}
