/*
 * Passes a lifecycle event to the wrapped dispatcher's listeners by calling onLifeCycle on them.
 */
package com.tencent.tme.platform.lifecycle.contracts

import lifecycle.LifecycleEvent
import dispatch.EventDispatcher2

/**
 * 生命周期事件发生之后，调用该对象进行分发
 */
class LifecycleDispatcher(val listeners: EventDispatcher2<ILifecycleAware>) {
    fun dispatchEvent(event: LifecycleEvent) {
        // The block runs with a listener as its receiver, so onLifeCycle is called on that
        // listener.
        listeners.fire { onLifeCycle(event) }
    }
}
