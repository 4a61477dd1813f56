/*
 * Sets one row of a BaseBatchListDialogViewModel to an explicit checked value from outside the
 * class. It uses the companion accessors to copy the list and recompute both counters, then
 * republishes the list last.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import com.tencent.qqmusic.innovation.common.logging.MLog

internal class SetCheckedTask(
    private val viewModel: BaseBatchListDialogViewModel<Any>,
    private val position: Int,
    private val checked: Boolean
) {
    /**
     * Runs on the caller's thread with no coroutine, so it must be called on the main thread for
     * the LiveData writes.
     */
    fun run() {
        try {
            val list = BaseBatchListDialogViewModel.getListData(viewModel).value?.map { it.copy() }?.toMutableList() ?: mutableListOf()
            if (position < list.size) {
                val enableFlag = list[position].bundle?.getBoolean("enable", true) ?: true
                // A disabled row stays unchecked even when checked is true.
                list[position].checked = enableFlag && checked
                val currCheckedCount = list.count { it.checked }
                val totalEnabledCount = list.count { it.bundle?.getBoolean("enable", true) ?: true }
                BaseBatchListDialogViewModel.getCheckedCount(viewModel).value = currCheckedCount
                BaseBatchListDialogViewModel.getAllChecked(viewModel).value =
                    list.isNotEmpty() && currCheckedCount == totalEnabledCount
                BaseBatchListDialogViewModel.getListData(viewModel).value = list
            }
        } catch (e: Exception) {
            MLog.e("BaseBatchListDialogViewModel", "checkData exception.", e)
        }
    }
}
