/*
 * Bridge action for a pay flow that registers itself with NFTPayManager as a WechatPayCallback
 * while being constructed. PayInfo pairs an order with a callback name, and payInfos maps strings
 * to such entries. PayInfo's equals, hashCode and toString each let SwordProxy answer first when
 * their switches6 bit is set and the proxy reports support; otherwise they fall back to plain
 * field logic.
 */
package com.lordaren.nftsdk.bridge.plugin.other

import android.view.View

import androidx.annotation.Keep

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.ActionBridgePlugin
import com.lordaren.nftsdk.bridge.core.BridgeRuntime
import com.lordaren.nftsdk.pay.NFTPayManager
import com.lordaren.nftsdk.pay.wechat.WechatPayCallback
import com.lordaren.nftsdk.utils.LogUtil

import java.util.HashMap

class WxPayAction @Keep constructor(
    host: ActionBridgePlugin,
    runtime: BridgeRuntime<out View>
) : ActionBridgePlugin.Action(host, runtime), WechatPayCallback {

    companion object {
        const val TAG = "WxPayAction"
    }

    private val payInfos: HashMap<String, PayInfo> = HashMap()

    init {
        LogUtil.debug(TAG, "WxPay action init")
        // Runs in init, so each constructed action calls addCallback once before it can handle
        // anything.
        NFTPayManager.addCallback(this)
    }

    /**
     * Both fields are var, so changing order or callback after insertion into a hashed collection
     * changes the hash.
     */
    class PayInfo(var order: String, var callback: String) {
        // Also matches a bare order string, so a pay info can be found by its order alone
        override fun equals(other: Any?): Boolean {
            val switches6 = SwordSwitches.switches6
            // Bit 0 of switches6[9] routes equals to SwordProxy; a supported proxy result replaces
            // the comparison below.
            if (switches6 != null && (switches6[9].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 56073)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // For example, PayInfo("o1", "cb").equals("o1") is true, while "o1".equals(that
            // PayInfo) uses String.equals and is false.
            if (other is String) {
                return order == other
            }
            if (other is PayInfo) {
                return other.order == order && other.callback == callback
            }
            return false
        }

        override fun hashCode(): Int {
            val switches6 = SwordSwitches.switches6
            // Bit 3 of switches6[9] lets the proxy supply the hash instead.
            if (switches6 != null && ((switches6[9].toInt() shr 3) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 56076)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Mixes both fields: an order hash of 3 and a callback hash of 5 give 3 * 31 + 5 = 98.
            return order.hashCode() * 31 + callback.hashCode()
        }

        override fun toString(): String {
            val switches6 = SwordSwitches.switches6
            // Bit 4 of switches6[7] lets the proxy supply the text instead.
            if (switches6 != null && ((switches6[7].toInt() shr 4) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 56061)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "PayInfo{order='$order', callback='$callback'}"
        }
    }
}
