package lifecycle

import kotlin.reflect.KClass

/**
 * Puts a lifecycle event after another one; every event but InitEvent needs it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LifecycleOrder(val after: KClass<out LifecycleEvent>)
