package com.tencent.tme.platform.lifecycle.contracts

import lifecycle.LifecycleEvent

/**
 * 需要感知生命周期事件的客户端对象。
 * 当生命周期事件发生时，会被调用。
 */
interface ILifecycleAware {
    /**
     * 生命周期事件发生时，会被调用
     * @param[lifecycleEvent] 具体的生命周期事件，子类允许实现时判断，也可以不判断
     */
    fun onLifeCycle(lifecycleEvent: LifecycleEvent) {
    }
}
