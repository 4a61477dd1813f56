/*
 * Binds the foot row. Each updateItem call runs the show action stored in its FootDataInternal, so
 * callers learn when the foot is bound. Subclasses supply the view, and onHolderCreated adds
 * nothing past the SwordProxy check.
 */
package com.tencent.qqmusiccar.cleanadapter.decorate.loadmore

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

abstract class CleanFootHolder(
        itemView: View
,cleanAdapter: CleanAdapter
) : BaseCleanHolder<FootDataInternal>(itemView, cleanAdapter) {
    /**
     * position is ignored; the action fires on every bind, so it can run repeatedly for the same
     * row.
     */
    override fun updateItem(data: FootDataInternal, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[200].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(data, Integer.valueOf(position)), this, 24003).isSupported) return
        data.getOnFootShowAction().invoke()
    }

    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[200].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(itemView, this, 24002).isSupported) return
    }

}
