/*
 * Sends a native button click back to the bridge. When clicked, InnerWeakClickListener resolves
 * its host plugin through a weak reference and answers the stored callbackId with an ok result,
 * unless SwordProxy takes over the call first.
 */
package com.lordaren.nftsdk.bridge.plugin.ui

import android.view.View
import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import java.lang.ref.WeakReference

class SetActionBtnAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>,
) : ActionBridgePlugin.Action(host, runtime) {

    /**
     * Nested rather than inner, so it holds no reference to the action. The host is reached only
     * through weakHost, and a click that comes after the host has been collected produces no
     * callback.
     */
    private class InnerWeakClickListener : View.OnClickListener {

        private lateinit var weakHost: WeakReference<ActionBridgePlugin>
        private lateinit var callbackId: String
        override fun onClick(v: View?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[18].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(v, this, 56152).isSupported
            ) {
                return
            }
            val host = this.weakHost.get()
            if (host != null) {
                host.callback(this.callbackId, host.okResult())
            }
        }
    }

    companion object
}
