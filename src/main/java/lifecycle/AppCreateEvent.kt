package lifecycle

/**
 * The application is being created.
 */
object AppCreateEvent : LifecycleEvent()
