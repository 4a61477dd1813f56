/*
 * Shows singer items in a search list, with diffing keyed by singer id. Holders are inflated from
 * item_search_singer_list and given the click callback. Each holder also receives the grid patch
 * held in patchHelper. Binding passes the item and the base adapter's keyword to the holder, then
 * submits one exposure record per bind. Every override first checks a bit in
 * SwordSwitches.switches1, and if SwordProxy reports the call as supported, the proxy's outcome
 * replaces the normal code.
 */
package com.tencent.qqmusiccar.v2.common.singer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.IGridAdapterPatch
import com.tencent.qqmusiccar.v2.fragment.search.adapter.BaseSearchAdapter
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.QQMusicCarSingerViewHolder
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class QQMusicCarSingerAdapter(
    click: (QQMusicCarSingerData) -> Unit
): BaseSearchAdapter<QQMusicCarSingerData, QQMusicCarSingerViewHolder>(COMPARATOR),
    IGridAdapterPatch
{

    // Handed to every holder this adapter creates, so every row shares one callback.
    private val clickListener: (QQMusicCarSingerData) -> Unit = click

    // Holds the value set through setGridItemPatch, which is applied to each new holder in
    // onCreateViewHolder.
    private val patchHelper = IGridAdapterPatch.GridAdapterPatchHelper()

    override fun onBindViewHolder(holder: QQMusicCarSingerViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[606].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any>(holder, position), this, 4849).isSupported) {
            return
        }
        // getItem may give null here, and the null item is still passed to the holder.
        val data = getItem(position)
        holder.bindViewHolder(holder, position, data, keyword)
        // A null item or singer id is reported as resource id 0. Exposure is submitted on every
        // bind, so a row that is scrolled back into view is counted again.
        val resId = data?.singerID?.toLong() ?: 0L
        ExposureStatistics.obtainByType(5010152)
            .addResId(resId)
            .submit()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QQMusicCarSingerViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[606].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(parent, viewType), this, 4850)
            if (result.isSupported) {
                return result.result as QQMusicCarSingerViewHolder
            }
        }
        return QQMusicCarSingerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_search_singer_list,
                parent,
                false
            ),
            clickListener
        ).apply {
            // The patch is applied only at creation, so a later setGridItemPatch call reaches only
            // holders created afterwards.
            patchHelper.applyPatch(this)
        }
    }

    override fun setGridItemPatch(value: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[606].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(value, this, 4851).isSupported) {
            return
        }
        // Only stores the value. Existing holders are not touched.
        patchHelper.setGridPatchValue(value)
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<QQMusicCarSingerData>() {
            override fun areItemsTheSame(
                oldItem: QQMusicCarSingerData,
                newItem: QQMusicCarSingerData
            ): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[603].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(oldItem, newItem), this, 4832)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Rows with the same singer id count as one item, so DiffUtil moves or updates
                // them rather than removing and inserting.
                return oldItem.singerID == newItem.singerID
            }

            override fun areContentsTheSame(
                oldItem: QQMusicCarSingerData,
                newItem: QQMusicCarSingerData
            ): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[604].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(oldItem, newItem), this, 4833)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Uses the data type's equals, so a change that equals ignores will not trigger a
                // rebind.
                return oldItem == newItem
            }
        }
    }

}
