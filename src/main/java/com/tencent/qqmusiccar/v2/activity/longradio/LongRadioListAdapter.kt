/*
 * Shows long radio items as rows with a cover, titles and an optional 1-based index, and opens an
 * album detail page when a row is tapped. updateItems replaces the backing list and the showIndex
 * flag together, and onBindViewHolder reads both for each position. The showSubTitle constructor
 * flag chooses between a main-and-sub-title layout and a single text view. Each override first
 * tests a bit of SwordSwitches.switches2 and returns early, or returns the proxy's result, when
 * SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioListItemData
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

/**
 * 长电台列表的适配器
 */
class LongRadioListAdapter(
    private val showSubTitle: Boolean = true,
) : BaseLongRadioListAdapter() {

    /**
     * Private list that updateItems copies entries into, so later changes to the caller's list are
     * not seen until the next update.
     */
    private val items = ArrayList<LongRadioListItemData>()

    private var showIndex = false

    /**
     * The list is cleared and refilled wholesale, so a full data set change is signalled instead
     * of per-item changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateItems(dataList: List<LongRadioListItemData>, showIndex: Boolean) {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[774].toInt() and 0x1 > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    dataList,
                    showIndex,
                ),
                this,
                17393
            ).isSupported
        ) {
            return
        }
        this.showIndex = showIndex
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LongRadioListViewHolder {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[773].toInt() shr 5 and 0x1 > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    parent,
                    viewType
                ), this, 17390
            )
            // When the bit is set but the proxy declines, the holder is inflated exactly as on the
            // normal path below.
            return if (proxyMoreArgs.isSupported) {
                proxyMoreArgs.result as LongRadioListViewHolder
            } else {
                LongRadioListViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_long_radio_list, parent, false)
                )
            }
        }
        return LongRadioListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_long_radio_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LongRadioListViewHolder, position: Int) {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[773].toInt() shr 6 and 0x1 > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    holder,
                    position
                ), this, 17391
            ).isSupported
        ) {
            return
        }
        val item = items[position]
        // Loading into the same cover view again replaces that view's earlier request, so a
        // recycled row does not end up with a stale cover. The placeholder shows until the image
        // arrives.
        GlideApp.with(holder.getCover())
            .load(item.coverUrl)
            .placeholder(R.drawable.icon_default_cover)
            .into(holder.getCover())
        if (showSubTitle) {
            holder.getMainTitle().text = item.mainTitle
            holder.getSubTitle().text = item.subTitle.trim()
            holder.getMainTitle().visibility = View.VISIBLE
            holder.getMainTitle().visibility = View.VISIBLE
            // The subtitle is trimmed before the check, so whitespace-only text such as "  " hides
            // the line instead of leaving a blank gap.
            holder.getSubTitle().visibility = if (item.subTitle.trim().isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            holder.getText().visibility = View.GONE
        } else {
            holder.getText().text = item.mainTitle
            holder.getMainTitle().visibility = View.GONE
            holder.getSubTitle().visibility = View.GONE
            holder.getText().visibility = View.VISIBLE
        }

        // 点击打开专辑详情
        holder.itemView.setOnClickListener {
            val clickSwitches = SwordSwitches.switches2
            if (clickSwitches != null && clickSwitches[774].toInt() shr 1 and 0x1 > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf(
                        item,
                        it,
                    ),
                    null,
                    17394
                ).isSupported
            ) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("type", "album")
            bundle.putString("id", item.id.toString())
            NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
        }
        // Visibility is set on every bind, not only when the index is shown, so a recycled holder
        // never keeps a number from an earlier list. Position 0 shows "1".
        holder.getIndex().visibility = if (showIndex) View.VISIBLE else View.GONE
        if (showIndex) {
            holder.getIndex().text = (position + 1).toString()
        }
    }

    override fun getItemCount(): Int {
        val reporter3 = SwordSwitches.switches2
        if (reporter3 != null && reporter3[773].toInt() shr 7 and 0x1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17392)
            return if (proxyOneArg.isSupported) {
                proxyOneArg.result as Int
            } else {
                items.size
            }
        }
        return items.size
    }
}
