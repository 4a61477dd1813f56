/*
 * Keeps a process-wide registry of providers and services, and drives the provider lifecycle.
 * Providers are loaded once, lazily, from a Hologram instance created by reflection, and more can
 * be added later. Services are registered and looked up by class. onCreate copies the caller's
 * bundle into a shared bundle that init later passes to providers, so onCreate is expected to run
 * first. Every provider callback goes through safeInvoke, so a failing provider is logged and the
 * rest still run.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.service.IService
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object HologramManager {

    private const val TAG = "HologramManager"

    /**
     * Filled by onCreate through putAll and read by init; it is never cleared, so values build up
     * across onCreate calls.
     */
    private val bundle = Bundle()

    private val services = CopyOnWriteArraySet<IService>()


    /**
     * Built on the first providers() call. Any failure to instantiate Hologram is rethrown as a
     * plain Exception, while an instance that is not an IHologram gives an empty set.
     */
    private val iProviders: MutableSet<IProvider> by lazy {
        val hologram: IHologram? = try {
            Hologram::class.java.newInstance() as? IHologram
        } catch (e: Throwable) {
            throw Exception("Hologram int error")
        }

        CopyOnWriteArraySet<IProvider>().also {
            hologram?.getProviders()?.let { hashSet ->
                it.addAll(hashSet)
            }
        }
    }

    /**
     * Catches any Throwable, Errors included, and only logs it, so the caller carries on.
     */
    private fun safeInvoke(function: () -> Unit) {
        try {
            function()
        } catch (e: Throwable) {
            MLog.e(TAG, "[safeInvoke] error ->", e)
        }
    }

    /**
     * add provider
     */
    fun addProvider(provider: IProvider): HologramManager {
        MLog.i(TAG, "[addProvider] $provider")
        // Duplicates are matched by exact runtime class, so a subclass of a registered provider is
        // still accepted; a match throws IllegalStateException.
        if (providers().any { it::class.java == provider::class.java }) {
            error("[addProvider] provider with name %s already exist".format(provider::class))
        }

        providers().add(provider)
        return this
    }


    /**
     * add service
     */
    fun addService(service: IService): HologramManager {
        MLog.i(TAG, "[addService] $service")
        if (services.any { service::class.java.interfaces[0].name == it::class.java.interfaces[0].name }) {
        }
        services.add(service)
        return this
    }

    fun destroy() {
        MLog.i(TAG, "[destroy]")
        // Providers stay registered after destroy; only the services set is emptied.
        providers().forEach {
            safeInvoke {
                it.destroy()
            }
        }
        services.clear()
    }

    /**
     * get service
     * @param serviceClass
     * @return null if not service of serviceClass
     */

    @JvmStatic
    fun <T : IService> getService(serviceClass: Class<T>): T? {
        // Returns the first registered service that is an instance of serviceClass, in insertion
        // order, so a supertype or interface argument can match any implementation.
        return services.firstOrNull { serviceClass.isInstance(it) }?.let {
            serviceClass.cast(it)
        }
    }

    /**
     * remove service
     */
    @JvmStatic
    fun <T : IService> removeService(serviceClass: Class<T>): Boolean {
        MLog.i(TAG, "[removeService] $serviceClass")
        // Removes only that first match and returns false when there is none.
        return getService(serviceClass)?.let {
            services.remove(it)
        } ?: false
    }

    /**
     * get provider
     */
    @JvmStatic
    fun <T : IProvider> getProvider(provider: Class<T>): T? {
        return providers().firstOrNull {
            provider.isInstance(it)
        }?.let {
            provider.cast(it)
        }
    }

    fun providers(): MutableSet<IProvider> = iProviders


    /**
     * For each given provider, runs onCreate, then setConfig with a new empty JSONObject, then
     * onInit. It does not register them and ignores isManualInit and isMainProcessOnly.
     */
    fun initProviders(context: Context, providers: List<IProvider>, bundle: Bundle?) {
        providers.forEach { provider ->

            safeInvoke {
                provider.onCreate(context, bundle)
            }
            val config = JSONObject()
            safeInvoke {
                provider.setConfig(config)
            }
            safeInvoke {
                provider.onInit(context, bundle)
            }
        }
    }

    /**
     * init
     * @param isMainProcess 是否是主进程
     */
    fun init(context: Context, isMainProcess: Boolean) {
        MLog.i(TAG, "HologramManager init, isMainProcess = $isMainProcess")
        // This one empty JSONObject is shared by all providers, so changes one provider makes to
        // it are seen by those configured after it.
        val config = JSONObject()
        providers().forEach { provider ->
            if (provider.isManualInit()) {
                MLog.i(TAG, "provider ${provider.javaClass.name} will be manual init.")
                return@forEach
            }

            fun initBlock() {
                val startTime = SystemClock.elapsedRealtime()
                safeInvoke {
                    provider.setConfig(config)
                }
                safeInvoke {
                    // Here bundle is the shared field filled by onCreate, not an argument.
                    provider.onInit(context, bundle)
                }
                val costTime = SystemClock.elapsedRealtime() - startTime
                MLog.i(TAG, "hologram init ${provider.javaClass.name} cost:$costTime")
            }
            // Same as !isMainProcessOnly() || isMainProcess; for example, a main-only provider in
            // a non-main process (true, false) is skipped.
            if (provider.isMainProcessOnly() && isMainProcess) {
                initBlock()
            } else if (!provider.isMainProcessOnly()) {
                initBlock()
            }
        }
    }

    /**
     * onCreate
     * @param isMainProcess 是否是主进程
     */
    fun onCreate(context: Context, bundle: Bundle, isMainProcess: Boolean) {
        MLog.i(TAG, "HologramManager init, isMainProcess = $isMainProcess")
        // Merges into the shared bundle, so a repeated key overwrites its earlier value.
        HologramManager.bundle.putAll(bundle)
        providers().forEach { provider ->
            if (provider.isManualInit()) {
                MLog.i(TAG, "provider ${provider.javaClass.name} will be manual init.")
                return@forEach
            }

            fun initBlock() {
                val startTime = SystemClock.elapsedRealtime()
                safeInvoke {
                    // Receives the caller's bundle parameter, not the shared copy.
                    provider.onCreate(context, bundle)
                }
                val costTime = SystemClock.elapsedRealtime() - startTime
                MLog.i(TAG, "hologram oncreate ${provider.javaClass.name} cost:$costTime")
            }
            if (provider.isMainProcessOnly() && isMainProcess) {
                initBlock()
            } else if (!provider.isMainProcessOnly()) {
                initBlock()
            }
        }
    }

}
