/*
 * Adapts foreground callbacks and lifecycle callbacks into IStateObserver instances and registers
 * them through addStateObserver. For a foreground callback, onEnter calls onEnterForeground and
 * onExit calls onLeaveForeground. The one-argument overloads pass false for immediately. Each call
 * wraps the callback in a fresh observer, and the wrapper is not returned, so the caller has
 * nothing to pass to removeStateObserver.
 */
package com.tencent.matrix.lifecycle

interface IForegroundStatefulOwner : IStatefulOwner {
    fun addLifecycleCallback(callback: IMatrixForegroundCallback) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixForegroundCallback

            override fun onEnter() {
                callback.onEnterForeground()
            }

            override fun onExit() {
                callback.onLeaveForeground()
            }
        }.apply {
            this.callback = callback
        }, false)
    }

    /**
     * The mapping is inverted here: entering this state calls onLifecycleExit and leaving it calls
     * onLifecycleEnter, the reverse of the IBackgroundStatefulOwner overloads.
     */
    fun addLifecycleCallback(callback: IMatrixLifecycleCallback) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixLifecycleCallback

            override fun onEnter() {
                callback.onLifecycleExit()
            }

            override fun onExit() {
                callback.onLifecycleEnter()
            }
        }.apply {
            this.callback = callback
        }, false)
    }

    fun addLifecycleCallback(callback: IMatrixForegroundCallback, immediately: Boolean) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixForegroundCallback

            override fun onEnter() {
                callback.onEnterForeground()
            }

            override fun onExit() {
                callback.onLeaveForeground()
            }
        }.apply {
            this.callback = callback
        }, immediately)
    }

    fun addLifecycleCallback(callback: IMatrixLifecycleCallback, immediately: Boolean) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixLifecycleCallback

            override fun onEnter() {
                callback.onLifecycleExit()
            }

            override fun onExit() {
                callback.onLifecycleEnter()
            }
        }.apply {
            this.callback = callback
        }, immediately)
    }

}
