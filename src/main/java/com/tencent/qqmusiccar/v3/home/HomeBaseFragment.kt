/*
 * Base fragment for home pages that refreshes data when the network comes back and keeps its top
 * guideline below the status bar. While the fragment is started it listens for network changes. On
 * a Wi‑Fi or mobile connection it calls the overridable refreshDataWhenNetworkChange, unless
 * Utils.isThrottled reports this page's tag() as throttled, and then removes the listener. After
 * the view is created it finds the top guideline and moves it to each status bar height emitted by
 * the UI view model. A pendingRefresh flag is kept for subclasses, and a companion holds one
 * Bundle shared by all instances. Most methods first check a bit in SwordSwitches.switches3, and
 * if SwordProxy reports the call supported they return, or use the proxy's result, instead of
 * running their body.
 */
package com.tencent.qqmusiccar.v3.home

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

abstract class HomeBaseFragment : BasePageFragment() {
    private val logTag = "HomeBaseFragment"
    /**
     * Value returned by getTabIdKey; it is internal, so code in the same module can also read it
     * directly.
     */
    internal val tabIdKey = "tabId"

    private var hostFragment: Fragment? = this

    /**
     * Assigned in onViewCreated and null until then, or if the layout has no fragment_top_line
     * view; the safe call in the collector then ignores heights.
     */
    private var topLine : Guideline? = null

    companion object {
        /**
         * Lives in the companion, so a single Bundle is shared by every HomeBaseFragment instance
         * and outlives any one fragment; no lifecycle method here clears it.
         */
        private var savedBundle: Bundle? = null

        fun getSavedBundle(): Bundle? {
            // If the switch bit is set but the proxy does not support the call, this falls back to
            // the stored field, the same value as the else branch.
            return if (SwordSwitches.switches3.let { it != null && (it[718].toInt() shr 6 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 28151)
                return if (proxy.isSupported) proxy.result as Bundle? else this.savedBundle
            } else savedBundle
        }

        fun setSavedBundle(bundle: Bundle?) {
            // When the bit is set and the proxy handles the call, the stored bundle is left
            // unchanged.
            if (SwordSwitches.switches3.let { it != null && (it[718].toInt() shr 7 and 1) > 0 } && SwordProxy.proxyOneArg(bundle, this, 28152).isSupported) {
                return
            }
            savedBundle = bundle
        }
    }



    /** Position of this page's tab among the home tabs; pages bound to a tab override it. */
    open fun getTabPosition(): Int = 0

    fun getTabIdKey(): String {
        return if (SwordSwitches.switches3.let { it != null && (it[1026].toInt() shr 6 and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 30615)
            return if (proxy.isSupported) proxy.result as String else this.tabIdKey
        } else tabIdKey
    }

    /**
     * Written only by markPendingRefresh and clearPendingRefresh and read only through
     * isPendingRefresh; nothing in this class acts on it, so subclasses decide what a pending
     * refresh means.
     */
    private var pendingRefresh : Boolean = false
    fun isPendingRefresh(): Boolean {
        return if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 1 and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 30618)
            if (proxy.isSupported) proxy.result as Boolean else this.pendingRefresh
        } else pendingRefresh
    }

    // Refreshes once on the next connection, then unregisters itself.
    private val networkChangeListener = object : NetworkChangeInterface {
        override fun onConnectWiFi() {
            if (SwordSwitches.switches3.let { it != null && (it[883].toInt() shr 6 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 29471).isSupported) {
                return
            }
            // Unregistering inside the callback limits the refresh to one per registration; the
            // next onStart registers the listener again.
            refreshOnNetworkChange()
            ApnManager.unregisterNetworkChangeInterface(this)
        }

        override fun onConnectMobile() {
            if (SwordSwitches.switches3.let { it != null && (it[883].toInt() shr 7 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 29472).isSupported) {
                return
            }
            refreshOnNetworkChange()
            ApnManager.unregisterNetworkChangeInterface(this)
        }

        // A disconnect does nothing past the guard, so the listener stays registered and waits for
        // the next connection.
        override fun onDisconnect() {
            if (SwordSwitches.switches3.let { it != null && (it[883].toInt() shr 5 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 29470).isSupported) {
                return
            }
        }
    }

    /**
     * The base version only logs with tag(); subclasses override it to reload their content. It
     * runs only through refreshOnNetworkChange.
     */
    open fun refreshDataWhenNetworkChange() {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 7 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30624).isSupported) {
            return
        }
        MLog.d(logTag, "refreshDataWhenNetworkChange ${tag()}")
    }

    private fun refreshOnNetworkChange() {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 6 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30623).isSupported) {
            return
        }
        // When isThrottled returns true for this tag(), the refresh is skipped for this event, but
        // the calling listener still unregisters afterwards.
        if (!Utils.isThrottled(tag())) {
            refreshDataWhenNetworkChange()
        }
    }

    /**
     * Open, so subclasses can override it.
     */
    open fun markPendingRefresh() {
        if (SwordSwitches.switches3.let { it != null && (it[1028].toInt() and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30625).isSupported) {
            return
        }
        pendingRefresh = true
    }

    open fun clearPendingRefresh() {
        if (SwordSwitches.switches3.let { it != null && (it[1028].toInt() shr 1 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30626).isSupported) {
            return
        }
        pendingRefresh = false
    }

    // Moves the top guideline whenever a positive status bar height is emitted.
    open fun updateTopLine() {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 5 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30622).isSupported) {
            return
        }
        // Collection is tied to the view's lifecycleScope, so it stops when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The same proxy guard also runs inside the coroutine and can end it before any
            // collection starts.
            if (SwordSwitches.switches3.let { it != null && (it[678].toInt() and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 27825).isSupported) {
                return@launch
            } else getUiViewModel().getStatusBarHeightFlow().collect(
                object : FlowCollector<Int> {
                    override suspend fun emit(value: Int) {
                        if (SwordSwitches.switches3.let { it != null && (it[891].toInt() shr 4 and 1) > 0 } && SwordProxy.proxyMoreArgs(arrayOf<Any>(
                                value
                            ), this, 29533).isSupported) {
                            return
                        } else {
                            // Non-positive heights are skipped, so the guideline keeps its layout
                            // position; for example 0 is ignored, while 48 puts the guideline 48
                            // px from the top.
                            if (value <= 0) {
                                return
                            }
                            topLine?.setGuidelineBegin(value)
                            return
                        }
                    }
                })
        }
    }

    override fun onStart() {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 3 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30620).isSupported) {
            return
        }
        super.onStart()
        // This call follows super.onStart and is paired with the unregister in onStop, so
        // callbacks arrive only while the fragment is started.
        ApnManager.registerNetworkChangeInterface(networkChangeListener)
    }

    override fun onStop() {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 4 and 1) > 0 } && SwordProxy.proxyOneArg(null, this, 30621).isSupported) {
            return
        }
        super.onStop()
        ApnManager.unregisterNetworkChangeInterface(networkChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (SwordSwitches.switches3.let { it != null && (it[1027].toInt() shr 2 and 1) > 0 } && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 30619).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // This lookup must come before updateTopLine, or the collector would find topLine null and
        // ignore heights.
        topLine  = view.findViewById(R.id.fragment_top_line)
        // updateTopLine uses viewLifecycleOwner, which throws when no view exists, so it is called
        // here once the view is ready.
        updateTopLine()
    }

}
