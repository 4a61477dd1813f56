/*
 * Resolves ViewModels scoped to an activity (reached from a Context) or to a Fragment, optionally
 * through a factory. It also turns off RecyclerView change animations and reads a holder's data
 * class from its generic superclass. The ViewModel getters throw a RuntimeException off the main
 * thread. Each method first checks one bit of SwordSwitches.switches3[197] and, if SwordProxy
 * supports the call, returns the proxy's result instead.
 */
package com.tencent.qqmusiccar.cleanadapter.helper

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

/**
 * 提供方法帮助获取ViewModel, 关闭ItemAnimator的change动画
 */
object CleanAdapterHelper {

    private const val TAG = "CleanAdapterHelper"

    /**
     * The result is activity scoped: callers passing the same activity, or a wrapper around it,
     * share one instance per class.
     */
    @MainThread
    @JvmStatic
    fun <T : ViewModel> getViewModel(context: Context?, viewModel: Class<T>): T? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, viewModel), null, 23981)
            if (proxyResult.isSupported) {
                return proxyResult.result as T?
            }
        }
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("getModel must call in mainThread")
        }
        // FragmentActivity must be tested first because it is itself a ContextWrapper; with the
        // order reversed, an activity would be unwrapped and the cast would fail.
        val mainAct: FragmentActivity = when (context) {
            is FragmentActivity -> {
                context
            }
            is ContextWrapper -> {
                MLog.i(TAG, "getModel from ContextWrapper BaseContext ")
                // Only one level is unwrapped, so a wrapper around another wrapper fails here with
                // ClassCastException.
                context.baseContext as FragmentActivity
            }
            else -> {
                // A null context also lands here.
                throw RuntimeException("context or ContextWrapper BaseContext must a FragmentActivity instance")
            }
        }
        return ViewModelProvider(mainAct).get(viewModel)
    }

    /**
     * Works like getViewModel, but the factory builds the instance only when the activity's store
     * has none for this class.
     */
    @MainThread
    @JvmStatic
    fun <T : ViewModel> getViewModelWithFactory(
        context: Context?,
        viewModel: Class<T>,
        factory: ViewModelProvider.Factory
    ): T? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, viewModel, factory), null, 23980)
            if (proxyResult.isSupported) {
                return proxyResult.result as T?
            }
        }
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("getModel must call in mainThread")
        }
        val mainAct: ComponentActivity = when (context) {
            is FragmentActivity -> {
                context
            }
            is ContextWrapper -> {
                MLog.i(TAG, "getModel from ContextWrapper BaseContext ")
                context.baseContext as FragmentActivity
            }
            else -> {
                throw RuntimeException("context or ContextWrapper BaseContext must a FragmentActivity instance")
            }
        }
        return ViewModelProvider(mainAct.viewModelStore, factory).get(viewModel)
    }

    /**
     * With change animations off, notifyItemChanged rebinds the row in place instead of
     * cross-fading. A null view, or an animator that is not a SimpleItemAnimator, is left
     * untouched.
     */
    fun disableChangeAnimations(view: RecyclerView?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 23982).isSupported
        ) {
            return
        }
        val itemAnimator = view?.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }

    /**
     * Climbs from holderClass while the class is still a BaseCleanHolder subtype, reading the
     * first type argument of each generic superclass. Example: DefaultHolder extends
     * BaseCleanHolder<Void>, so this returns Void::class.java on the first step.
     */
    fun getHolderDataClass(holderClass: Class<out BaseCleanHolder<*>>): Class<*>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(holderClass, this, 23983)
            if (proxyResult.isSupported) {
                return proxyResult.result as Class<*>?
            }
        }
        var holderCls: Class<*> = holderClass
        while (BaseCleanHolder::class.java.isAssignableFrom(holderCls)) {
            val type: Type? = holderCls.genericSuperclass?.let { c ->
                if (c is ParameterizedType) {
                    val types = c.actualTypeArguments
                    if (types.isNotEmpty()) types[0] else null
                } else null
            }
            // A superclass without type arguments gives null here, and a type variable such as T
            // falls through both branches; either way the loop climbs one level. Example: for A
            // extending SongHolder, which extends BaseCleanHolder<Song>, the second pass returns
            // Song.
            if (type != null) {
                if (type is Class<*>) {
                    return type
                } else if (type is ParameterizedType) {
                    holderCls.toString()
                    return null
                }
            }
            holderCls = holderCls.superclass
        }
        return null
    }

    /**
     * The result is fragment scoped, kept in the fragment's own store and separate from the
     * activity-scoped instances that getViewModel returns.
     */
    @MainThread
    fun <T : ViewModel> getFragmentViewModel(fragment: Fragment?, viewModel: Class<T>): T? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(fragment, viewModel), this, 23978)
            if (proxyResult.isSupported) {
                return proxyResult.result as T?
            }
        }
        // A null fragment returns null before the thread check, so it never throws.
        if (fragment != null) {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw RuntimeException("getModel must call in mainThread")
            }
            return ViewModelProvider(fragment).get(viewModel)
        } else {
            return null
        }
    }

    /**
     * Follows the same null and main-thread rules as getFragmentViewModel, and the factory runs
     * only when the fragment's store lacks this class.
     */
    @MainThread
    fun <T : ViewModel> getFragmentViewModelWithFactory(
        fragment: Fragment?,
        viewModel: Class<T>,
        factory: ViewModelProvider.Factory
    ): T? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[197].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(fragment, viewModel, factory), this, 23979)
            if (proxyResult.isSupported) {
                return proxyResult.result as T?
            }
        }
        if (fragment != null) {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw RuntimeException("getModel must call in mainThread")
            }
            return ViewModelProvider(fragment.viewModelStore, factory).get(viewModel)
        } else {
            return null
        }
    }
}
