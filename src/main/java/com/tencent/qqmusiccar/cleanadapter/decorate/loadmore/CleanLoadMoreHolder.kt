/*
 * Binds the load-more row. Each updateItem call runs the LoadMoreInternal's load action, so the
 * next fetch starts whenever this row is bound. Subclasses provide the view, and onHolderCreated
 * does nothing beyond the SwordProxy check.
 */
package com.tencent.qqmusiccar.cleanadapter.decorate.loadmore

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

abstract class CleanLoadMoreHolder(
        itemView: View
,cleanAdapter: CleanAdapter
) : BaseCleanHolder<LoadMoreInternal>(itemView, cleanAdapter) {
    override fun updateItem(data: LoadMoreInternal, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[200].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(data, Integer.valueOf(position)), this, 24005).isSupported) return
        // There is no guard here, so the load action must tolerate being called again while a load
        // is still pending.
        data.getLoadAction().invoke()
    }

    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[200].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(itemView, this, 24004).isSupported) return
    }

}
