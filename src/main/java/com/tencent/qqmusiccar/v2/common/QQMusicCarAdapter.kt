/*
 * Connects a RecyclerView to an IQQMusicCarNormalData, which holds the list and does all holder
 * creation and binding, while the adapter forwards calls and sends change notifications. Assigning
 * data stores the list in the delegate and refreshes every row, and reads and the item count come
 * straight from the delegate. A payload bind with an empty payload list falls back to a full bind.
 * notifyPlayActionChanged sends a "playAction" payload to each row so the delegate can refresh
 * only that part. A grid patch value kept by setGridItemPatch is passed to each new holder that
 * implements IGridItemPatch.
 */
package com.tencent.qqmusiccar.v2.common

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.IGridAdapterPatch
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch

open class QQMusicCarAdapter<T : Any?, VH : RecyclerView.ViewHolder> constructor(
        private val qqMusicCarNormalData: IQQMusicCarNormalData<T, VH>) : RecyclerView.Adapter<VH>(), IGridAdapterPatch {
    /**
     * Each assignment calls notifyDataSetChanged, so every row is rebound even if only one item
     * changed.
     */
    var data: ArrayList<T>
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            val switches1 = SwordSwitches.switches1
            // When this bit is set and SwordProxy reports support, the new list is neither stored
            // nor announced.
            if (switches1 != null && (switches1[560].toInt() shr 6 and 1) > 0
                    && SwordProxy.proxyOneArg(value, this, 4487).isSupported) {
                return
            }
            qqMusicCarNormalData.setData(value)
            notifyDataSetChanged()
        }
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[561].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4491)
                if (result.isSupported) {
                    // The proxy result is cast without a check; the delegate's list is returned
                    // only when no proxy result is taken.
                    return result.result as ArrayList<T>
                }
            }
            return qqMusicCarNormalData.getData()
        }

    fun notifyPlayActionChanged() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[561].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4493).isSupported) {
            return
        }
        // Sends one notification per index with the same payload. For example, 5 items give 5
        // notifyItemChanged calls, and each one arrives at the payload overload of
        // onBindViewHolder rather than a full bind.
        data.forEachIndexed { index, t ->
            notifyItemChanged(index, "playAction")
        }
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[561].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4492)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The count is read from the delegate directly, not through the data getter, so it does
        // not go through that getter's proxy check.
        return qqMusicCarNormalData.getData().size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[560].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 4485).isSupported) {
            return
        }
        qqMusicCarNormalData.bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[560].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 4486).isSupported) {
            return
        }
        // RecyclerView passes an empty list for a full bind, so only real payloads reach
        // bindHolderWithPayloads.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            qqMusicCarNormalData.bindHolderWithPayloads(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[560].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 4484)
            if (result.isSupported) {
                return result.result as VH
            }
        }
        val holder = qqMusicCarNormalData.createHolder(parent, viewType)
        if (holder is IGridItemPatch) {
            val itemPatch = this.gridItemPatch
            // Zero, the default, and negative values apply no patch. After setGridItemPatch(2),
            // each holder created from then on gets applyGridItemPatch(2), and holders that
            // already exist are not updated.
            if (itemPatch > 0) {
                holder.applyGridItemPatch(itemPatch)
            }
        }
        return holder
    }

    private var gridItemPatch = 0

    override fun setGridItemPatch(patch: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[560].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(patch, this, 4483).isSupported) {
            return
        }
        gridItemPatch = patch
    }

}
