/*
 * Feeds a looping banner carousel. setData replaces the HomeV3Node list and dispatches a DiffUtil
 * result. getItemCount pads the list with one extra page at each end when there are two or more
 * items. onBindViewHolder maps each adapter position back to a data index through
 * getPreviousPosition before binding a NormalViewHolder. Each method first checks a bit in
 * SwordSwitches.switches3, and when that bit is set and SwordProxy reports the call as supported,
 * the proxy's result or early return replaces the method's own logic.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.banner

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import java.lang.ref.WeakReference

/**
 * The optional weak lifecycle-owner reference is passed unchanged to each NormalViewHolder built
 * in onCreateViewHolder.
 */
class RecommendV3BannerAdapter(
    private val lifecycleOwnerRef: WeakReference<LifecycleOwner>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setData changes this list, and every index produced by getPreviousPosition points into
     * it rather than at an adapter position.
     */
    private val items = mutableListOf<HomeV3Node>()

    /**
     * With 3 items this reports 5 pages. With 0 or 1 items no padding is added, so a single item
     * does not loop.
     */
    override fun getItemCount(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[769].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28560)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // With more than one item, one extra page on each side allows endless scrolling
        return if (items.size > 1) items.size + 2 else items.size
    }

    fun setData(newData: List<HomeV3Node>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[770].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(newData, this, 28563).isSupported
        ) {
            return
        }

        // The old items are copied before clearing because DiffUtil still needs them after items
        // already holds newData; the true argument also turns on move detection.
        val oldData = ArrayList(items)
        items.clear()
        items.addAll(newData)
        DiffUtil.calculateDiff(DataDiff(oldData, newData), true)
            .dispatchUpdatesTo(this)
    }

    /**
     * Maps an adapter position to an index in the data list: the first page shows the last item,
     * the last page shows the first item.
     */
    fun getPreviousPosition(position: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[770].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 28562)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // With 3 items (itemCount 5), positions 0 to 4 map to 2, 0, 1, 2, 0, so each padding page
        // repeats the item at the opposite end. Position 0 is tested first, so with one item the
        // single page maps to 0, and with no items it yields -1.
        return when (position) {
            0 -> items.size - 1
            itemCount - 1 -> 0
            else -> position - 1
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[769].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 28559)
            if (result.isSupported) {
                return result.result as RecyclerView.ViewHolder
            }
        }
        return NormalViewHolder(
            BannerNormalView(parent.context),
            lifecycleOwnerRef)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[770].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 28561).isSupported
        ) {
            return
        }

        if (holder is NormalViewHolder) {
            // getOrNull turns any out-of-range index, such as -1 for an empty list, into null
            // instead of throwing. Holders of any other type are left unbound.
            holder.bind(items.getOrNull(getPreviousPosition(position)))
        }
    }

}
