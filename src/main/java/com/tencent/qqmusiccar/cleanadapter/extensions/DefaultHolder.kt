/*
 * Provides a placeholder holder whose data type is Void: the companion create wraps a new, empty
 * FrameLayout as the item view, and neither callback does any work of its own. Each method first
 * tests one bit of SwordSwitches.switches3[209]. When that bit is set and SwordProxy reports the
 * call as supported, the method returns early, or returns the proxy's result, instead of running
 * its body.
 */
package com.tencent.qqmusiccar.cleanadapter.extensions

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

class DefaultHolder(itemView: View, autoAdapter: CleanAdapter) : BaseCleanHolder<Void>(itemView, autoAdapter) {
    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[209].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(itemView, this, 24075).isSupported
        ) {
            return
        }
    }

    override fun updateItem(data: Void, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[209].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, position), this, 24076).isSupported
        ) {
            return
        }
    }

    companion object {
        /**
         * Bit 1 of index 209 gates the proxy path, and the proxy's result is cast straight to
         * DefaultHolder.
         */
        fun create(context: Context, autoAdapter: CleanAdapter): DefaultHolder {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[209].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(context, autoAdapter), this, 24074)
                if (proxyResult.isSupported) {
                    return proxyResult.result as DefaultHolder
                }
            }
            // The FrameLayout has no children, so the row renders empty.
            return DefaultHolder(FrameLayout(context), autoAdapter)
        }
    }
}
