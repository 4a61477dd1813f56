/*
 * Wraps one Hippy engine and tracks whether it is ready for use. preload or preloadCommon creates
 * an engine through the factory and passes it to initEngine. initEngine registers the exception
 * handler and starts initialization; a successful init callback marks the wrapper ready and wakes
 * the queued preload listeners. doAfterPreload runs work at once when the engine is ready, or
 * queues it until then; attach and detach use it to point the web API bridge at the current view.
 * Exceptions are logged and reported with page and bridge details, and count as init errors only
 * while no view is attached.
 */
package com.tencent.qqmusicpad.hippy.engine

import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.HippyEngineLifecycleEventListener
import com.tencent.mtt.hippy.HippyInstanceLifecycleEventListener
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.qqmusicpad.hippy.bridge.WebApiHippyBridge
import com.tencent.qqmusicpad.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusicpad.hippy.statistics.HippyErrorFlowStatistics
import com.tencent.qqmusicpad.hybrid.HippyViewImpl
import task.DelayedTaskRunner
import appcore.PageTrace
import oo.HippyEngineFactory
import oo.PreloadListener
import ug.Logger
import yp.BackgroundExecutor
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class HippyEngineWrapper {
    companion object {
        /**
         * Lives in the companion, so every wrapper shares one listener object; initEngine removes
         * it before adding it, so re-initializing never registers it twice.
         */
        private val engineLifecycleListener = object : HippyEngineLifecycleEventListener {
            override fun onEnginePause() {
                Logger.info("HippyEngineWrapper#Cycle", "[onEnginePause]")
            }

            override fun onEngineResume() {
                Logger.info("HippyEngineWrapper#Cycle", "[onEngineResume]")
            }
        }

        private val instanceLifecycleListener = object : HippyInstanceLifecycleEventListener {
            override fun onInstanceDestroy(p0: Int) {
                Logger.info("HippyEngineWrapper#Cycle", "[onInstanceDestroy] $p0")
            }

            override fun onInstanceLoad(p0: Int) {
                Logger.info("HippyEngineWrapper#Cycle", "[onInstanceLoad] $p0")
            }

            override fun onInstancePause(p0: Int) {
                Logger.info("HippyEngineWrapper#Cycle", "[onInstancePause] $p0")
            }

            override fun onInstanceResume(p0: Int) {
                Logger.info("HippyEngineWrapper#Cycle", "[onInstanceResume] $p0")
            }
        }
    }

    /**
     * Set by initEngine and cleared by destroyEngine; while it is null, engineContext and
     * webApiBridge also return null.
     */
    private val engine = AtomicReference<HippyEngine?>(null)
    /**
     * A weak reference, so the wrapper does not keep the view alive; a null referent means not
     * attached, and recordInitError relies on that.
     */
    private var viewRef: WeakReference<HippyViewImpl?> = WeakReference(null)
    // 3000: waiting for the engine, 3001: engine ready
    private val state: AtomicInteger = AtomicInteger(3000)
    /**
     * Synchronized because callers of doAfterPreload add to it while the init callback reads it
     * and listeners remove themselves.
     */
    private val preloadListeners: MutableSet<PreloadListener> = Collections.synchronizedSet(HashSet())
    /**
     * Assigned only from preloadCommonInstance after a successful init; isSameInstance compares it
     * by md5.
     */
    private var instance: HippyBundleManifest.Instance? = null
    /**
     * Holds the manifest from preloadCommon until the init callback runs, which clears it whether
     * or not init succeeds.
     */
    private var preloadCommonInstance: HippyBundleManifest.Instance? = null
    var initError: Throwable? = null
        private set
    var initMessage: String? = null
        private set

    private val exceptionHandler = object : HippyExceptionHandlerAdapter {
        private val tag: String = "HippyExceptionHandlerAdapter"
        // Exceptions raised after a view has attached are still reported but do not overwrite
        // initError.
        private fun recordInitError(e: Exception?) {
            if (viewRef.get() == null) {
                initError = e
            }
        }

        override fun handleJsException(e: HippyJsException?) {
            Logger.e(tag, "[handleJsException]", e)
            recordInitError(e)
            reportException(e)
        }

        override fun handleNativeException(e: Exception?, haveCaught: Boolean) {
            Logger.e(tag, "[handleNativeException]", e)
            recordInitError(e)
            reportException(e)
        }

        override fun handleBackgroundTracing(msg: String?) {
            Logger.warn(tag, "[handleBackgroundTracing] $msg")
        }
    }

    /**
     * Null exceptions are skipped, and missing fields are sent as "" or 0; a stack is included
     * only for a HippyJsException.
     */
    private fun reportException(e: Exception?) {
        e?.let {
            HippyErrorFlowStatistics(
                viewRef.get()?.hybridView?.entry?.bundleName ?: "",
                viewRef.get()?.hybridView?.entry?.url ?: "",
                webApiBridge?.runningDuration ?: 0,
                webApiBridge?.stageJsonString ?: "",
                it.javaClass.simpleName,
                it.message ?: "",
                (it as? HippyJsException)?.stack ?: "",
                PageTrace.getTrace() ?: ""
            ).report()
        }
    }

    val engineContext: HippyEngineContext?
        get() = getEngine()?.engineContext

    /**
     * Looked up again from the module manager on every access, so it follows whichever engine is
     * current.
     */
    val webApiBridge: WebApiHippyBridge?
        get() = engineContext?.moduleManager?.getNativeModule(WebApiHippyBridge::class.java)

    @Synchronized
    fun initEngine(manager: HippyEngine) {
        // Cleared first so that a result from an earlier engine does not outlive this
        // initialization.
        initMessage = null
        initError = null
        engine.set(manager)
        // Registered before initEngine starts, so failures during initialization already reach the
        // handler.
        manager.addEngineExceptionHandlerAdapter(exceptionHandler)
        manager.initEngine(object : HippyEngine.EngineListener {
            override fun onInitialized(statusCode: Int, msg: String?) {
                // For example, status 0 with a null msg gives null, status 0 with "ok" gives "0
                // ok", and status -1 with a null msg gives "-1 null".
                initMessage = if (statusCode != 0 || msg != null) "$statusCode $msg" else null
                // On failure, or when there is no context, the state stays at 3000 and no listener
                // is called, so queued doAfterPreload work keeps waiting.
                if (statusCode == 0 && engineContext != null) {
                    preloadCommonInstance?.let {
                        instance = it
                    }
                    engineContext?.removeEngineLifecycleEventListener(engineLifecycleListener)
                    engineContext?.addEngineLifecycleEventListener(engineLifecycleListener)
                    engineContext?.removeInstanceLifecycleEventListener(instanceLifecycleListener)
                    engineContext?.addInstanceLifecycleEventListener(instanceLifecycleListener)
                    // Set before the listeners are notified, so any doAfterPreload call made from
                    // here on runs directly.
                    state.set(3001)
                    // Iterates over a copy because each listener removes itself from the set while
                    // handling the callback.
                    val listeners = preloadListeners.toTypedArray<PreloadListener>()
                    for (listener in listeners) {
                        // Always passes true here, since this branch requires statusCode 0.
                        listener.onContextInitialized(statusCode == 0)
                    }
                } else {
                    Logger.warn("HippyEngineWrapper", "[preload#onHippyContextInitialized] context == null")
                }
                preloadCommonInstance = null
                Logger.info(
                    "HippyEngineWrapper",
                    "[preload#onHippyContextInitialized] done, status: $statusCode, message: $msg, common MD5: ${instance?.md5}"
                )
            }
        })
    }

    @Synchronized
    fun attach(viewImpl: HippyViewImpl) {
        Logger.info("HippyEngineWrapper#Cycle", "[attach] view: ${viewImpl.hashCode()}")
        viewRef = WeakReference(viewImpl)
        // The bridge update waits until the engine is ready and then runs on the main thread.
        doAfterPreload({
            webApiBridge?.updateRuntime(viewImpl)
        }, "attach#updateApiBridge")
    }

    fun preload() {
        try {
            val engine = HippyEngineFactory.create(true, null)
            initEngine(engine)
        } catch (e: Exception) {
            // Creation errors go through the same handler, so they are recorded as initError when
            // no view is attached, and they are reported.
            exceptionHandler.handleNativeException(e, true)
        }
    }

    fun preloadCommon(preloadCommonInstance: HippyBundleManifest.Instance?) {
        // Stored before creating the engine so the init callback can adopt it as instance; a null
        // argument only clears the stored value.
        this.preloadCommonInstance = preloadCommonInstance
        preloadCommonInstance?.let {
            try {
                val engine = HippyEngineFactory.create(false, it)
                initEngine(engine)
            } catch (e: Exception) {
                exceptionHandler.handleNativeException(e, true)
            }
        }
    }

    @Synchronized
    fun destroyEngine() {
        engine.get()?.run {
            // The adapter is removed at once so that exceptions from the engine being torn down
            // are not reported; the actual destroy runs later on the background executor, while
            // the field is cleared right away.
            removeEngineExceptionHandlerAdapter(exceptionHandler)
            BackgroundExecutor.execute {
                this.destroyEngine()
            }
        }
        engine.set(null)
    }

    @Synchronized
    fun detach() {
        viewRef = WeakReference(null)
        doAfterPreload({
            webApiBridge?.updateRuntime(null)
        }, "attach#updateApiBridge")
    }

    /**
     * When the state is not yet ready, the listener is registered first and the state is checked
     * again, which covers init finishing between the two steps; the remove guard lets only one of
     * the recheck and the callback post the runnable.
     */
    fun doAfterPreload(runnable: () -> Unit, tag: String, doOnBg: Boolean = false) {
        if (state.get() == 3001) {
            Logger.info("HippyEngineWrapper", "[doAfterPreloadEvent] INIT_STATE_READY, run directly. tag: $tag")
            if (doOnBg) {
                DelayedTaskRunner.postBackground(runnable, 0L)
            } else {
                DelayedTaskRunner.postMain(runnable, 0)
            }
            return
        }
        Logger.debug("HippyEngineWrapper", "[doAfterPreloadEvent] wait for callback.")
        val listener = object : PreloadListener {
            override fun onContextInitialized(isSuc: Boolean) {
                // Each listener fires at most once, because only the call that unregisters it posts.
                if (!preloadListeners.remove(this)) return
                Logger.debug("HippyEngineWrapper", "[doAfterPreloadEvent#onContextInit] run afterwards. tag: $tag")
                if (doOnBg) {
                    DelayedTaskRunner.postBackground(runnable, 0L)
                } else {
                    DelayedTaskRunner.postMain(runnable, 0)
                }
            }
        }
        addPreloadListener(listener)
        if (state.get() == 3001) {
            listener.onContextInitialized(true)
        }
    }

    fun getEngine(): HippyEngine? = engine.get()

    fun getViewImpl(): HippyViewImpl? = viewRef.get()

    fun isAttached(): Boolean = viewRef.get() != null

    fun addPreloadListener(listener: PreloadListener) {
        preloadListeners.add(listener)
    }

    /**
     * Returns false until a common instance has been adopted; only the md5 values are compared.
     */
    fun isSameInstance(instance: HippyBundleManifest.Instance): Boolean {
        return this.instance != null && instance.md5 == this.instance?.md5
    }

    fun removePreloadListener(listener: PreloadListener) {
        preloadListeners.remove(listener)
    }

    /**
     * Synchronized like initEngine and attach, so reads go through the wrapper's lock.
     */
    val currentInstance: HippyBundleManifest.Instance?
        @Synchronized get() = instance
}
