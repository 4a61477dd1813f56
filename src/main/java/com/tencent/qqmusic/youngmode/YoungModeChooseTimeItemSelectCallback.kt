/*
 * Handles a tap on a choose-time row by making it the only selected YoungModeChooseTimeItem. Range
 * and duration rows then open an editing dialog whose confirm callback writes into the same item
 * object the adapter holds and redraws that row, so the list is not rebuilt. Fixed rows stop after
 * the selection change.
 */
package com.tencent.qqmusic.youngmode

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter

class YoungModeChooseTimeItemSelectCallback {

    /**
     * Clears every other item's flag in one pass and remembers the row that was selected before,
     * so only the old and new rows are redrawn; tapping the row that is already selected notifies
     * it twice.
     */
    private fun updateSelection(adapter: CleanAdapter, position: Int) {
        // 清理掉其它的 selected 字段
        var oldIndex = -1
        adapter.getAllData().forEachIndexed { index, it ->
            if (it is YoungModeChooseTimeItem) {
                if (it.selected) {
                    oldIndex = index
                }
                it.selected = index == position
            }
        }

        adapter.notifyItemChanged(position)
        if (oldIndex != -1) {
            adapter.notifyItemChanged(oldIndex)
        }
    }

    fun onSelect(adapter: CleanAdapter, viewHolder: YoungModeChooseTimeViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        // NO_POSITION means the holder is no longer bound to a row, so nothing is changed.
        if (position == RecyclerView.NO_POSITION) return
        updateSelection(adapter, position)

        val item = adapter.getAllData().getOrNull(position) as? YoungModeChooseTimeItem
        // 开始自选时间段
        if (item != null && item.type == YoungModeChooseTimeItemType.getRangeType()) {
            // Without an attached fragment the row stays selected but no dialog opens.
            val fragmentManager = adapter.attachedFragment?.childFragmentManager ?: return
            val dialog = YoungModeCustomTimeDialog()
                .setStartTime(item.startTime)
                .setEndTime(item.endTime)
                .setOnConfirmCallback { startTime, endTime ->
                    item.startTime = startTime
                    item.endTime = endTime
                    adapter.notifyItemChanged(position)
                }
            dialog.show(fragmentManager, "YoungModeFragment")
            return
        }

        // 自选时长
        if (item != null && item.type == YoungModeChooseTimeItemType.getDurationType()) {
            val fragmentManager = adapter.attachedFragment?.childFragmentManager ?: return
            val dialog = YoungModeChooseTimeDialog()
                .setDuration(item.time / 60L)
                .setOnConfirm { minute ->
                    item.time = minute
                    adapter.notifyItemChanged(position)
                }
            dialog.show(fragmentManager, "YoungModeFragment")
            return
        }
    }
}
