/*
 * Keeps up to two trailer rows at the end of an adapter's item list. One is a LoadMoreInternal
 * row, present while its check says more data is needed; the other is a FootDataInternal row,
 * present only when its own check passes and no load-more row is needed. setLoadMore and setFoot
 * only store the configuration, while decorate appends the trailers to a list and addData inserts
 * new items and then rebuilds the trailers. Each method first checks a SwordSwitches bit and
 * returns early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.cleanadapter.decorate

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal

class Decorations(private val cleanAdapter: CleanAdapter) {
    private var loadMore: LoadMoreInternal? = null
    private var footData: FootDataInternal? = null

    /**
     * Removing first leaves at most one foot and moves it behind any newly added items. It is
     * re-added only while its check passes and load-more is not needed, so after this runs the
     * foot and the load-more row are never both added.
     */
    private fun refreshFoot(list: MutableList<Any>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[199].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(list, this, 23993).isSupported) return
        footData?.let {
            list.remove(it) //先清一下, 避免两次添加
            if (it.getCheckNeedFoot().invoke() && !isLoadMoreNeeded()) {
                //需要Foot，且不需要Loadmore的情况下，添加View
                list.add(it)
            }
        }
    }

    /**
     * Returns false when setLoadMore was never called; otherwise it re-runs the supplied check on
     * every call.
     */
    fun isLoadMoreNeeded(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[198].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23992)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return loadMore?.getCheckNeedLoadMore()?.invoke() ?: false
    }

    /**
     * pos indexes the list after the load-more row is removed but with any foot row still in it,
     * and a pos beyond the size appends instead. Example: for [a, F], pos 5 and data [c], the list
     * becomes [a, F, c]; the load-more row is then added if needed, and refreshFoot ends it as [a,
     * c, F] or [a, c, LM].
     */
    fun addData(list: MutableList<Any>, pos: Int, dataList: List<Any>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[198].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(list, Integer.valueOf(pos), dataList), this, 23991).isSupported) return
        loadMore?.let { list.remove(it) }
        if (pos > list.size) {
            list.addAll(dataList)
        } else {
            list.addAll(pos, dataList)
        }
        loadMore?.let {
            if (it.getCheckNeedLoadMore().invoke()) list.add(it)  //需要加载更多，添加Loadmore
        }
        refreshFoot(list)
    }

    /**
     * Trailers go after the existing items: the load-more row first, then refreshFoot decides
     * whether the foot follows.
     */
    fun decorate(list: MutableList<Any>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[198].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(list, this, 23990).isSupported) return
        loadMore?.let {
            //只有需要加载更多时，才添加Loadmore
            MLog.d("CleanAdapter", "decorateAdapterSet addIt")
            if (it.getCheckNeedLoadMore().invoke()) {
                list.add(it)
                MLog.d("CleanAdapter", "decorateAdapterSet addIt")
            }
        }

        refreshFoot(list)
    }

    /**
     * Replaces any earlier foot configuration; the list changes only on the next decorate or
     * addData.
     */
    fun setFoot(onFootShowAction: () -> Unit, checkNeedFoot: () -> Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[198].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(onFootShowAction, checkNeedFoot), this, 23989).isSupported) return
        footData = FootDataInternal(onFootShowAction, checkNeedFoot)
    }

    /**
     * Replaces any earlier load-more configuration; the list changes only on the next decorate or
     * addData.
     */
    fun setLoadMore(loadAction: () -> Unit, checkNeedLoadMore: () -> Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[198].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(loadAction, checkNeedLoadMore), this, 23988).isSupported) return
        loadMore = LoadMoreInternal(loadAction, checkNeedLoadMore)
    }
}
