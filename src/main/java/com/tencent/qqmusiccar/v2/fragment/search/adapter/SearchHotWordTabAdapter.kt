/*
 * Shows a horizontal list of hot-word tabs, one per SearchHotKeyData, and diffs each new list off
 * the main thread with an AsyncListDiffer. setData hands the list to the differ, which compares it
 * against the previous one with mItemCallback and posts the resulting changes to this adapter.
 * getItemCount and the full bind read differ.currentList, so nothing is shown until the first diff
 * has been applied. A "skin_update" payload only restyles an existing holder. Each override first
 * tests a bit in SwordSwitches.switches1; when that bit is set and SwordProxy reports isSupported,
 * the proxy's outcome is used in place of the code below it.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchHotKeyData

class SearchHotWordTabAdapter(
    private val callback: (key: HotKey, index: String) -> Unit
) : RecyclerView.Adapter<HotWordViewTabHolder>() {

    companion object {}

    /**
     * Decides whether two tab entries are the same item (matching hot-key ids) and whether their
     * content changed (matching title), which drives move, insert and change animations.
     */
    private val mItemCallback = object : DiffUtil.ItemCallback<SearchHotKeyData>() {
        override fun areItemsTheSame(
            oldItem: SearchHotKeyData,
            newItem: SearchHotKeyData
        ): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[853].toInt() and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldItem, newItem), this, 6825)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            val oldKeys = oldItem.hotKeys
            val newKeys = newItem.hotKeys

            val oldIterator = oldKeys.iterator()
            val newIterator = newKeys.iterator()

            // The capacity is the smaller key count, because pairing stops as soon as either list
            // runs out.
            val diffList = ArrayList<Pair<HotKey, HotKey>>(
                minOf(
                    oldKeys.count(),
                    newKeys.count()
                )
            )
            // Keys are paired by position until the shorter list ends. For example, old ids
            // [1,2,3] and new ids [1,2] give the pairs (1,1) and (2,2), so the trailing 3 is never
            // compared and the result is true.
            while (oldIterator.hasNext() && newIterator.hasNext()) {
                val oldHotKey = oldIterator.next()
                val newHotKey = newIterator.next()
                diffList.add(oldHotKey to newHotKey)
            }
            // all() on an empty pair list returns true, so an entry whose old or new hotKeys is
            // empty matches any other entry.
            return diffList.all {
                it.first.hotKeyId == it.second.hotKeyId
            }
        }

        override fun areContentsTheSame(
            oldItem: SearchHotKeyData,
            newItem: SearchHotKeyData
        ): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[852].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldItem, newItem), this, 6824)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Only the title is compared, so entries with the same ids and title are not rebound
            // even if other fields of their keys differ.
            return oldItem.title == newItem.title
        }
    }

    /**
     * The differ is bound to this adapter and dispatches its insert, remove, move and change
     * notifications straight to it. currentList is the last list whose diff has finished.
     */
    private val differ = AsyncListDiffer(this, mItemCallback)

    override fun onBindViewHolder(holder: HotWordViewTabHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[849].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 6799).isSupported
        ) {
            return
        }
        // getOrNull skips binding when position is past the differ's current list instead of
        // throwing.
        differ.currentList.getOrNull(position)?.let {
            holder.bindData(it)
        }
    }

    override fun onBindViewHolder(
        holder: HotWordViewTabHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[849].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 6800).isSupported
        ) {
            return
        }
        // An empty payload list goes to the base implementation, which performs the full
        // two-argument bind. Any payload list without "skin_update" does nothing here.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads.contains("skin_update")) {
            holder.refreshSkin()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewTabHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[849].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 6797)
            if (result.isSupported) {
                return result.result as HotWordViewTabHolder
            }
        }
        // The layout is inflated with attachToRoot false so the RecyclerView can attach it. Every
        // holder shares the adapter's click callback.
        return HotWordViewTabHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_hot_word_tab, parent, false),
            callback
        )
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[849].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6798)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return differ.currentList.size
    }

    /**
     * submitList computes the diff on a background thread and applies it on the main thread.
     * AsyncListDiffer ignores a list that is the same instance as the one it already holds.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SearchHotKeyData>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[849].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(data, this, 6796).isSupported
        ) {
            return
        }
        differ.submitList(data)
    }
}
