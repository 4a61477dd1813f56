/*
 * Hosts a Hippy page inside a hybrid view. On view creation, a background task takes an engine
 * wrapper from a shared pool and waits for that wrapper's preload. It then fetches the page's
 * bundle instance through the bundle manager and loads the module on the engine, which produces
 * the root view that getView returns. Failures at any stage end in dispatchDowngrade: a bad pooled
 * wrapper, a bundle load error, an engine exception before load completes, or an instance
 * mismatch. A first failure may release the wrapper and retry once with isRetry set. The volatile
 * flags are written from engine and loader callbacks and read on UI and background threads.
 */
package com.tencent.qqmusicpad.hybrid

import android.content.res.Configuration
import android.view.View
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.utils.ArgumentUtils
import com.tencent.qqmusicpad.hippy.bridge.WebApiHippyBridge
import com.tencent.qqmusicpad.hippy.engine.HippyEngineWrapper
import com.tencent.qqmusicpad.hippy.pkg.HippyBundleException
import com.tencent.qqmusicpad.hippy.pkg.HippyBundleManager
import com.tencent.qqmusicpad.hippy.statistics.HippyBlankScreenDetailStatistics
import com.tencent.qqmusicpad.hippy.statistics.HippyInstanceLoadStatistics
import ko.HippyInstancePool
import oo.HippyEngineFactory
import po.LoadRequest
import po.LoadResult
import ug.Logger
import yp.BackgroundExecutor

/**
 * 跟hippy页面相关的内容都封装在这里。
 */
class HippyViewImpl(root: HybridView) : HybridViewBase(root) {

    /**
     * Set by loadModule, on the UI thread or inside the bundle callback, and null until then.
     * getView and the statistics stop calls see null before the page loads.
     */
    private var rootView: HippyRootView? = null
    /**
     * Non-null means a wrapper has been adopted from the pool. Both create methods return early
     * while it is set, and it is cleared after the wrapper is released.
     */
    private var engineWrapper: HippyEngineWrapper? = null
    /**
     * Copy of the last params passed to loadModule.
     */
    private var moduleLoadParams: HippyEngine.ModuleLoadParams? = null
    /**
     * Set true only by the root view's load-complete listener. Before that, engine exceptions
     * trigger a downgrade and destroyImpl computes a load result; after it, neither happens.
     */
    @Volatile private var loadComplete: Boolean = false
    /**
     * Makes root.onLoading fire once per attempt. It is cleared by dispatchDowngrade and by load
     * completion, so a later loading callback can fire it again.
     */
    @Volatile private var loading: Boolean = false
    /**
     * When true, the load-complete listener skips onDisplay, and notifyPageReady must show the
     * page instead.
     */
    @Volatile private var needDelay: Boolean = false
    /**
     * Registered on each adopted engine and removed before the wrapper goes back to the pool, so a
     * reused engine stops reporting into this view.
     */
    private val exceptionHandlerAdapter = object : HippyExceptionHandlerAdapter {
        override fun handleNativeException(exception: Exception, haveCaught: Boolean) {
            handleException(exception)
        }

        override fun handleJsException(exception: HippyJsException) {
            handleException(exception)
        }

        // Background tracing details are ignored.
        override fun handleBackgroundTracing(details: String) { }

        // Native and JS exceptions both end here. The message is always recorded, but a downgrade
        // with code 47 happens only while loadComplete is false; later exceptions are only logged
        // and recorded. The downgrade is posted to the UI thread, where the other hybrid view
        // callbacks run.
        private fun handleException(exception: Exception) {
            Logger.e(CORE_TAG, "[handleException] isLoadComplete: $loadComplete", exception)
            this@HippyViewImpl.loadStatistics?.run {
                this.appendExtra(exception.message ?: "")
            }
            if (!loadComplete) {
                this@HippyViewImpl.loadStatistics?.resultCode = 47
                BackgroundExecutor.runOnUiThread {
                    dispatchDowngrade(47)
                }
            }
        }
    }
    /**
     * Created only outside debug mode. It is set to null by dispatchDowngrade, destroyImpl and
     * load completion, so every later ?. call is a no-op and at most one terminal report is made.
     */
    private var loadStatistics: HippyInstanceLoadStatistics? = null
    /**
     * Marks start at construction, bundle loaded, and view rendered; it reports once the root view
     * signals load complete.
     */
    private var blankScreenStatistics: HippyBlankScreenDetailStatistics? = null

