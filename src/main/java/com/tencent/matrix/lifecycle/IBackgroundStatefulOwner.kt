/*
 * Adapts background callbacks and lifecycle callbacks into IStateObserver instances and registers
 * them through addStateObserver. For a background callback, onEnter calls onEnterBackground and
 * onExit calls onLeaveBackground. For a lifecycle callback, onEnter calls onLifecycleEnter and
 * onExit calls onLifecycleExit. Each call creates a new anonymous observer, so adding the same
 * callback twice registers two observers, and no wrapper is returned that a caller could pass to
 * removeStateObserver.
 */
package com.tencent.matrix.lifecycle

interface IBackgroundStatefulOwner : IStatefulOwner {
    /**
     * Passes false for immediately; the two-argument overloads further down let the caller choose
     * this value.
     */
    fun addLifecycleCallback(callback: IMatrixBackgroundCallback) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixBackgroundCallback

            override fun onEnter() {
                callback.onEnterBackground()
            }

            override fun onExit() {
                callback.onLeaveBackground()
            }
        }.apply {
            // The lateinit field is assigned inside apply before the observer is handed to
            // addStateObserver, so it is set before onEnter or onExit can read it.
            this.callback = callback
        }, false)
    }

    fun addLifecycleCallback(callback: IMatrixLifecycleCallback) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixLifecycleCallback

            override fun onEnter() {
                callback.onLifecycleEnter()
            }

            override fun onExit() {
                callback.onLifecycleExit()
            }
        }.apply {
            this.callback = callback
        }, false)
    }

    fun addLifecycleCallback(callback: IMatrixBackgroundCallback, immediately: Boolean) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixBackgroundCallback

            override fun onEnter() {
                callback.onEnterBackground()
            }

            override fun onExit() {
                callback.onLeaveBackground()
            }
        }.apply {
            this.callback = callback
        }, immediately)
    }

    fun addLifecycleCallback(callback: IMatrixLifecycleCallback, immediately: Boolean) {
        this.addStateObserver(object : IStateObserver {
            lateinit var callback: IMatrixLifecycleCallback

            override fun onEnter() {
                callback.onLifecycleEnter()
            }

            override fun onExit() {
                callback.onLifecycleExit()
            }
        }.apply {
            this.callback = callback
        }, immediately)
    }
}
