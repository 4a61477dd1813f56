/*
 * Turns a face-verification result into a bridge callback. When a result arrives, the inner
 * FaceVerifyCallback looks up the host plugin through a weak reference and sends the stored
 * callbackId one of two results: an ok result with retFaceIdToken, or a -1 result with the token,
 * errorCode and errorMsg. Before either path runs, a SwordSwitches.switches6 bit can let
 * SwordProxy take the call and end it early.
 */
package com.lordaren.nftsdk.bridge.plugin.ui

import android.view.View
import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.security.NFTSecurityManager
import java.lang.ref.WeakReference

class OpenFaceVerifyAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>,
) : ActionBridgePlugin.Action(host, runtime) {

    /**
     * Reaches the host only through weakHost, so a result that arrives after the host has been
     * collected is dropped without a callback.
     */
    private inner class InnerWeakFaceVerifyCallback : NFTSecurityManager.FaceVerifyCallback {
        private lateinit var weakHost: WeakReference<ActionBridgePlugin>
        private lateinit var callbackId: String

        override fun onSuccess(faceIdToken: String?) {
            val switches6 = SwordSwitches.switches6
            // If bit 7 of switches6[14] is set and SwordProxy reports the call as supported, the
            // proxy has handled it and the body is skipped.
            if (switches6 != null && ((switches6[14].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(faceIdToken, this, 56120).isSupported
            ) {
                return
            }
            val host = this.weakHost.get()
            if (host != null) {
                // A null token is sent as an empty string, so the result always carries the
                // retFaceIdToken key.
                host.callback(
                    this.callbackId,
                    host.okResult(
                        Pair("retFaceIdToken", faceIdToken ?: "")
                    )
                )
            }
        }

        override fun onFail(errorCode: Int, errorMsg: String?, faceIdToken: String?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, errorMsg, faceIdToken), this, 56125).isSupported
            ) {
                return
            }
            val host = this.weakHost.get()
            if (host != null) {
                // The result uses code -1 with a fixed message. Null errorMsg and token become
                // empty strings, and errorCode is passed through unchanged.
                host.callback(
                    this.callbackId,
                    host.resultWithData(
                        -1,
                        " do face verify failed",
                        Pair("retFaceIdToken", faceIdToken ?: ""),
                        Pair("errorCode", errorCode),
                        Pair("errorMsg", errorMsg ?: ""),
                    )
                )
            }
        }
    }

    companion object
}