    /**
     * Passed to the bundle manager as the progress hook; root.onLoading runs only when loading was
     * false before the call.
     */
    private val loadingCallback: () -> Unit = {
        if (!loading) {
            root.onLoading()
        }
        loading = true
    }

    /**
     * Shared by the first load and the retry load: the loader's error code is stored, the full
     * result applied, and the same code passed to dispatchDowngrade.
     */
    private val loadErrorCallback: (LoadResult) -> Unit = { loadResult ->
        Logger.d(CORE_TAG, "[initHippyPackageConfig] load error. Code: ${loadResult.errorCode()} ")
        loadStatistics?.run {
            this.resultCode = loadResult.errorCode()
            this.applyResult(loadResult)
        }
        dispatchDowngrade(loadResult.errorCode())
    }

    /**
     * Empty string when the entry or its vcKey is null; buildModuleLoadParams pushes it into the
     * JS params.
     */
    val vcKey: String
        get() = hybridView.entry?.vcKey.orEmpty()

    /**
     * Null until a wrapper is adopted and again after destroy.
     */
    val bridge: WebApiHippyBridge?
        get() = engineWrapper?.webApiBridge

    /**
     * Statistics start at construction, before onCreateView, so the measured load time includes
     * the wait for the background creation task.
     */
    init {
        if (!isDebugMode) {
            loadStatistics = HippyInstanceLoadStatistics()
            blankScreenStatistics =
                HippyBlankScreenDetailStatistics(root.entry?.pageName ?: "").apply {
                    markStart()
                }
            loadStatistics?.start(root.entry?.pageName ?: "", root.entry?.bundleName ?: "", root.isLazyLoad)
        }
    }

    override fun getView(): View? = rootView

    override fun onCreateView() {
        super.onCreateView()
        createViewImpl()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyImpl()
    }

    /**
     * The engine call waits for the wrapper's preload. The lambda rereads engineWrapper, so if
     * destroy cleared it meanwhile, pause is skipped.
     */
    override fun onViewPause() {
        super.onViewPause()
        engineWrapper?.run {
            doAfterPreload({
                engineWrapper?.getEngine()?.onEnginePause()
            }, "HippyViewImpl#onViewPause")
        }
    }

    override fun onViewResume() {
        super.onViewResume()
        engineWrapper?.run {
            // Same deferral as pause; skipped if the wrapper was cleared before preload finished.
            doAfterPreload({
                engineWrapper?.getEngine()?.onEngineResume()
            }, "HippyViewImpl#onViewResume")
        }
    }

    /**
     * 在后台线程中创建Hippy实例
     */
    private fun createViewImpl() {
        // Creation starts off the UI thread; a view destroyed before the task runs creates
        // nothing.
        BackgroundExecutor.runInBackground {
            if (isDestroyed()) {
                Logger.d(CORE_TAG, "[onCreateViewAsync] isDestroyed == true, skip. ")
                return@runInBackground
            }

            if (isDebugMode) {
                Logger.info(CORE_TAG, "[onCreateViewAsync] isDebug == true. ")
                createDebugHippyInstance()
            } else {
                createReleaseHippyInstance()
            }
        }
    }

