/*
 * Answers position-based diff questions for two list snapshots by looking up each pair and asking
 * the supplied item callback. A position outside a list gives null. Two such misses count as
 * equal, while a single miss counts as different.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import com.tencent.qqmusiccar.v2.fragment.search.adapter.AsyncDataListDiffer.DiffDataCallback

class AsyncDataDiffCalc<T:Any>(
    oldList: List<T>,
    newList: List<T>,
    itemCallback: AsyncDataListDiffer.DiffDataItemCallback<Any>,
) : DiffDataCallback<T>(oldList, newList, itemCallback) {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)

        if (oldItem == null || newItem == null) {
            return oldItem == null && newItem == null
        }

        return itemCallback.areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)

        if (oldItem == null || newItem == null) {
            return oldItem == null && newItem == null
        }

        if (!itemCallback.areContentsTheSame(oldItem, newItem)) {
            return false
        }
        // Contents must pass both checks. With AsyncCleanDecoration's callback this is a position
        // match, so an item moved from 1 to 4 is reported as changed.
        return itemCallback.isSameItem(oldItem, newItem, oldItemPosition, newItemPosition)
    }
}
