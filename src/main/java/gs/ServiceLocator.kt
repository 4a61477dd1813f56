package gs

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInject
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the implementations registered for an inject interface (classes marked [AutoRegister]).
 * Registrations are read with java.util.ServiceLoader (META-INF/services/<interface name>) through
 * the application's class loader; each interface is looked up once and its list kept.
 */
class ServiceLocator private constructor(context: Context) {

    private val classLoader: ClassLoader =
        (context.applicationContext ?: context).classLoader ?: ServiceLocator::class.java.classLoader!!

    private val injectors = ConcurrentHashMap<Class<*>, List<Any>>()

    /** Every registered implementation of clazz, in registration order (empty when none). */
    @Suppress("UNCHECKED_CAST")
    fun <T : IInject> getInjector(clazz: Class<T>): List<T> {
        return injectors.getOrPut(clazz) {
            ServiceLoader.load(clazz, classLoader).toList()
        } as List<T>
    }

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        /** The locator of the application context belongs to, made on first use. */
        @JvmStatic
        fun from(context: Context): ServiceLocator {
            return instance ?: synchronized(this) {
                instance ?: ServiceLocator(context).also { instance = it }
            }
        }

        /** Sets the locator up early (at application start); later calls keep the first one. */
        @JvmStatic
        fun init(context: Context) {
            from(context)
        }
    }
}

/** The service locator of this context's application. */
val Context.serviceLocator: ServiceLocator
    get() = ServiceLocator.from(this)
