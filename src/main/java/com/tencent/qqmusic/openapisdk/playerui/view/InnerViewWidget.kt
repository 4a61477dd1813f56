/*
 * Widget base whose bindWidgets and unbindWidgets pass their widgets unchanged to bindChildren and
 * unbindChildren. The same ownership checks, main thread assertion and visibility catch-up
 * therefore apply. Each method first checks a switches7 bit and may return early through
 * SwordProxy.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class InnerViewWidget : ViewWidget() {
    
    fun bindWidgets(vararg viewWidgets: BaseViewWidget) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[32].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(viewWidgets, this, 67462)
            if (proxy.isSupported) return
        }
        bindChildren(*viewWidgets)
    }

    fun unbindWidgets(vararg viewWidgets: BaseViewWidget) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[32].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(viewWidgets, this, 67461)
            if (proxy.isSupported) return
        }
        unbindChildren(*viewWidgets)
    }
}
