package com.tencent.blackkey.common.frameworks.runtime

import android.app.Application
import android.content.Context
import android.net.Uri
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.component.storage.StorageRoots
import com.tencent.tme.platform.lifecycle.contracts.LifecycleDispatcher
import jc.EventSource
import lifecycle.StartEvent

/**
 * The framework's application-wide context: it creates and holds the managers (one per class),
 * the singletons, and the shared tracker, storage and lifecycle dispatcher.
 */
interface AppContext {
    val application: Application
    val processInfo: ProcessInfo
    val appEnv: AppEnv

    /** Interceptors asked before any manager is handed out. */
    val eventSource: EventSource<ManagerInterceptor>
    val lifecycleDispatcher: LifecycleDispatcher
    val appRootStorage: AppRootStorage

    /**
     * The one instance of clazz: an injected one, the one function makes, or the class named by
     * its DefaultImpl annotation.
     */
    fun <T> getSingleton(clazz: Class<T>, function: (() -> T)?): T

    /** The manager of clazz, created (and its onCreate run) on first use. */
    fun <T : IManager> getManager(clazz: Class<T>): T

    /** The manager of clazz if it was already created, else null. */
    fun <T : IManager> peekManager(clazz: Class<T>): T?

    /**
     * The instance for clazz: the manager when clazz is a manager class, else the singleton.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(clazz: Class<T>): T =
        if (IManager::class.java.isAssignableFrom(clazz)) {
            getManager(clazz as Class<IManager>) as T
        } else {
            getSingleton(clazz, null)
        }

    /** The host app's settings (the AppConfig the config mapping supplies). */
    val config: AppConfig
        get() = getSingleton(AppConfig::class.java, null)

    /** The app's own uri, from its [AppConfig]. */
    val appUri: Uri
        get() = config.appUri

    /** Where logs go (the LogConfig the config mapping supplies). */
    fun logConfig(): LogConfig = getSingleton(LogConfig::class.java, null)

    /** The Android (application) context. */
    fun androidContext(): Context = application

    /** The app's lifecycle (starting, foreground, background), as the tracker follows it. */
    fun lifecycle(): com.tencent.blackkey.backend.frameworks.application.AppLifecycle =
        com.tencent.blackkey.backend.frameworks.application.AppLifecycle(getTracker().lifeCycle)

    /**
     * Starts the framework's work once the application is created: every lifecycle-aware listener
     * is told the [StartEvent].
     */
    fun start() {
        lifecycleDispatcher.dispatchEvent(StartEvent)
    }

    fun getTracker(): ITracker

    fun getStorage(): StorageRoots

    /** Asked before a manager is handed out; a non-null result is thrown to the caller. */
    interface ManagerInterceptor {
        fun intercept(clazz: Class<*>): Throwable?
    }

    /** Makes the manager for a manager class, or null when it knows none. */
    interface ManagerCreator {
        fun create(clazz: Class<out IManager>, context: AppContext): IManager?
    }
}
