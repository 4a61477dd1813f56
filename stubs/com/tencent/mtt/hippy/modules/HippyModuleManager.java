// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): an engine's native modules and the JS
// modules native code calls into.
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

public interface HippyModuleManager {
    <T extends HippyNativeModuleBase> T getNativeModule(Class<T> cls);

    <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> cls);
}
