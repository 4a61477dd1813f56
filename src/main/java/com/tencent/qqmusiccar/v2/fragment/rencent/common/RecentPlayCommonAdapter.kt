/*
 * Shows recent-play folders in a grid and updates them with a computed diff instead of a full
 * refresh. submitData stages the incoming list in newDataList and lets DiffUtil compare it with
 * the adapter's current data through diffCallback. It then swaps the data in without notifying and
 * replays the insert, remove, move and change events onto this adapter through listUpdateCallback.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent.common

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter

class RecentPlayCommonAdapter(attachedFragment: Fragment) : GridCleanAdapter(attachedFragment) {

    /**
     * Holds the incoming list only while submitData runs; the diff callback reads it as the new
     * side.
     */
    private val newDataList = arrayListOf<FolderInfo>()

    private val listUpdateCallback = AdapterListUpdateCallback(this)

    /**
     * Items match by dissId, and a matched item is rebound only when its folder type, title, song
     * type or display name changed. Old entries that are not FolderInfo never match. Example: old
     * dissIds [1, 2] and new [2, 3] give a removal of 1, an insertion of 3, and 2 kept in place.
     */
    private val diffCallback = object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = getAllData().size

        override fun getNewListSize(): Int = newDataList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = getAllData().getOrNull(oldItemPosition)
            val newItem = newDataList.getOrNull(newItemPosition)

            return oldItem is FolderInfo
                    && newItem != null
                    && isSameContent(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = getAllData().getOrNull(oldItemPosition)
            val newItem = newDataList.getOrNull(newItemPosition)
            if (oldItem !is FolderInfo || newItem == null) {
                return false
            }
            return oldItem.dissId == newItem.dissId
        }

        private fun isSameContent(oldItem: FolderInfo, newItem: FolderInfo): Boolean {
            return oldItem.folderType == newItem.folderType
                    && oldItem.titleName == newItem.titleName
                    && oldItem.songType == newItem.songType
                    && oldItem.displayName == newItem.displayName
        }
    }

    fun submitData(list: List<FolderInfo>) {
        newDataList.clear()
        newDataList.addAll(list)
        // Must run before setDataNotNotify, because getOldListSize and both comparisons read the
        // old side from getAllData.
        val result = DiffUtil.calculateDiff(diffCallback)
        setDataNotNotify(newDataList)
        newDataList.clear()
        result.dispatchUpdatesTo(listUpdateCallback)
    }
}
