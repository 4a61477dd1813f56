package com.tencent.matrix.lifecycle

/**
 * A state owner whose subclass reports the state through markActive and markInactive. Observers
 * hear onEnter when the state turns active and onExit when it turns inactive; marking the state it
 * is already in tells nobody.
 */
open class StatefulOwner : IStatefulOwner {

    private val observers = LinkedHashSet<IStateObserver>()

    @Volatile
    private var active = false

    override fun isActive(): Boolean = active

    override fun addStateObserver(observer: IStateObserver) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    override fun removeStateObserver(observer: IStateObserver) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    protected fun markActive() {
        val toNotify = synchronized(observers) {
            if (active) return
            active = true
            observers.toList()
        }
        toNotify.forEach { it.onEnter() }
    }

    protected fun markInactive() {
        val toNotify = synchronized(observers) {
            if (!active) return
            active = false
            observers.toList()
        }
        toNotify.forEach { it.onExit() }
    }
}
