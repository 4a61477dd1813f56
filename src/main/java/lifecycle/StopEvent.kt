package lifecycle

/**
 * The application stops its work.
 */
object StopEvent : LifecycleEvent()
