/*
 * Process-wide application context that caches lazily created managers and singletons and passes
 * trim-memory events to managers that implement TrimMemoryListener. It may be constructed only
 * once per process, and it publishes itself through the companion's context. Managers come from
 * managerCreator, which is built from injected and caller-supplied manager mappings, and each is
 * created under a lock for its class. Singletons are looked up first in the stored map, then in a
 * config facade built from the merged config mappings, then through a DefaultImpl annotation.
 */
package com.tencent.blackkey.common.frameworks.runtime

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import com.tencent.blackkey.backend.frameworks.statistics.BkTracker
import com.tencent.blackkey.backend.frameworks.statistics.DefaultTrackerConfig
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.tme.platform.lifecycle.contracts.LifecycleDispatcher
import dc.DefaultImpl
import dc.Initializable
import dc.NoDefaultImpl
import dc.TrimMemoryListener
import ev.ManagerCallbacks
import gs.ServiceLocator
import io.reactivex.Single as AsyncSingle
import jc.EventSource
import com.tencent.blackkey.component.storage.StorageRoots
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

@Suppress("LeakingThis")
open class BaseContext(
    override val application: Application,
    override val processInfo: ProcessInfo,
    final override val appEnv: AppEnv,
    info: List<ModuleInfo>,
    configMapping: ConfigMappingInitializer,
    managerMappingInitializer: ManagerMappingInitializer
) : ContextWrapper(application), AppContext {

    private val configMapping: ConfigMappingInitializer = configMapping
    val managerMappingInitializer: ManagerMappingInitializer = managerMappingInitializer

    private val managersByClass = ConcurrentHashMap<Class<*>, IManager>()
    private val managerCallbacks = ConcurrentHashMap<Class<*>, ManagerCallbacks<IManager>>()
    private val managerFactories = hashMapOf<Class<*>, AsyncSingle<out IManager>>()

    private val singletons = ConcurrentHashMap<Class<*>, Any>()

    init {
        // A second construction in the same process throws here, so only one context exists.
        if (instanceCount.incrementAndGet() > 1) {
            throw IllegalStateException("AppContext instance exists!")
        }

        // The application must implement ModularContextProvider; only then is this instance stored
        // as the static context.
        if (application is ModularContextProvider) {
            sContext = this
        } else {
            throw IllegalArgumentException("${application.javaClass} must implements IModularContextProvider")
        }

        applicationContext.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                // managersList is a copy, so managers created during this loop don't disturb the
                // iteration.
                managersList.mapNotNull { it as? TrimMemoryListener }.forEach {
                    it.onTrimMemory(level)
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration?) {

            }

            override fun onLowMemory() {

            }

        })
    }

    /**
     * Resolution order is the stored instance, then configFacade, then a new instance of the class
     * named by DefaultImpl unless that class is NoDefaultImpl. If none of these yields an object,
     * it throws IllegalStateException.
     */
    override fun <T> getSingleton(clazz: Class<T>, function: (() -> T)?): T {
        // 用户优先
        var obj = singletons[clazz]
        if (obj == null) {
            obj = configFacade.resolve(clazz, function)
            if (obj == null) {
                val mappingTo = clazz.getAnnotation(DefaultImpl::class.java)?.defaultImpl
                    ?.takeIf { it != NoDefaultImpl::class }
                    ?.java
                val initializer = mappingTo?.newInstance()
                obj = initializer
            }
            if (obj == null)
                throw IllegalStateException("no creator found for $clazz")
            (obj as? Initializable)?.setContext(this)
            // Two threads may both build an instance. putIfAbsent keeps the one stored first and
            // every caller returns it, so the other object, which already got setContext, is
            // dropped.
            val existing = singletons.putIfAbsent(clazz, obj)
            if (existing != null) {
                obj = existing
            }
        }
        return obj as T
    }

    /**
     * A lock per requested class ensures that concurrent callers for one class trigger a single
     * creation.
     */
    override fun <T : IManager> getManager(clazz: Class<T>): T {
        return keyLocks.withLock(clazz) {
            eventSource.dispatch {
                // Interceptors are consulted before any lookup; a non-null value from the first
                // one is thrown, which blocks the request.
                it.asSequence().map { it.intercept(clazz) }.firstOrNull()?.let { throw it }
            }
            // onCreate runs before the manager is stored, so threads waiting on the same lock only
            // ever see a created manager. A null from the creator ends in
            // IllegalArgumentException.
            managersByClass[clazz] ?: managerCreator.create(clazz, this)?.also {
                it.onCreate(this)
                managersByClass[clazz] = it
                managerCallbacks[clazz]?.apply {
                    onCreated(it)
                }
            } ?: throw IllegalArgumentException("no creator found for $clazz")
        } as T
    }

    override fun <T : IManager> peekManager(clazz: Class<T>): T? {
        // Takes the same per-class lock, so a peek waits for a creation already in progress; it
        // never creates a manager itself.
        return keyLocks.withLock(clazz) {
            managersByClass[clazz]
        } as? T
    }

    private class KeyLockMap {
        private val locks = ConcurrentHashMap<Any, Any>()

        @Suppress("NAME_SHADOWING")
        fun <T> withLock(key: Any, op: () -> T): T {
            // Lock objects are made on demand. putIfAbsent makes racing threads share one object
            // per key, and entries are never removed.
            val lock = locks[key] ?: Any().let {
                locks.putIfAbsent(key, it) ?: it
            }
            synchronized(lock) {
                return op()
            }
        }
    }

    private val keyLocks = KeyLockMap()
    private val configFacade by lazy {
        // Built on first use from the merged config mappings; the merged initializer gets
        // onInjected with this context before the facade wraps it.
        injectConfigMapping(configMapping).apply {
            onInjected(this@BaseContext)
        }.let {
            ConfigFacade(it)
        }
    }
    override val eventSource: EventSource<AppContext.ManagerInterceptor> = EventSource()
    override val lifecycleDispatcher: LifecycleDispatcher = LifecycleDispatcher(EventSource())
    override val appRootStorage: AppRootStorage = AppRootStorage(application)

    private class Debugger()

    private val debugger by lazy { Debugger() }
    private val tracker: Lazy<ITracker> = lazy {
        run {
            val trackerConfig = ServiceLocator.from(this@BaseContext).getInjector(ITrackerConfig::class.java).let {
                // Exactly one injected ITrackerConfig is used as is; none or several fall back to
                // DefaultTrackerConfig.
                if (it.size != 1)
                    DefaultTrackerConfig()
                else
                    it.first()
            }
            trackerConfig.onInjected(this@BaseContext)
            trackerConfig
        }.let { BkTracker(applicationContext, it) }
    }
    override fun getTracker(): ITracker = tracker.value

    private val storage: Lazy<StorageRoots> = lazy { StorageRoots(applicationContext, appEnv.externalStorageRootDirName) }
    override fun getStorage(): StorageRoots = storage.value
    open val managerCreator: AppContext.ManagerCreator by lazy {
        // Open, so subclasses can supply another creator. The default passes the merged manager
        // mappings and the module info to ManagerFactory.
        injectManagerMapping(managerMappingInitializer).apply {
            onInjected(this@BaseContext)
        }.let {
            ManagerFactory(it, info)
        }
    }

    private val appInstallInfo by lazy { AppInstallInfo(this@BaseContext, appEnv) }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var sContext: BaseContext
        private val instanceCount = AtomicInteger(0)

        /**
         * Reading this before any BaseContext is constructed throws
         * UninitializedPropertyAccessException.
         */
        val context: BaseContext
            get() = sContext
    }

    private fun injectConfigMapping(custom: ConfigMappingInitializer): ConfigMappingInitializer {
        return object : ConfigMappingInitializer {
            /**
             * Injected initializers get onInjected when this wrapper is built, so the wrapper's
             * own onInjected forwards only to the custom one.
             */
            val injected = run {
                ServiceLocator.from(this@BaseContext).getInjector(ConfigMappingInitializer::class.java).apply {
                    forEach { it.onInjected(this@BaseContext) }
                }
            }

            override fun initiateMapping(mapping: MutableMap<Class<*>, Class<*>>) {
                // Injected mappings run first and the custom one last, so the custom one sees
                // their entries and can overwrite them.
                injected.forEach {
                    it.initiateMapping(mapping)
                }
                custom.initiateMapping(mapping)
            }

            override fun onInjected(context: Context) {
                custom.onInjected(context)
            }

        }
    }

    private fun injectManagerMapping(custom: ManagerMappingInitializer): ManagerMappingInitializer {
        return object : ManagerMappingInitializer {
            val injected = run {
                ServiceLocator.from(this@BaseContext).getInjector(ManagerMappingInitializer::class.java).apply {
                    forEach { it.onInjected(this@BaseContext) }
                }
            }

            /**
             * Same order as for the config mappings: injected initializers first, the caller's
             * custom one last.
             */
            override fun initiateMapping(mapping: MutableMap<Class<out IManager>, Class<out IManager>>) {
                injected.forEach {
                    it.initiateMapping(mapping)
                }
                custom.initiateMapping(mapping)
            }

            override fun onInjected(context: Context) {
                custom.onInjected(context)
            }

        }
    }

    internal val managersList: List<IManager>
        get() = managersByClass.values.toList()
}