    private fun createDebugHippyInstance() {
        if (engineWrapper != null) {
            Logger.d(CORE_TAG, "[createDebugHippyInstance] invoked before, skip. ")
            return
        }
        engineWrapper = HippyInstancePool.getInstance().createDebugWrapper(this)
        engineWrapper?.getEngine()?.addEngineExceptionHandlerAdapter(exceptionHandlerAdapter)
        val params = buildModuleLoadParams()
        // Needs an engine, params and a context. Otherwise it only logs, and the view gets no root
        // view and no downgrade.
        if (engineWrapper?.getEngine() == null || params == null || params.context == null) {
            Logger.d(CORE_TAG, "[HippyViewImpl#initHippyInstance->Debug] getEngine == null or builder == null")
        } else {
            moduleLoadParams = params
            //初始化bridge
            engineWrapper?.getEngine()?.setExternalModuleListener { status, message, _ ->
                Logger.info(CORE_TAG, "[HippyViewImpl#initHippyInstance->Debug] done. page: ${params.componentName}, status: $status, message: $message")
                // The bridge runtime is refreshed both when the external module reports and after
                // preload on the UI thread.
                this.engineWrapper?.webApiBridge?.updateRuntime(this)
            }
            //创建HippyRootView
            BackgroundExecutor.runOnUiThread {
                rootView = engineWrapper?.getEngine()?.loadModule(moduleLoadParams)
                initHippyRootView()
                engineWrapper?.doAfterPreload({
                    this.engineWrapper?.webApiBridge?.updateRuntime(this@HippyViewImpl)
                }, "HippyViewImpl#initHippyInstance->Debug")
            }
        }
    }

    /**
     * Each call returns early if a wrapper is already adopted or the view is destroyed, so
     * duplicate calls acquire nothing.
     */
    private fun createReleaseHippyInstance(isRetry: Boolean = false) {
        Logger.info("$CORE_TAG#Cycle", "[createReleaseHippyInstance] start. isRetry: $isRetry")
        if (engineWrapper != null) {
            Logger.d(CORE_TAG, "[createReleaseHippyInstance] invoked before, skip. ")
            return
        }
        if (isDestroyed()) {
            Logger.d(CORE_TAG, "[createReleaseHippyInstance] isDestroyed == true, skip. ")
            return
        }
        val acquiredHippyInstance = HippyInstancePool.getInstance().acquireWrapper(this)
        loadStatistics?.run {
            this.appendExtra(acquiredHippyInstance?.initMessage)
        }
        // Example: the first call gets a wrapper whose initError is a HippyBundleException. It is
        // released with false and the bundle reloaded; on success the method runs again with
        // isRetry true. If that second acquire also fails, the else branch downgrades with 47.
        if (acquiredHippyInstance == null ||
            acquiredHippyInstance.initError != null ||
            acquiredHippyInstance.getEngine() == null
        ) {
            // Retry happens only on a first attempt with a non-null wrapper that has a bundle
            // exception or a null currentInstance. A null wrapper, or an engine error of another
            // kind, downgrades immediately.
            if (!isRetry && acquiredHippyInstance != null && (acquiredHippyInstance.initError is HippyBundleException || acquiredHippyInstance.currentInstance == null)) {
                Logger.d("$CORE_TAG#Cycle", "[createReleaseHippyInstance] has HippyBundleException, retry")
                if (acquiredHippyInstance.currentInstance == null) {
                    Logger.warn("$CORE_TAG#Cycle", "[createReleaseHippyInstance] getCommonInstance() == null")
                }
                HippyInstancePool.getInstance().releaseWrapper(acquiredHippyInstance, false)
                // The bundle manager's request takes no fetch timeout (15 s for lazy-loaded pages
                // and 3 s for others, as initHippyInstance asked too).
                val params = LoadRequest(hybridView.entry?.pageName ?: "",
                    expectedTimestamp = hybridView.entry?.revision ?: 0L,
                    allowDowngradeLocalInstance = hybridView.entry?.useCache ?: true)
                //预拉去单独hippy业务bundle，加载错误重试
                HippyBundleManager.loadInstance(params, loadingCallback, { _, loadResult ->
                    loadStatistics?.applyResult(loadResult)
                    // The reload success callback reschedules creation on a background thread, the
                    // same kind of thread createViewImpl used for the first attempt.
                    BackgroundExecutor.runInBackground {
                        createReleaseHippyInstance(true)
                    }
                }, loadErrorCallback)
            } else {
                // Without statistics (debug mode) the details are skipped, but the release and
                // downgrade below still run.
                loadStatistics?.run {
                    Logger.d("$CORE_TAG#Cycle", "[createReleaseHippyInstance] has hippy engine error, downgrade")
                    this.resultCode = 47
                    if (acquiredHippyInstance?.initError != null) {
                        this.appendExtra(acquiredHippyInstance.initError!!.javaClass.name)
                        this.appendExtra(acquiredHippyInstance.initError!!.localizedMessage)
                    }
                    if (acquiredHippyInstance != null && acquiredHippyInstance.getEngine() == null) {
                        Logger.d("$CORE_TAG#Cycle", "[createReleaseHippyInstance] getEngine == null")
                        this.appendExtra("getEngine == null")
                    }
                    if (acquiredHippyInstance != null && acquiredHippyInstance.currentInstance == null) {
                        Logger.warn("$CORE_TAG#Cycle", "[createReleaseHippyInstance] getCommonInstance() == null")
                        this.appendExtra("getCommonInstance() == null")
                    }
                }
                // This path and destroyImpl release with true; the retry paths release with false.
                HippyInstancePool.getInstance().releaseWrapper(acquiredHippyInstance, true)
                BackgroundExecutor.runOnUiThread {
                    dispatchDowngrade(47)
                }
            }
        } else {
            Logger.info("$CORE_TAG#Cycle", "[createReleaseHippyInstance] acquiredHippyInstance is available. ")
            // The wrapper is adopted before its preload finishes, so a concurrent create call
            // returns early and destroyImpl can still release it.
            engineWrapper = acquiredHippyInstance
            acquiredHippyInstance.getEngine()?.addEngineExceptionHandlerAdapter(exceptionHandlerAdapter)
            //等bundle info下载好之后，再走这里
            acquiredHippyInstance.doAfterPreload({
                if (acquiredHippyInstance.currentInstance == null) {
                    Logger.warn("$CORE_TAG#Cycle", "[createReleaseHippyInstance] getCommonInstance() == null")
                }
                //生成hippy界面
                initHippyInstance(isRetry)
            }, "HippyViewImpl#createReleaseHippyInstance->Normal", true)
        }
    }

