package rl

import so.HybridContainer
import java.util.Collections
import java.util.WeakHashMap

/** The hybrid views (containers of pages) alive now: each registers when it is set up and unregisters when destroyed. */
object ViewRegistry {
    private val views: MutableSet<HybridContainer> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun register(view: HybridContainer) {
        views.add(view)
    }

    fun unregister(view: HybridContainer) {
        views.remove(view)
    }
}
