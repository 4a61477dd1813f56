/*
 * Mirrors a Lifecycle's visible span as StatefulOwner state: ON_START marks it active, and
 * ON_CREATE and ON_STOP mark it inactive. It must be added as an observer of a Lifecycle for these
 * handlers to run.
 */
package com.tencent.matrix.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifecycleDelegateStatefulOwner : StatefulOwner(),
    LifecycleObserver {

    companion object {}

    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Marking it inactive on ON_CREATE keeps a freshly created owner inactive until ON_START.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        this.markInactive()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onReceiveStart() {
        this.markActive()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onReceiveStop() {
        this.markInactive()
    }

    /**
     * Delegates to lifecycleOwner when it is set, else falls back to the default description.
     */
    override fun toString(): String {
        // The isInitialized check avoids UninitializedPropertyAccessException when lifecycleOwner
        // was never assigned.
        return if (::lifecycleOwner.isInitialized) lifecycleOwner.toString() else super.toString()
    }
}