    /**
     * Statistics are stopped with the current root view right away. A load result is computed in
     * the background only if loading never completed, and the statistics are then reset.
     */
    private fun destroyImpl() {
        if (!isDebugMode) {
            loadStatistics?.let {
                it.stop(rootView)
                BackgroundExecutor.runInBackground {
                    if (!loadComplete) {
                        it.computeLoadResult()
                    }
                    it.reset()
                }
            }
            loadStatistics = null
        }
        engineWrapper?.let {
            // Teardown waits for preload. The adapter and module listener are removed before the
            // wrapper returns to the pool.
            it.doAfterPreload ({
                it.getEngine()?.removeEngineExceptionHandlerAdapter(exceptionHandlerAdapter)
                it.getEngine()?.setExternalModuleListener(null)
                HippyInstancePool.getInstance().releaseWrapper(it, true)
            }, "HippyViewImpl#onDestroy")
        }
        // Cleared at once; the pending release lambda keeps its own reference to the wrapper.
        engineWrapper = null
    }

    /**
     * @param subCode 降级错误码，为空时取统计中的结果码
     */
    private fun dispatchDowngrade(subCode: Int? = null) {
        // Code choice: subCode, else the statistics' resultCode, else 48. Every caller shown
        // passes a subCode (47, 48, or the loader's error code), so the fallbacks apply only to a
        // bare call.
        loading = false
        val downgradeUrl = hybridView.entry?.downgradeUrl
        // Without a downgrade URL, the error goes to hybridView.onError and statistics record load
        // state 4. With one, logNoDowngrade runs and the state is 3.
        if (downgradeUrl.isNullOrEmpty()) {
            val downgradeCode = subCode ?: loadStatistics?.resultCode ?: 48

            loadStatistics?.run {
                this.stop(rootView)
                BackgroundExecutor.runInBackground {
                    this.loadState = 4
                    this.reset()
                }
            }
            loadStatistics = null

            Logger.d(CORE_TAG, "[dispatchDowngrade] downgrade failed. subCode: $downgradeCode")
            hybridView.onError(downgradeCode, true)
        } else {
            loadStatistics?.run {
                stop(rootView)
                BackgroundExecutor.runInBackground {
                    this.loadState = 3
                    this.reset()
                }
            }
            loadStatistics = null
            hybridView.logNoDowngrade()
        }
    }

