/*
 * Hosts one hybrid page by choosing, in initialize, a Hippy or web implementation from the entry,
 * then adding that implementation's view full-size when onViewCreated is called. Lifecycle calls
 * update the resumed/started flags, go to the plugin engine at once, and reach the implementation
 * only once its view exists; until then they wait in a queue. A non-reloadable error tears the
 * implementation down. Loading, display and error notices reach the callback through
 * BackgroundExecutor. destroy releases every reference and unregisters the view, so initialize
 * must come first.
 */
package com.tencent.qqmusicpad.hybrid

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import task.DelayedTaskRunner
import rl.ViewRegistry
import so.HybridContainer
import so.ViewCallback
import ug.Logger
import xo.HybridRuntime
import xo.PluginEngine
import yp.BackgroundExecutor

class HybridView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), HybridContainer {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object

    /**
     * The hybrid view entry which associates with this view..
     */
    var entry: HybridViewEntry? = null

    /**
     * Null until initialize, when the entry is neither Hippy nor web, after a non-reloadable
     * onError, and after destroy.
     */
    var impl: HybridViewBase? = null

    val implView: View?
        get() = impl?.getView()

    /**
     * The attached activity.
     */
    var activity: Activity? = null

    /**
     * The container fragment
     */
    var fragment: HybridFragment? = null

    var callback: ViewCallback? = null

    var pluginEngine: PluginEngine? = null

    var runtime: HybridRuntime? = null

    // When does this page starts
    internal var initializeTime = 0L

    // If it is lazy load
    internal var lazyLoad = false

    /**
     * onError reads this to decide whether the implementation must be paused before it is
     * destroyed; setResume changes it without any lifecycle call.
     */
    var resumed: Boolean = false
        private set

    var started: Boolean = false
        private set

    /**
     * Holds lifecycle actions requested before the implementation's view existed; onViewCreated
     * drains it and removeImplView discards it.
     */
    private val pendingTasks = ArrayList<() -> Unit>()


    /**
     * Queued tasks are dropped here because they were aimed at the implementation being removed.
     */
    private fun removeImplView() {
        impl?.getView()?.let {
            if (it.parent != null) {
                removeView(it)
            }
        }

        pendingTasks.clear()
    }

    /**
     * A non-null obj counts as ready; the task is posted with zero delay, so it runs after the
     * current call returns. For example, onResume before onViewCreated sees a null view, queues
     * the task and runs it once the view is added.
     */
    fun runWhenReady(obj: Any?, function: () -> Unit) {
        if (obj != null) {
            DelayedTaskRunner.postDelayed({ function.invoke() }, 0)
        } else {
            pendingTasks.add(function)
        }
    }

    fun initialize(
        entry: HybridViewEntry, activity: Activity?, fragment: HybridFragment?,
        isLazyLoad: Boolean, callback: ViewCallback?
    ) {
        initializeTime = System.currentTimeMillis()
        ViewRegistry.register(this)

        this.entry = entry
        this.activity = activity
        this.fragment = fragment
        this.lazyLoad = isLazyLoad
        this.callback = callback
        // The runtime is built first because the plugin engine is constructed from it.
        val runtime = HybridRuntime(this)
        this.runtime = runtime
        this.pluginEngine = PluginEngine(runtime).apply { init() }

        // Hippy is checked before web, so an entry answering true to both gets HippyViewImpl.
        val downgrade = entry.isHippy()
        if (downgrade) {
            impl = HippyViewImpl(this)
        } else if (entry.isWeb()) {
            impl = WebViewImpl(this)
        } else {
            Logger.warn("HybridView", "Illegal entry!")
            // The callback is already assigned above, so this error can still be reported.
            onError(-2000, false)
        }
        Logger.info("HybridView#Cycle", "[initialize] ${impl?.hashCode() ?: 0}")
    }

