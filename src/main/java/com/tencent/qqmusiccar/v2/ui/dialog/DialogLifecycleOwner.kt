/*
 * Gives a plain dialog a Lifecycle that it can hand to lifecycle-aware components. The owner keeps
 * one LifecycleRegistry, created lazily on first use, and each dispatch method pushes the matching
 * event into it. Callers choose the order, and handleLifecycleEvent moves the registry to each
 * event's target state while observers receive the events in between. Every accessor and dispatch
 * method can be answered by SwordProxy instead when its SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 为 Dialog 提供 LifecycleOwner的实现类
 */
class DialogLifecycleOwner: LifecycleOwner {

    /**
     * Passing this ties the registry to this owner; the lazy delegate defers creation until a
     * dispatch method or the lifecycle getter first reads it.
     */
    private val registryLazy = lazy { LifecycleRegistry(this) }

    private val lifecycleRegistry: LifecycleRegistry
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[564].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15713)
                if (result.isSupported) {
                    return result.result as LifecycleRegistry
                }
            }
            return registryLazy.value
        }

    fun dispatchCreate() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[564].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15714).isSupported
        ) {
            return
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    fun dispatchStop() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[564].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15715).isSupported
        ) {
            return
        }
        // From RESUMED, ON_STOP takes the registry straight to CREATED, and observers still
        // receive ON_PAUSE before ON_STOP.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    fun dispatchDestroy() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[564].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15716).isSupported
        ) {
            return
        }
        // After this event the state is DESTROYED, the point at which lifecycle-bound work such as
        // a lifecycleScope is cancelled.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun dispatchStart() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[564].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15717).isSupported
        ) {
            return
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun dispatchResume() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[564].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15718).isSupported
        ) {
            return
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override val lifecycle: Lifecycle
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[564].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15719)
                if (result.isSupported) {
                    return result.result as Lifecycle
                }
            }
            // Returns the same registry that the dispatch methods drive, so observers added
            // through this getter see those events.
            return lifecycleRegistry
        }
}
