package com.tencent.matrix.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Removes the wrapped observer when the owner is destroyed.
 */
internal class AutoReleaseObserverWrapper(
    private val owner: LifecycleOwner,
    observer: IStateObserver,
    observable: IStateObservable
) : ObserverWrapper(observer, observable), LifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * Compares by equality with the owner the wrapper was made for.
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
