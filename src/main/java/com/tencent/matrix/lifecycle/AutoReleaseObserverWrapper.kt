package com.tencent.matrix.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Removes the wrapped observer when the owner is destroyed.
 */
internal class AutoReleaseObserverWrapper() : ObserverWrapper(null, null), LifecycleObserver {
    private lateinit var owner: LifecycleOwner

    /**
     * Compares by equality, and reading owner before it is set throws
     * UninitializedPropertyAccessException.
     */
    override fun isOwner(owner: LifecycleOwner?): Boolean {
        return this.owner == owner
    }

    /**
     * After the owner is destroyed, the wrapped observer is no longer registered and receives no
     * further state calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release(){
        observable().removeStateObserver(observer())
    }
}
