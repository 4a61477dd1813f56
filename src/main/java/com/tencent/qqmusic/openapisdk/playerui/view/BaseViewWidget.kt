/*
 * Base for player UI widgets that form a tree and each drive their own AndroidX Lifecycle through
 * bound and visible flags. bind moves a widget to CREATED, makeVisible to RESUMED, makeInvisible
 * back to STARTED through ON_PAUSE, and unbind to DESTROYED. A parent passes its host owner,
 * visibility changes and unbinding down to the children it added with bindChildren, and it borrows
 * its ViewModelStore from that host owner. The lifecycle calls must come from the main thread, or
 * assertMainThread throws. Most methods first check a switches7 bit and, when SwordProxy reports
 * support, return early or return the proxy's result.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class BaseViewWidget : LifecycleOwner, ViewModelStoreOwner {
    companion object {
        private const val TAG = "BaseViewWidget"
    }
    /**
     * Must be set through setHostOwner before bindChildren or viewModelStore read it; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewWidgetOwner: IViewWidgetHostOwner
    /**
     * Exposed as this widget's lifecycle; only bind, makeVisible, makeInvisible and unbind move
     * it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Children added by bindChildren; as a HashSet, it keeps a widget added twice only once and
     * iterates in no fixed order.
     */
    internal val children = hashSetOf<BaseViewWidget>()
    /**
     * bound gates visibility: makeVisible and makeInvisible do nothing until bind has run, and
     * visible is set true only while bound.
     */
    private var bound = false
    private var visible = false
    /**
     * Separate from the lifecycle: changing hidden moves no lifecycle state.
     */
    private var hidden = false
    private var alpha: Float = 1.0f

    /**
     * 绑定组件, 执行一些初始化操作
     * 绑定成功, 生命周期变为onCreate
     */
    @MainThread
    fun bind() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67451)
            if (proxy.isSupported) return
        }
        assertMainThread("bind")
        // Repeated calls are ignored, so ON_CREATE and onBind run once per bind and unbind cycle.
        if (bound) return
        bound = true
        PlayerEffectLog.info(TAG, toString() + " bind")
        // The lifecycle reaches CREATED before onBind, so onBind runs with the widget already
        // created.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onBind()
    }

    @MainThread
    fun makeVisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67448)
            if (proxy.isSupported) return
        }
        assertMainThread("visible")
        // Children become visible before this widget reaches RESUMED, so the whole subtree is
        // visible by the time onVisible runs.
        if (bound && !visible) {
            children.forEach {
                it.makeVisible()
            }
            visible = true
            PlayerEffectLog.info(TAG, toString() + " visible")
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            onVisible()
        }
    }

    @MainThread
    fun makeInvisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67450)
            if (proxy.isSupported) return
        }
        assertMainThread("invisible")
        // Children go invisible first here too, and then this widget receives ON_PAUSE and
        // onInvisible.
        if (bound && visible) {
            children.forEach {
                it.makeInvisible()
            }
            visible = false
            PlayerEffectLog.info(TAG, toString() + " invisible")
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            onInvisible()
        }
    }

    /**
     * 隐藏改变
     */
    @MainThread
    fun setHidden(hidden: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(hidden, this, 67454)
            if (proxy.isSupported) return
        }
        // An unchanged value returns early, so onHiddenChanged fires only on a real change; unlike
        // the lifecycle calls, this method does not check the thread.
        if (this.hidden == hidden) return
        this.hidden = hidden
        onHiddenChanged(hidden)
    }

    @MainThread
    fun unbind() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67452)
            if (proxy.isSupported) return
        }
        assertMainThread("unbind")
        if (!bound) return
        // Pausing first makes ON_PAUSE and onInvisible run before the children are torn down and
        // before ON_DESTROY; the recursion unbinds the whole subtree.
        if (visible) makeInvisible()
        children.forEach {
            it.unbind()
        }
        // Emptying the set releases the children, so they can later be bound under another parent
        // without the "another parent" exception.
        children.clear()
        bound = false
        PlayerEffectLog.info(TAG, toString() + " unbind")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onUnbind()
    }

    private fun assertMainThread(action: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(action, this, 67447)
            if (proxy.isSupported) return
        }
        // Compares the calling thread's Looper with the main Looper, so a background thread
        // without a Looper fails as well.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("Widget [$action] should run in main thread")
        }
    }

    /**
     * 将其他组件作为自己的子组件
     * 子组件的生命周期和自己绑定
     */
    @MainThread
    fun bindChildren(vararg viewWidgets: BaseViewWidget) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(viewWidgets, this, 67456)
            if (proxy.isSupported) return
        }
        assertMainThread("bindWidget")
        viewWidgets.forEach {
            // A widget that is bound but not in this set belongs to another parent; the exception
            // stops the loop and leaves the widgets before it attached.
            if (it.bound && it !in children) {
                throw Exception("$it current has another parent")
            }
            // The child shares this widget's host owner, so its viewModelStore resolves to the
            // same store.
            it.setHostOwner(mViewWidgetOwner)
            it.bind()
            // Checked again because bind can return early without binding when SwordProxy handles
            // it; a newly added child then catches up to the parent's visibility.
            if (it.bound) {
                children.add(it)
                if (visible) it.makeVisible()
            }
        }
    }

    /**
     * 解绑子组件
     */
    @MainThread
    fun unbindChildren(vararg widgets: BaseViewWidget) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[32].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(widgets, this, 67457)
            if (proxy.isSupported) return
        }
        assertMainThread("unbindChildren")
        widgets.forEach {
            // Same ownership check as bindChildren; a widget that is not bound is skipped without
            // error.
            if (it.bound && it !in children) {
                throw Exception("$it current has another parent")
            }
            if (it.bound) {
                // unbind runs the child's full teardown, its own children included, before the
                // child leaves the set.
                it.unbind()
                children.remove(it)
            }
        }
    }

    /**
     * Forwards of bindChildren / unbindChildren under the names the widgets use.
     */
    @MainThread
    fun addWidget(widget: BaseViewWidget) = bindChildren(widget)

    @MainThread
    fun addChildWidget(widget: BaseViewWidget) = bindChildren(widget)

    @MainThread
    fun addWidgets(vararg widgets: BaseViewWidget) = bindChildren(*widgets)

    @MainThread
    fun removeWidget(widget: BaseViewWidget) = unbindChildren(widget)

    @MainThread
    fun removeChildWidget(widget: BaseViewWidget) = unbindChildren(widget)

    @MainThread
    fun getChildren(): List<BaseViewWidget> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67446)
            if (proxy.isSupported) return proxy.result as List<BaseViewWidget>
        }
        assertMainThread("getChildren")
        // toList builds a new list, so later changes to children do not reach what the caller
        // holds.
        return children.toList()
    }

    fun setHostOwner(mViewModelStoreOwner: IViewWidgetHostOwner) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[30].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(mViewModelStoreOwner, this, 67441)
            if (proxy.isSupported) return
        }
        this.mViewWidgetOwner = mViewModelStoreOwner
    }

    fun getLifecycleRegistry(): LifecycleRegistry {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67445)
            if (proxy.isSupported) return proxy.result as LifecycleRegistry
        }
        return lifecycleRegistry
    }

    override val viewModelStore: ViewModelStore
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[29].toInt() shr 4) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 67437)
                if (proxy.isSupported) return proxy.result as ViewModelStore
            }
            // No store of its own: view models are shared with whatever ViewModelStoreOwner the
            // host owner supplies.
            return getHostViewModelStoreOwner().viewModelStore
        }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun getHostViewModelStoreOwner(): ViewModelStoreOwner {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[29].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67440)
            if (proxy.isSupported) return proxy.result as ViewModelStoreOwner
        }
        return mViewWidgetOwner.getViewModelStoreOwner()
    }

    fun isBound(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[29].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67434)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return bound
    }

    /** Active = bound to its owner and currently visible. */
    fun isActive(): Boolean = isBound() && isVisible()

    fun isVisible(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[29].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67435)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return visible
    }

    /**
     * Called once from bind, after ON_CREATE.
     */
    @CallSuper
    abstract fun onBind()

    /**
     * Called last from unbind, after the children are unbound and the lifecycle is DESTROYED.
     */
    @CallSuper
    open fun onUnbind() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67444)
            if (proxy.isSupported) return
        }

    }

    /**
     * Runs after the children are visible and the lifecycle is RESUMED.
     */
    open fun onVisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67442)
            if (proxy.isSupported) return
        }

    }

    /**
     * Runs after the children are invisible and the lifecycle has received ON_PAUSE.
     */
    open fun onInvisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[30].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 67443)
            if (proxy.isSupported) return
        }

    }

    /**
     * 隐藏改变, 给子类响应
     */
    open fun onHiddenChanged(hidden: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[31].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(hidden, this, 67455)
            if (proxy.isSupported) return
        }
        // Passes the new state to every child through getChildren, which asserts the main thread;
        // an override that skips super stops it at this level.
        getChildren().forEach {
            it.onHiddenChanged(hidden)
        }
    }
}
