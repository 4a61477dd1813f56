package dispatch

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners in the order they were registered, each at most once. Events are delivered on the
 * caller's thread to a snapshot, so listeners may register or leave while an event is fired.
 */
open class EventDispatcher2<T> : Iterable<T> {

    private val listeners = CopyOnWriteArrayList<T>()

    fun register(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun add(listener: T) = register(listener)

    fun clear() {
        listeners.clear()
    }

    /** Calls block on every listener in order; an exception stops delivery and reaches the caller. */
    fun fire(block: T.() -> Unit) {
        for (listener in listeners) {
            listener.block()
        }
    }

    /** Runs block on a copy of the current listeners. */
    fun <R> doList(block: List<T>.() -> R): R = ArrayList(listeners).block()

    override fun iterator(): Iterator<T> = listeners.iterator()
}
