package lifecycle

/**
 * The application has been created and starts its work.
 */
object StartEvent : LifecycleEvent()
