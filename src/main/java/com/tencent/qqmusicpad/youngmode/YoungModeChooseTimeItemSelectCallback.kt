/*
 * Handles a tap on a time-choice row: it moves the single selection flag across the adapter's
 * YoungModeChooseTimeItem entries and refreshes the changed rows, then for minutes and range rows
 * opens a dialog whose confirm callback writes back into that item and refreshes its row.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.youngmode.YoungModeChooseTimeDialog
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter

class YoungModeChooseTimeItemSelectCallback {
    // Selects only the item at position, then refreshes it and the previously selected item
    private fun updateSelection(adapter: CleanAdapter, position: Int) {
        // The fold yields the index of the row selected before this tap, or -1; e.g. row 2
        // selected and row 4 tapped gives 2, so rows 4 and 2 are refreshed.
        adapter.getAllData().withIndex().fold(-1) { acc, (index, data) ->
            if (data is YoungModeChooseTimeItem) {
                // Read before the flag is overwritten, or the old row would be lost.
                val oldPos = if (data.selected) index else acc
                data.selected = index == position
                oldPos
            } else {
                acc
            }
        }.let {
            adapter.notifyItemChanged(position)
            if (it != -1) {
                adapter.notifyItemChanged(it)
            }
        }
    }

    fun onSelect(adapter: CleanAdapter, holder: YoungModeChooseTimeViewHolder) {
        val position = holder.bindingAdapterPosition
        // -1 means the holder has no bound position, so the tap is ignored.
        if (position == -1) {
            return
        } else {
            updateSelection(adapter, position)
            (adapter.getAllData().getOrNull(position) as? YoungModeChooseTimeItem)?.let { data ->
                when (data.type) {
                    YoungModeChooseTimeItemType.getMinutesType() -> {
                        adapter.attachedFragment?.childFragmentManager?.let {
                            // Seeded with time / 60, so a stored 900 opens the dialog at 15.
                            YoungModeChooseTimeDialog().setDuration(data.time / 60)
                                .setOnConfirm {
                                    data.time = it
                                    adapter.notifyItemChanged(position)
                                }
                                .show3(it, "YoungModeFragment")
                        }
                    }

                    YoungModeChooseTimeItemType.getRangeType() -> {
                        adapter.attachedFragment?.childFragmentManager?.let {
                            YoungModeCustomTimeDialog().setStartTime(data.startTime)
                                .setEndTime(data.endTime)
                                .setOnConfirmCallback { start, end ->
                                    data.startTime = start
                                    data.endTime = end
                                    adapter.notifyItemChanged(position)
                                }
                                .show3(it, "YoungModeFragment")
                        }
                    }
                }
            }
        }
    }
}
