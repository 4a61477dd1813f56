// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): hears an engine's JS and native
// exceptions and its background traces.
package com.tencent.mtt.hippy.adapter.exception;

import com.tencent.mtt.hippy.common.HippyJsException;

public interface HippyExceptionHandlerAdapter {
    void handleJsException(HippyJsException exception);

    void handleNativeException(Exception exception, boolean haveCaught);

    void handleBackgroundTracing(String details);
}
