package lifecycle

import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware
import kotlin.reflect.KClass

/**
 * Says which event loads a lifecycle-aware class and which classes must be loaded before it.
 * No dependencies means they are taken from the registry's graph; NoDependency alone means none.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LifecycleDependency(
    val event: KClass<out LifecycleEvent> = InitEvent::class,
    val dependencies: Array<KClass<out ILifecycleAware>> = []
)