    /**
     * 构建模块加载参数
     */
    private fun buildModuleLoadParams(): HippyEngine.ModuleLoadParams? {
        // Returns null when the activity, the entry or its page name is missing; both callers then
        // skip loading.
        val activity = hybridView.activity
        val entry = hybridView.entry
        if (activity == null || entry == null || entry.pageName.isNullOrEmpty()) {
            Logger.d(CORE_TAG, "[initHippyInstance] param error. activity nonnull: ${activity != null} entry: ${entry?.pageName}. ")
            return null
        }

        // Night mode is true only when the masked uiMode equals UI_MODE_NIGHT_YES. Missing
        // resources give null, which counts as not night.
        val currentMode = activity.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        val hippyMap = HippyInstancePool.getInstance().buildParams(currentMode == Configuration.UI_MODE_NIGHT_YES)
        if (entry.extras != null) {
            Logger.info(CORE_TAG, "[initHippyInstance] params: ${entry.extras!!}")
            // Entry extras are converted from a Bundle and nested under the "params" key.
            hippyMap.pushMap("params", ArgumentUtils.fromBundle(entry.extras!!))
        }
        hippyMap.pushString("vcKey", vcKey)
        return HippyEngine.ModuleLoadParams().also {
            it.context = hybridView.activity
            it.jsParams = hippyMap
            it.componentName = entry.pageName
        }
    }

