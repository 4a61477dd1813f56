package lifecycle

/**
 * The application went to the background: none of its screens is visible.
 */
object BackgroundEvent : LifecycleEvent()
