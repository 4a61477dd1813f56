// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): a JS module that native code calls.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface HippyJavaScriptModule {
}