    /**
     * 初始化hippy页面实例
     * @param isRetry 是否是重试
     */
    private fun initHippyInstance(isRetry: Boolean) {
        // Branches on jsFilePath. If it is empty, the bundle comes from the bundle manager; if it
        // is set, a local file is loaded. Null params or an empty page name run neither branch and
        // trigger no downgrade.
        val params = buildModuleLoadParams()
        val moduleName = hybridView.entry?.pageName ?: ""
        val bundleLocalPath = hybridView.entry?.jsFilePath ?:""

        if (params != null && params.context != null && moduleName.isNotEmpty() && bundleLocalPath.isEmpty()) {
            // The wrapper's current instance goes into the request. On success, the returned
            // instance must be the one the wrapper holds. A match loads the module. A mismatch
            // releases and retries once, or downgrades with 48 if this is already the retry.
            val instance = engineWrapper?.currentInstance
            //预拉去单独hippy业务bundle
            HippyBundleManager.loadInstance(LoadRequest(
                moduleName,
                instance,
                hybridView.entry?.revision ?: 0L,
                hybridView.entry?.useCache ?: true
            ), loadingCallback, { instance, loadResult ->
                if (engineWrapper?.isSameInstance(instance) == true) {
                    blankScreenStatistics?.markBundleLoaded()
                    HippyEngineFactory.applyParams(instance, params)
                    moduleLoadParams = params //保存hippy相关调用参数
                    // loadModule returns the root view at once; the callback fires later, when the
                    // page has rendered.
                    rootView = engineWrapper?.getEngine()?.loadModule(params) { status, message, _ ->
                        blankScreenStatistics?.markViewRendered()
                        Logger.info(CORE_TAG, "[initHippyInstance] done. page: ${params.componentName}, status: $status, message: $message")
                        this.loadStatistics?.appendExtra(message)
                    }//生成rootView
                    loadStatistics?.run {
                        // On a retry, the result was already applied in
                        // createReleaseHippyInstance's reload callback.
                        if (!isRetry) {
                            applyResult(loadResult)
                        }
                        parseDuration = instance.lastModified
                        source = instance.md5 ?: ""
                    }
                    initHippyRootView()
                } else {
                    // First mismatch: the adapter is detached and the wrapper released with false.
                    // The field is cleared so the new create call does not return early.
                    if (!isRetry) {
                        Logger.d(CORE_TAG, "[initHippyInstance] isCurrentCommonBundle != true, release instance and retry. ")
                        engineWrapper?.getEngine()?.removeEngineExceptionHandlerAdapter(exceptionHandlerAdapter)
                        HippyInstancePool.getInstance().releaseWrapper(engineWrapper, false)
                        engineWrapper = null
                        BackgroundExecutor.runInBackground {
                            createReleaseHippyInstance(true)
                        }
                    } else {
                        Logger.d(CORE_TAG, "[initHippyInstance] isCurrentCommonBundle != true, downgrade")
                        loadStatistics?.run {
                            this.resultCode = 48
                            this.appendExtra("isCurrentCommonBundle != true")
                        }
                        dispatchDowngrade(48)
                    }
                }
            }, loadErrorCallback)
        } else if (params != null && params.context != null && moduleName.isNotEmpty() && bundleLocalPath.isNotEmpty()) {
            Logger.info(CORE_TAG, "[initHippyInstance] load local file bundle: $bundleLocalPath")
            // A local bundle is loaded on the UI thread with jsFilePath set on the params; it does
            // not pass through the bundle manager.
            BackgroundExecutor.runOnUiThread {
                //加载local bundle
                params.jsFilePath = hybridView.entry?.jsFilePath
                moduleLoadParams = params
                rootView = engineWrapper?.getEngine()?.loadModule(params) { status, message, _ ->
                    Logger.info(CORE_TAG, "[initHippyInstance] done. page: ${params.componentName}, status: $status, message: $message")
                }
                initHippyRootView()
            }
        }
    }

    /**
     * 初始化HippyRootView，并设置加载完成监听
     */
    private fun initHippyRootView() {
        // The completion listener is registered first, then onViewCreated is called at once, so
        // the host gets the view before its content finishes loading.
        Logger.info("$CORE_TAG#Cycle", "[initHippyRootView] ${rootView?.id}")
        rootView?.setOnLoadCompleteListener { status, msg ->
            this.loadComplete = true
            Logger.info(CORE_TAG, "[onLoadComplete] hippy callback loadTime: $status, delay: ${needDelay}")
            if (!needDelay) {
                hybridView.onDisplay()
            }
            loading = false
            loadStatistics?.run {
                this.stop(rootView)
                BackgroundExecutor.runInBackground {
                    // Stage duration comes from the engine's start-time monitor when that total is
                    // present.
                    engineWrapper?.engineContext?.startTimeMonitor?.totalTime?.let {
                        this.stageDuration = it.toLong()
                    }
                    this.computeErrorResult()
                    blankScreenStatistics?.report()
                    this.reset()
                }
            }
            loadStatistics = null
        }
        hybridView.onViewCreated()
    }

    /**
     * Used with setNeedDelayFlag(true) to show the page once the page reports it is ready.
     */
    fun notifyPageReady() {
        hybridView.onDisplay()
    }

    fun setNeedDelayFlag(needDelay: Boolean) {
        this.needDelay = needDelay
    }

    /**
     * URL loading only logs; Hippy pages load through the bundle path above.
     */
    override fun loadUrl(url: String) {
        Logger.d(CORE_TAG, "[loadUrl] LoadUrl is not supported by hippy!")
    }

    // 调试模式开关，当前固定关闭
    private val isDebugMode: Boolean
        get() = false

    companion object {
        private const val CORE_TAG = "HippyViewImpl"
    }
}
