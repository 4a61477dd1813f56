/*
 * Extends CleanAdapter so that holders implementing IInterceptClick report their StyleData to the
 * callback given at construction. The base adapter creates holders as usual, and the click
 * callback is attached only afterwards. The callback is wrapped so that a switch bit and
 * SwordProxy can stop a click from being forwarded.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

/**
 * 为实现 IInterceptClick 的 item 增加点击事件
 * */
class PlayerStyleCleanAdapter(
    attachedFragment: Fragment,
    private val clickInvoke: (data: StyleData) -> Unit
) : CleanAdapter(attachedFragment) {

    /**
     * When the proxy handles creation, its holder is returned as is and gets no click callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1313].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 10510)
            if (result.isSupported) {
                return result.result as BaseCleanHolder<*>
            }
        }
        return super.onCreateViewHolder(parent, viewType).apply {
            if (this is IInterceptClick) {
                // Each created holder gets its own wrapper object. The proxy check inside it
                // receives the wrapper, not the adapter, as this.
                setClickIntercept(object : Function1<StyleData, Unit> {
                    override fun invoke(data: StyleData) {
                        val flags = SwordSwitches.switches1
                        if (flags != null && (flags[1323].toInt() shr 1 and 1) > 0
                            && SwordProxy.proxyOneArg(data, this, 10586).isSupported
                        ) {
                            return
                        }

                        clickInvoke.invoke(data)
                    }
                })
            }
        }
    }
}
