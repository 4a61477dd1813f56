package dc

import kotlin.reflect.KClass

/**
 * Names the class (with a public no-argument constructor) that serves an interface when nothing
 * else is registered for it; NoDefaultImpl means there is none.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultImpl(val defaultImpl: KClass<*> = NoDefaultImpl::class)
