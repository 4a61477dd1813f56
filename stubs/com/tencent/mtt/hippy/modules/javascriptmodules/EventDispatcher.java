// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the JS module that hands native events
// to a page's JS.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface EventDispatcher extends HippyJavaScriptModule {
    void receiveNativeEvent(String eventName, Object params);
}
