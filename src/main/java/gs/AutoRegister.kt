package gs

/**
 * Registers the annotated implementation with the platform's service locator, which injects it
 * wherever its interface is asked for.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoRegister
