/*
 * Subclass of WebViewActivity that closes without an exit animation and, unless the Sword proxy
 * supplies a value, reports false from useSystemResource whatever the KEY_SYSTEM_RESOURCE extra
 * holds.
 */
package com.tencent.qqmusiccar.v2.activity.hybrid

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 透明背景的WebView（Activity级别）
 */
class TranslucentWebViewActivity : WebViewActivity() {
    /**
     * 返回时关闭无过渡动画
     */
    override fun finish() {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() shr 5 and 0x1 > 0 && SwordProxy.proxyOneArg(null,
                this,
                17598
            ).isSupported
        ) {
            return
        }
        super.finish()
        // Runs right after super.finish() so the zero resource ids replace the pending exit
        // transition and the page closes with no animation.
        overridePendingTransition(0, 0)
    }

    /**
     * 该Activity不使用系统资源
     */
    override fun useSystemResource(): Boolean {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[799].toInt() shr 4 and 0x1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17597)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return false
    }
}
