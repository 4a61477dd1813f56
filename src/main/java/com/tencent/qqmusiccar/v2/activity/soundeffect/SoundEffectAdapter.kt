/*
 * Feeds a two-column sound effect grid with header rows ahead of the effect items: a top control
 * row at position 0, a description row at 1, and placeholder cells up to headerCount.
 * setListLength sets headerCount and setData fills items. Both rebuild the sdkId-to-position map,
 * which setSelectedItem uses to refresh only the old and new selected cells with the "updateIcon"
 * payload. Clicks never change the selection here; they report an item, or EMPTY to deselect,
 * through onItemClickListener, and selectedItem changes only when setSelectedItem is called.
 */
package com.tencent.qqmusiccar.v2.activity.soundeffect

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.utils.GlideUtils

class SoundEffectAdapter(
    private val onItemClickListener: (SoundEffectItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to every view holder when it is created, so it must be set before the RecyclerView
     * creates holders; changing it later does not resize existing ones.
     */
    private var itemWidth: Int = 0
    /**
     * Added once to a doubled width for custom effects, so a two-column cell can also cover the
     * gap between columns.
     */
    private var itemWidthOffset: Int = 0
    /**
     * Drives headerCount through getVisibleItemCount; it is read only in setListLength.
     */
    private var listLength: Int = 0
    // 有专业级音效
    private var hasLargeModeEffect = false

    /**
     * Compared by sdkId only, both when binding a highlight and when deciding whether a click
     * means deselect.
     */
    private var selectedItem: SoundEffectItem = SoundEffectItem.EMPTY

    private val items = ArrayList<SoundEffectItem>()
    /**
     * Holds adapter positions (index + headerCount), not list indices, so it must be rebuilt
     * whenever items or headerCount change; with duplicate sdkIds the later index wins.
     */
    private val sdkIdToPosition = HashMap<Int, Int>()

    /**
     * 列表前的头部数量（顶部、说明及占位项），音效列表从此位置开始
     */
    private var headerCount = 2

    /**
     * 获取可见item数
     */
    fun getVisibleItemCount(): Int {
        // Example: listLength 6 gives 2 placeholder cells, and any length of 4 or less gives 0.
        if (listLength <= 4) {
            return 0
        }
        return listLength - 4
    }

    override fun getItemCount(): Int = items.size + headerCount

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_TOP
            position == 1 -> VIEW_TYPE_TOP_DESC
            // Positions from 2 up to headerCount - 1 are placeholders; with headerCount 2 there
            // are none.
            position < headerCount -> VIEW_TYPE_EMPTY
            else -> VIEW_TYPE_ITEM
        }
    }

    /**
     * Meant for a grid span lookup with two spans: both header rows and custom effects fill a
     * whole row, while placeholders and ordinary effects take one column.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItemViewType(position)) {
            VIEW_TYPE_TOP, VIEW_TYPE_TOP_DESC ->  2
            VIEW_TYPE_EMPTY -> 1
            else -> {
                val item = getItemAt(position)
                if (item != null && item.isCustomEffect()) {
                    2 // 自定义音效跨越两列
                } else {
                    1
                }
            }
        }
    }

    /**
     * 获取数据项（相对于列表起始位置）
     */
    fun getItemAt(position: Int): SoundEffectItem? {
        // Example: with headerCount 4, position 4 maps to index 0; header positions give a
        // negative index and return null.
        val index = position - headerCount
        return items.getOrNull(index)
    }

    fun setListLength(length: Int) {
        listLength = length
        // Example: length 6 gives headerCount 4. The map is rebuilt because every item position
        // shifts, but no notify is sent here.
        headerCount = getVisibleItemCount() + 2
        rebuildPositionMap()
    }

    fun setItemWidthOffset(offset: Int) {
        itemWidthOffset = offset
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun refreshEqualizer() {
        // Routed by the payload overload to bindEqualizer on the top holder only.
        notifyItemChanged(0, "updateEqualizer")
    }

    fun getSelectedItem(): SoundEffectItem {
        return selectedItem
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedItem(soundEffect: SoundEffectItem) {
        // Matching sdkIds return early, so an item with the same id but other fields does not
        // replace selectedItem.
        if (soundEffect.sdkId == selectedItem.sdkId) return

        // 通过映射表快速定位旧音效位置（O(1)）
        val oldPosition = sdkIdToPosition[selectedItem.sdkId]
        // 通过映射表快速定位新音效位置（O(1)）
        val newPosition = sdkIdToPosition[soundEffect.sdkId]

        selectedItem = soundEffect

        // Null when the id is not in the list, such as EMPTY, and then no cell is refreshed.
        oldPosition?.let {
            notifyItemChanged(it, "updateIcon")
        }
        newPosition?.let {
            notifyItemChanged(it, "updateIcon")
        }

        // 更新顶部
        notifyItemChanged(0, "updateIcon")
        // Rebinds the description row without a payload, so bindLargeModelDesc runs again.
        notifyItemChanged(1)
    }

    /**
     * 重建映射关系（数据变化时调用）
     */
    private fun rebuildPositionMap() {
        sdkIdToPosition.clear()
        var hasLarge = false
        items.forEachIndexed { index, item ->
            sdkIdToPosition[item.sdkId] = index + headerCount
            if (item.isLargeModeEffect()) {
                hasLarge = true
            }
        }
        hasLargeModeEffect = hasLarge
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(soundEffectItemList: List<SoundEffectItem>) {

        // The map is rebuilt before notifyDataSetChanged so any bind that follows sees positions
        // that match the new list.
        items.clear()
        items.addAll(soundEffectItemList)
        rebuildPositionMap()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_TOP -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_sound_effect_top), parent, false
                )
                // The top holder gets the adapter itself as well as the click callback.
                SoundEffectTopViewHolder(itemWidth, view, this, onItemClickListener)
            }
            VIEW_TYPE_TOP_DESC -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_sound_effect_top_desc), parent, false
                )
                SoundEffectTopDescViewHolder(itemWidth, view)
            }
            VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_sound_effect_top_empty), parent, false
                )
                SoundEffectEmptyViewHolder(itemWidth, view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    UIResolutionHandle.resolveLayoutRes(R.layout.item_sound_effect), parent, false
                )
                SoundEffectViewHolder(itemWidth, view)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SoundEffectViewHolder) {
            val item = items[position - headerCount]
            val selected = selectedItem.sdkId == item.sdkId
            val isCustom = item.isCustomEffect()
            holder.bind(selected, item)
            if (isCustom) {
                // Custom effects span two columns, so their width is two item widths plus the
                // offset.
                holder.setItemWidth(itemWidth * 2 + itemWidthOffset)
            }
            holder.icon.loadDrawableIntoView(
                ImageRequestOptions(
                    url = item.pic,
                    imageView = holder.icon,
                    placeHolderDrawable = ContextCompat.getDrawable(holder.icon.context, R.drawable.icon_play_bar_sound_new)
                )
            )
            holder.title.text = item.name

            // The badge is shown only when loadIconByType reports that it loaded an icon for this
            // vipFlag.
            holder.greenImage.visibility =
                if (GlideUtils.loadIconByType(item.vipFlag.toString(), holder.greenImage)) View.VISIBLE else
                    View.GONE
            holder.itemView.setCoverScaleEffect()
            holder.itemView.contentDescription = item.name
            // Clicking the item that is already selected reports EMPTY, which deselects it.
            holder.itemView.setOnClickListener {
                if (selectedItem.sdkId == item.sdkId) {
                    onItemClickListener(SoundEffectItem.EMPTY)
                } else {
                    onItemClickListener(item)
                }
            }
        } else if (holder is SoundEffectTopViewHolder) {
            holder.bindEffectItem(selectedItem)
            // Acts as a toggle. With nothing selected, it restores the last remembered effect if
            // that id is still in items and does nothing otherwise. With an effect selected, it
            // stores that id first and then reports EMPTY.
            holder.effectSwitch.setOnClickListener {
                val selectedId = selectedItem.sdkId
                if (selectedId == SoundEffectItem.EMPTY.sdkId) {
                    val lastItem = items.find {
                        it.sdkId == SoundHandlerPreference.getInstance().lastSetSoundEffectType
                    }
                    if (lastItem != null) {
                        onItemClickListener(lastItem)
                    }
                } else {
                    SoundHandlerPreference.getInstance().lastSetSoundEffectType = selectedItem.sdkId
                    onItemClickListener(SoundEffectItem.EMPTY)
                }
            }
        } else if (holder is SoundEffectTopDescViewHolder) {
            holder.bindLargeModelDesc(hasLargeModeEffect)
        } else if (holder is SoundEffectEmptyViewHolder) {
            holder.hide(hasLargeModeEffect)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // With an empty payload list, the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Only the first payload is checked, so other payloads in a merged list are ignored.
        if (payloads[0] == "updateIcon") {
            when (holder) {
                is SoundEffectViewHolder -> {
                    val item = items[position - headerCount]
                    holder.bind(item.sdkId == selectedItem.sdkId, item)
                }
                is SoundEffectTopViewHolder -> holder.bindEffectState(selectedItem)
                else -> {}
            }
        } else if (payloads[0] == "updateEqualizer" && holder is SoundEffectTopViewHolder) {
            holder.bindEqualizer()
        }
    }

    companion object {
        /**
         * These values only need to be distinct; they do not follow position order.
         */
        private const val VIEW_TYPE_TOP = 0
        private const val VIEW_TYPE_TOP_DESC = 2
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_EMPTY = 3
    }
}
