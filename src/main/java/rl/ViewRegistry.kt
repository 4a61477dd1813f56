package rl

import xo.HybridEvent
import java.util.Collections
import java.util.WeakHashMap

/**
 * The hybrid views (containers of pages) and their page plugins alive now: each registers when it is
 * set up and unregisters when destroyed; an event a page triggers is posted to those that take events.
 */
object ViewRegistry {
    private val views: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun register(view: Any) {
        views.add(view)
    }

    fun unregister(view: Any) {
        views.remove(view)
    }

    fun post(event: HybridEvent) {
        val receivers = synchronized(views) { views.filterIsInstance<HybridEvent.Receiver>() }
        receivers.forEach { it.onHybridEvent(event) }
    }
}
