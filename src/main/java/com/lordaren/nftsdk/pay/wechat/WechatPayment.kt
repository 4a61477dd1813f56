/*
 * WeChat payment subclass of NFTPayment. Its nested WXLogImpl is an ILog from the WeChat OpenSDK
 * that routes each log level into LogUtil under the WechatPayment tag, and its toString falls back
 * to the inherited one. Every method here first tests its own bit in SwordSwitches.switches6 and
 * lets SwordProxy take over when the proxy reports support.
 */
package com.lordaren.nftsdk.pay.wechat

import com.tencent.mm.opensdk.utils.ILog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.pay.NFTPayment
import com.lordaren.nftsdk.utils.LogUtil

class WechatPayment : NFTPayment() {


    /**
     * Each level puts the OpenSDK tag into the message text and logs under TAG instead. For
     * example, tag "A" with msg "b" is logged as "Ab", with no separator.
     */
    private class WXLogImpl : ILog {
        override fun d(tag: String, msg: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[92].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 56743).isSupported) {
                return
            }
            LogUtil.debug(TAG, "$tag$msg")
        }

        override fun e(tag: String, msg: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[93].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 56746).isSupported) {
                return
            }
            LogUtil.error(TAG, "$tag$msg")
        }

        override fun i(tag: String, msg: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[92].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 56744).isSupported) {
                return
            }
            LogUtil.info(TAG, "$tag$msg")
        }

        override fun v(tag: String, msg: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[92].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 56742).isSupported) {
                return
            }
            // Verbose output goes to LogUtil.debug, the same sink that d uses.
            LogUtil.debug(TAG, "$tag$msg")
        }

        override fun w(tag: String, msg: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[93].toInt() and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), this, 56745).isSupported) {
                return
            }
            LogUtil.warn(TAG, "$tag$msg")
        }
    }

    /**
     * Without a proxy result, this returns the inherited toString.
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[95].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56763)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return super.toString()
    }

    companion object {
        /**
         * Shared by all WXLogImpl levels as the LogUtil tag.
         */
        private const val TAG = "WechatPayment"
    }
}
