package com.tencent.matrix.lifecycle

/**
 * A state that can be active or not and tells its observers when it is entered (onEnter) and left
 * (onExit).
 */
interface IStatefulOwner : IStateful, IStateObservable {

    /**
     * Adds [observer]; with [immediately] set and the state active now, the observer's onEnter is
     * also called at once, so it does not wait for the next change.
     */
    fun addStateObserver(observer: IStateObserver, immediately: Boolean) {
        addStateObserver(observer)
        if (immediately && isActive()) {
            observer.onEnter()
        }
    }
}
