package com.tencent.matrix.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * Wraps an observer together with the observable it is registered on, and passes the state
 * calls on to it. Subclasses tie the registration to an owner (see [isOwner]).
 */
internal open class ObserverWrapper(
    private val observer: IStateObserver?,
    private val observable: IStateObservable?
) : IStateObserver {

    /** Whether this registration belongs to the given owner; a plain wrapper has none. */
    open fun isOwner(owner: LifecycleOwner?): Boolean = false

    /** The wrapped observer; without one, the wrapper itself is what is registered. */
    fun observer(): IStateObserver = observer ?: this

    /** The observable the observer is registered on; a wrapper made without one throws. */
    fun observable(): IStateObservable =
        observable ?: throw IllegalStateException("ObserverWrapper has no observable")

    override fun onEnter() {
        observer?.onEnter()
    }

    override fun onExit() {
        observer?.onExit()
    }
}
