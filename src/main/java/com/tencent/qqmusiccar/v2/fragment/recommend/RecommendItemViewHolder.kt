/*
 * Holds a recommendation card view and forwards each visibility event from exposure tracking to a
 * replaceable callback; setVisibilityCallback swaps the callback, and bindVisibility calls
 * whichever one is current.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackViewHolder
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

class RecommendItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    IPvTrackViewHolder {

    /**
     * Until setVisibilityCallback is called, events reach only this default, which does nothing
     * unless its switch bit is set and then just passes them to SwordProxy.
     */
    private var visibilityCallback: (View, Int, VisibilityEvent, Any?) -> Unit = { view, position, event, appendInfo ->
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[748].toInt() shr 5) and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, position, event, appendInfo), this, 5990)
        }
    }

    override fun bindVisibility(view: View, position: Int, event: VisibilityEvent, appendInfo: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[750].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, position, event, appendInfo), this, 6003).isSupported
        ) {
            return
        }
        visibilityCallback.invoke(view, position, event, appendInfo)
    }

    fun setVisibilityCallback(visibilityCallback: (View, Int, VisibilityEvent, Any?) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[750].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(visibilityCallback, this, 6002).isSupported
        ) {
            return
        }
        // Replaces rather than adds, so only the last callback set receives events.
        this.visibilityCallback = visibilityCallback
    }
}
