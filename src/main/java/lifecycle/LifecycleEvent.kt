package lifecycle

/**
 * A phase of the application's life that lifecycle-aware objects are told about. Each phase is a
 * single object; loaders compare and order phases by their classes.
 */
abstract class LifecycleEvent {
    override fun toString(): String = javaClass.simpleName
}
