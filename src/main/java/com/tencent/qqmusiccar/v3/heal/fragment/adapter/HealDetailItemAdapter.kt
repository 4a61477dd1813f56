/*
 * RecyclerView adapter for therapy items. Each row is inflated from a resolution-specific layout
 * and given the adapter's lifecycle owner, and it gets the click listener through its holder.
 * setData swaps the list and sends DiffUtil change notifications instead of a full refresh.
 * Recycling is passed on to the holder.
 */
package com.tencent.qqmusiccar.v3.heal.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

class HealDetailItemAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val clickListener: (TherapyItem?) -> Unit,
) : RecyclerView.Adapter<HealDetailItemVH>() {

    private val items = mutableListOf<TherapyItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HealDetailItemVH {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(UIResolutionHandle.resolveLayoutRes(R.layout.item_heal_detail), parent, false)
        itemView.setViewTreeLifecycleOwner(lifecycleOwner)
        return HealDetailItemVH(itemView, clickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HealDetailItemVH, position: Int) {
        // Out-of-range positions are skipped, so the holder keeps whatever it showed before.
        val data = items.getOrNull(position) ?: return
        holder.setData(data)
    }

    override fun onViewRecycled(holder: HealDetailItemVH) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    fun setData(newData: List<TherapyItem>) {
        // The copy is needed because the diff callbacks read the old contents after items has been
        // cleared and refilled.
        val oldList = ArrayList(items)
        items.clear()
        items.addAll(newData)

        // The diff runs on the calling thread, and items already holds the new list when the
        // updates are dispatched, so getItemCount matches the notifications.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newData.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows match by id, so an item whose id moves from position 0 to 2 is reported as
                // a move rather than a remove and an insert.
                return oldList[oldItemPosition].id == newData[newItemPosition].id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Uses TherapyItem's equals, so a matching id with unequal contents gets a change
                // notification and a rebind.
                return oldList[oldItemPosition] == newData[newItemPosition]
            }
        }).dispatchUpdatesTo(this)
    }
}
