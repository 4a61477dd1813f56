package lifecycle

/**
 * The first phase: objects loaded without a declared dependency are started on it.
 */
object InitEvent : LifecycleEvent()
