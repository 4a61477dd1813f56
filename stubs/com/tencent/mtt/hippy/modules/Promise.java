// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the answer of a native module's method
// to the JS that called it.
package com.tencent.mtt.hippy.modules;

public interface Promise {
    void resolve(Object value);
}
