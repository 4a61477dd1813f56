/*
 * Drives the selectable cache list, where the first entry is a select-all row and the rest are
 * single caches whose clearable flag marks them for clearing. Row clicks go to handleCheckClick,
 * which flips the flags and keeps the select-all row consistent. It then sends "key_check_change"
 * payloads so only the icons refresh, and forwards the click to the listener from
 * setItemClickListener. getSelectedSizeText and isNoneSelected read the same flags but skip index
 * 0, so setItems must supply a list whose first element is the total row. Every method is gated by
 * a SwordSwitches bit; when SwordProxy reports support, it returns early or returns the proxy's
 * result.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer.CacheWrapper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.formatFileSize

class CleanCacheListAdapter : RecyclerView.Adapter<CacheListItemViewHolder>() {

    companion object {}

    private var itemClickListener: View.OnClickListener? = null

    /**
     * setItems replaces this list wholesale and keeps the caller's reference, so the clearable
     * flags changed in place here are the caller's wrappers too.
     */
    private var items: MutableList<CacheWrapper> = mutableListOf()

    /**
     * 处理单选列表的click事件
     */
    private fun handleCheckClick(adapter: CleanCacheListAdapter, i: Int, v: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(adapter, i, v), null, 10478
            ).isSupported
        ) return
        // A single row toggles itself, and the select-all row turns on only when every other row
        // is clearable. Example: with rows [all, A=on, B=off], clicking B turns B on, so all turns
        // on.
        if (adapter.items[i].titleRes != R.string.clear_cache_total) {
            adapter.items[i].clearable = !adapter.items[i].clearable

            val totalWrapper = adapter.items[0]
            val subList = adapter.items.subList(1, adapter.items.size)
            totalWrapper.clearable = subList.all { it.clearable }
            // The total row is found again by title resource, and its flag is recomputed while
            // ignoring itself. When the total row sits at index 0, this gives the same value as
            // the line above.
            val totalIndex = adapter.items.indexOfFirst { it.titleRes == R.string.clear_cache_total }
            if (totalIndex >= 0) {
                // 通知全部变化
                adapter.items[totalIndex].clearable = adapter.items.all {
                    it.titleRes == R.string.clear_cache_total || it.clearable
                }
                adapter.notifyItemChanged(totalIndex, "key_check_change")
            }
            // 通知当前item变化
            adapter.notifyItemChanged(i, "key_check_change")
        } else {
            // Clicking the select-all row sets every row, itself included, to the opposite of its
            // current state.
            if (adapter.items[i].clearable) { // 取消选中
                adapter.items.forEach {
                    it.clearable = false
                }
            } else { // 选中
                adapter.items.forEach {
                    it.clearable = true
                }
            }
            // Notifies exactly the existing rows.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "key_check_change")
        }
        // The external listener runs after the flags change, so it can call getSelectedSizeText or
        // isNoneSelected and see the new state.
        adapter.itemClickListener?.onClick(v)
    }

    /**
     * 获取选中的文件大小字符串
     */
    fun getSelectedSizeText(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1308].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this@CleanCacheListAdapter,
                10472
            )
            if (result.isSupported) return result.result as String
        }

        // Sums only the clearable rows from index 1. Example: sizes 100 (on) and 250 (off) give
        // 100 before formatting; a list with no rows past the total gives a formatted 0.
        var size = 0L
        for (i in 1 until items.size) { // 0 是全部按钮
            if (items[i].clearable) {
                size += items[i].size
            }
        }
        return size.formatFileSize
    }

    /**
     * 判断是否未选中项
     */
    fun isNoneSelected(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this@CleanCacheListAdapter,
                10473
            )
            if (result.isSupported) return result.result as Boolean
        }

        // Returns true for an empty list or for a list holding only the total row.
        for (i in 1 until items.size) { // 0 是全部按钮
            if (items[i].clearable) {
                return false
            }
        }
        return true
    }

    override fun onBindViewHolder(holder: CacheListItemViewHolder, i: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(holder, i),
                this@CleanCacheListAdapter,
                10476
            ).isSupported
        ) return
        holder.bind(items, i)
        // Each bind replaces the row's click listener, pairing this view with index i.
        holder.itemView.setOnClickListener { v -> handleCheckClick(this@CleanCacheListAdapter, i, v) }
    }

    override fun onBindViewHolder(
        holder: CacheListItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(holder, position, payloads),
                this@CleanCacheListAdapter,
                10475
            ).isSupported
        ) return
        // With no payload this is a full rebind, and the base implementation routes it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // A size payload refreshes the title, size and icon, while a check payload refreshes only
        // the icon; both can arrive in the same bind.
        if (payloads.contains("key_size_change")) {
            holder.updateContent(items, position)
        }
        if (payloads.contains("key_check_change")) {
            // getOrNull guards against a payload-only bind at a position past the list end.
            val wrapper = items.getOrNull(position)
            if (wrapper != null) {
                holder.updateCheckState(wrapper)
            }
        }
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this@CleanCacheListAdapter,
                10477
            )
            if (result.isSupported) return result.result as Int
        }
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CacheListItemViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(viewGroup, i),
                this@CleanCacheListAdapter,
                10474
            )
            if (result.isSupported) return result.result as CacheListItemViewHolder
        }
        // The layout resource passes through UIResolutionHandle.resolveLayoutRes before inflation.
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.item_settings_cache_list),
            viewGroup,
            false
        )
        return CacheListItemViewHolder(itemView)
    }

    fun setItemClickListener(listener: View.OnClickListener?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1308].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                listener,
                this@CleanCacheListAdapter,
                10470
            ).isSupported
        ) return
        itemClickListener = listener
    }

    fun setItems(newList: ArrayList<CacheWrapper>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1308].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                newList,
                this@CleanCacheListAdapter,
                10471
            ).isSupported
        ) return
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every row.
        this.items = newList
        notifyDataSetChanged()
    }
}
