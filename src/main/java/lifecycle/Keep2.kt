package lifecycle

import kotlin.reflect.KClass

/**
 * Marks a lifecycle-aware class the platform creates by itself (so it is kept when shrinking),
 * with the phase it is started on.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Keep2(val event: KClass<out LifecycleEvent> = InitEvent::class)
