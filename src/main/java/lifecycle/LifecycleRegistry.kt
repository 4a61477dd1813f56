package lifecycle

import dag.DagGraph

/**
 * Lists what the lifecycle loader works on: every lifecycle-aware class, every lifecycle event
 * class, and the declared dependency graph between the classes (if any).
 */
interface LifecycleRegistry {
    fun allLifecycleAware(): List<Class<*>>

    fun allLifecycleEvents(): List<Class<out LifecycleEvent>>

    fun createDag(): DagGraph?
}