    /**
     * If the view already has a parent it is not added again, but queued tasks still run; if impl
     * or its view is null, the tasks stay queued.
     */
    fun onViewCreated() {
        impl?.let {
            it.getView()?.let { view ->
                if (view.parent != null) {
                    Logger.warn(
                        "HybridView#Cycle",
                        "[onCreateViewDone] view: ${impl?.hashCode() ?: 0} the impl view has been attached before, skip. "
                    )
                } else {
                    Logger.info(
                        "HybridView#Cycle",
                        "[onCreateViewDone] view: ${impl?.hashCode() ?: 0}"
                    )
                    (view.layoutParams as? FrameLayout.LayoutParams
                        ?: FrameLayout.LayoutParams(-1, -1)).let {
                        it.width = -1
                        it.height = -1
                        view.layoutParams = it
                    }
                    this.addView(view)
                }

                // Tasks queued while the impl view did not exist yet run now.
                pendingTasks.forEach {
                    DelayedTaskRunner.postDelayed({ it.invoke() }, 0)
                }
                pendingTasks.clear()
            }
        }

    }

    /**
     * removeImplView must run before impl is nulled, since it finds the view through impl.
     */
    fun destroy() {
        impl?.onDestroy()
        pluginEngine?.onDestroy()
        removeImplView()
        pluginEngine = null
        runtime = null
        impl = null
        callback = null
        fragment = null
        activity = null
        ViewRegistry.unregister(this)
    }

    fun onDisplay() {
        Logger.info("HybridView#Cycle", "[onDisplay] view: ${impl?.hashCode() ?: 0}")
        // The callback is read when the background task runs, so a destroy in between drops the
        // notice.
        BackgroundExecutor.execute {
            callback?.onViewDisplay()
        }
    }

    /**
     * Without reload, the code undoes whichever of resume and start is active, in pause-then-stop
     * order, before destroying the implementation; the flags themselves stay unchanged.
     */
    fun onError(code: Int = 0, canReload: Boolean = true) {
        Logger.error("HybridView#Cycle", "[onError] view: ${impl?.hashCode() ?: 0} canReload: $canReload")
        if (!canReload) {
            if (resumed) {
                impl?.getView()?.let {
                    impl?.onViewPause()
                }
                pluginEngine?.onPause()
            }

            if (started) {
                impl?.getView()?.let {
                    impl?.onViewStop()
                }
                pluginEngine?.onStop()
            }
            impl?.onDestroy()
            removeImplView()
            impl = null
        }
        BackgroundExecutor.execute {
            callback?.onViewError(code, canReload)
        }
    }

    fun onLoading() {
        Logger.info("HybridView#Cycle", "[onLoading] view: ${impl?.hashCode() ?: 0}")
        BackgroundExecutor.execute {
            callback?.onViewLoading()
        }
    }

    /**
     * The flag and the plugin engine change at once, while the implementation call may wait in the
     * queue; the lambda reads impl when it runs, not when it is queued.
     */
    fun onPause() {
        resumed = false
        runWhenReady(impl?.getView()) { impl?.onViewPause() }

        pluginEngine?.onPause()
    }

    fun onResume() {
        resumed = true
        runWhenReady(impl?.getView()) { impl?.onViewResume() }
        pluginEngine?.onResume()
    }

    fun onStart() {
        started = true
        runWhenReady(impl?.getView()) { impl?.onViewStart() }
        pluginEngine?.onStart()
    }

    fun onStop() {
        started = false
        runWhenReady(impl?.getView()) { impl?.onViewStop() }
        pluginEngine?.onStop()
    }

    private var minTime = java.lang.Long.MAX_VALUE
    private var downX = Float.NaN
    private var downY = Float.NaN

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun logNoDowngrade() {
        Logger.debug("HybridView", "No Downgrade")
    }

    fun isHippy(): Boolean {
        return impl is HippyViewImpl
    }

    val isLazyLoad: Boolean
        get() = lazyLoad

    fun setResume(resume: Boolean) {
        this.resumed = resume
    }

    fun setStart(start: Boolean) {
        this.started = start
    }

    /**
     * Returns an empty string when there is no entry.
     */
    override fun getUrl(): String {
        return entry?.url ?: ""
    }

    override fun loadUrl(url: String) {
        impl?.loadUrl(url)
    }

    fun isWeb(): Boolean {
        return impl is WebViewImpl
    }

    fun attachImpl() {
        impl?.onAttach()
    }

    fun detachImpl() {
        impl?.onCreateView()
    }

}
