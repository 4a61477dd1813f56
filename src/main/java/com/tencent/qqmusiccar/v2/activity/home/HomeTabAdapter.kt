/*
 * Shows the home tabs in a RecyclerView and keeps exactly one position as the highlighted tab.
 * Each Tab becomes an icon view when its type is 1 and a text view otherwise. Lists go through an
 * AsyncListDiffer, so the count, view type and binding all read differ.currentList rather than the
 * list that was passed in. A click goes through the companion onItemClick, which moves
 * selectedPosition, reports it to the listener and rebinds the old and new rows so that the
 * selected styling moves with it.
 */
package com.tencent.qqmusiccar.v2.activity.home

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.t2c.T2C
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.GlideUtils

class HomeTabAdapter(tabDataSet: ArrayList<Tab> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Receives each clicked position; while null, clicks still move the highlight.
     */
    private var itemClickListener: OnTabItemClickListener? = null

    /**
     * Rows match by tabPageIndex, so a tab whose name or logo changes is rebound in place;
     * equality of the data class compares all five fields to decide that.
     */
    private class ItemCallback : DiffUtil.ItemCallback<Tab>() {
        override fun areItemsTheSame(oldItem: Tab, newItem: Tab): Boolean {
            return oldItem.tabPageIndex == newItem.tabPageIndex
        }

        override fun areContentsTheSame(oldItem: Tab, newItem: Tab): Boolean {
            return oldItem == newItem
        }
    }

    private val itemCallback = ItemCallback()
    /**
     * After the first list, later submissions are diffed off the main thread, so currentList may
     * still hold the previous list just after updateDataset returns.
     */
    private val differ: AsyncListDiffer<Tab> = AsyncListDiffer(this, itemCallback)

    /**
     * Index into differ.currentList; at -1 every row binds as unselected.
     */
    private var selectedPosition: Int = -1

    companion object {

        /**
         * Example: with row 0 selected and row 2 clicked, the listener gets 2 and then rows 0 and
         * 2 rebind, so row 0 loses the bold text or selected logo and row 2 gains it.
         */
        private fun onItemClick(
            adapter: HomeTabAdapter,
            holder: RecyclerView.ViewHolder,
            view: View
        ) {
            MLog.i(
                "HomeTabAdapter",
                "item click prevSelected = ${adapter.selectedPosition} new is ${holder.bindingAdapterPosition}"
            )
            // A holder that is being removed or waits on a pending update has no adapter position,
            // so the click is dropped before the state changes.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val previousSelected = adapter.selectedPosition
            adapter.selectedPosition = holder.bindingAdapterPosition
            val currentSelected = adapter.selectedPosition
            // Clicking the already selected tab still calls the listener, and the same row is then
            // notified twice.
            adapter.itemClickListener?.onTabItemClick(currentSelected)
            adapter.notifyItemChanged(previousSelected)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    init {
        updateDataset(tabDataSet)
    }

    inner class IconHomeTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: AppCompatImageView = itemView as AppCompatImageView
    }

    inner class TextHomeTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView = itemView as AppCompatTextView
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDataset(tabDataSet: List<Tab>) {
        MLog.i("HomeTabAdapter", "updateDataset call tabDataSet.size = ${tabDataSet.size}")
        differ.submitList(tabDataSet)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].tabViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IconHomeTabViewHolder) {
            bindIconTab(holder, position)
        } else if (holder is TextHomeTabViewHolder) {
            bindTextTab(holder, position)
        }
        // Runs after the type-specific bind for both holder types, so the view's selected state
        // follows selectedPosition.
        holder.itemView.isSelected = selectedPosition == position
    }

    private fun bindIconTab(holder: IconHomeTabViewHolder, position: Int) {
        val tabData = differ.currentList[position]
        // The two URLs swap with the state: the selected row shows tabSelectedLogo and preloads
        // tabLogo, and the reverse holds otherwise, so the logo for the other state is cached
        // before the next click.
        val logoUrl = if (selectedPosition == position){
            tabData.tabSelectedLogo
        } else {
            tabData.tabLogo
        }
        val selectedLogo = if (selectedPosition == position) {
            tabData.tabLogo
        } else {
            tabData.tabSelectedLogo
        }
        // Only the HiFi tab gets a local placeholder, and it matches the current state; the other
        // tabs pass null.
        val placeholder = if (tabData.tabPageIndex == TabPageIndex.HiFi) {
            if (selectedPosition == position) {
                R.drawable.icon_hifi_selected
            } else {
                R.drawable.icon_hifi
            }
        } else {
            null
        }
        GlideUtils.loadImage(holder.iconView, logoUrl , placeholder)
        holder.itemView.contentDescription = tabData.tabName
        // Preload the logo of the other selection state
        GlideUtils.preload(holder.iconView.context, selectedLogo)
    }

    private fun bindTextTab(holder: TextHomeTabViewHolder, position: Int) {
        val tabData = differ.currentList[position]
        holder.textView.text = tabData.tabName
        // For text tabs, bold type is the visible sign of selection.
        if (selectedPosition == position) {
            holder.textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.textView.typeface = Typeface.DEFAULT
        }
        holder.itemView.contentDescription = tabData.tabName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 gets the icon layout. Any other value, including the default 0, gets the text
        // layout, whose resource goes through UIResolutionHandle first.
        val holder = if (viewType == 1) {
            IconHomeTabViewHolder(T2C.createView(parent.context, R.layout.home_icon_tab_item , parent, false))
        } else {
            TextHomeTabViewHolder(T2C.createView(parent.context, UIResolutionHandle.resolveLayoutRes(R.layout.home_text_tab_item) , parent, false))
        }
        // Attached once per holder; the row is read when the click happens, so a recycled holder
        // reports its current position.
        holder.itemView.setOnClickListener { view: View ->
            onItemClick(
                this,
                holder,
                view
            )
        }
        return holder
    }
}
