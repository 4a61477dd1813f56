// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): an exception thrown in a page's JS,
// with its JS stack.
package com.tencent.mtt.hippy.common;

public class HippyJsException extends RuntimeException {
    private final String stack;

    public HippyJsException(String message, String stack) {
        super(message);
        this.stack = stack;
    }

    public String getStack() {
        return stack;
    }
}
