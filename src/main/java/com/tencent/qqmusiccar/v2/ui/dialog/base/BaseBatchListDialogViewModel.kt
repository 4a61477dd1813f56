/*
 * Holds the rows and selection state for a batch-selection dialog as three LiveData streams: the
 * rows, how many are checked, and whether every enabled row is checked. Each selection change
 * copies the current rows and updates their checked flags. It then recomputes both counters and
 * publishes the list last, so observers see the new counts before the new list. Rows whose bundle
 * holds enable=false can never become checked. Deleting hands the checked payloads to
 * SongListSelectHelper.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import kotlinx.coroutines.launch

class BaseBatchListDialogViewModel<S : Any> : ViewModel() {
    /**
     * Replaced by a newly built list on each selection change rather than edited in place.
     */
    private val listData = MutableLiveData<List<BaseBatchListData<S>>>()
    fun getListLiveData(): MutableLiveData<List<BaseBatchListData<S>>> {
        return listData
    }

    private val checkedCount = MutableLiveData(0)
    private val checkedCountLiveData = checkedCount
    fun getCheckedCountLiveData(): MutableLiveData<Int> {
        return checkedCountLiveData
    }

    private val allChecked = MutableLiveData(false)
    private val allCheckedLiveData = allChecked
    fun getAllCheckedLiveData(): MutableLiveData<Boolean> {
        return allCheckedLiveData
    }

    /**
     * Does not recompute checkedCount or allChecked, so those keep their old values until the next
     * toggle, select-all or deselect-all.
     */
    fun setData(list: List<BaseBatchListData<S>>) {
        listData.value = list
    }

    fun toggleCheckData(position: Int) {
        // viewModelScope runs on the main dispatcher, which assigning LiveData.value requires.
        viewModelScope.launch {
            try {
                val list: MutableList<BaseBatchListData<S>> = listData.value?.map { it.copy() }?.toMutableList() ?: mutableListOf()
                // Positions at or past the end are ignored, and a negative one throws and is
                // logged by the catch below.
                if (position < list.size) {
                    val itemData = list[position]
                    val enableFlag = itemData.bundle?.getBoolean("enable", true) ?: true
                    // A disabled row is forced to unchecked, and an enabled one flips.
                    itemData.checked = enableFlag && !itemData.checked
                    val currCheckedCount = list.count { it.checked }
                    // A row with no bundle or no enable key counts as enabled.
                    val totalEnabledCount = list.count { it.bundle?.getBoolean("enable", true) ?: true }
                    checkedCount.value = currCheckedCount
                    // Example: three rows, one disabled, with both enabled rows checked gives 2 ==
                    // 2, so allChecked is true. An empty list always gives false.
                    allChecked.value = list.isNotEmpty() && currCheckedCount == totalEnabledCount
                    listData.value = list
                }
            } catch (e: Exception) {
                MLog.e("BaseBatchListDialogViewModel", "toggleCheckData exception.", e)
            }
        }
    }

    fun selectAll() {
        operateAll(true)
    }

    fun deselectAll() {
        operateAll(false)
    }

    private fun operateAll(value: Boolean) {
        viewModelScope.launch {
            try {
                val list: MutableList<BaseBatchListData<S>> = listData.value?.map { it.copy() }?.toMutableList() ?: mutableListOf()
                for (i in list.indices) {
                    val enableFlag = list[i].bundle?.getBoolean("enable", true) ?: true
                    // Disabled rows stay unchecked even on select-all, so the checked count never
                    // exceeds the enabled count.
                    list[i].checked = enableFlag && value
                }
                val currCheckedCount = list.count { it.checked }
                val totalEnabledCount = list.count { it.bundle?.getBoolean("enable", true) ?: true }

                checkedCount.value = currCheckedCount
                allChecked.value = list.isNotEmpty() && currCheckedCount == totalEnabledCount
                listData.value = list
            } catch (e: Exception) {
                MLog.e("BaseBatchListDialogViewModel", "operateAll $value exception.", e)
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the selection methods.
     */
    fun deleteSelected() {
        try {
            val songList = listData.value
                ?.filter { it.checked }
                ?.map { it.data }
                ?: emptyList()
            // With nothing checked, it shows a toast and leaves the helper untouched.
            if (songList.isEmpty()) {
                ToastBuilder.showToast("EMPTY_DELETE_SONG_LIST")
                return
            }
            MLog.d("BaseBatchListDialogViewModel", "onBatchDelete")
            // 先设置数据，再触发选择变化
            SongListSelectHelper.selectedObjects = songList
            // The current time gives each delete request a new value for selectedCount.
            SongListSelectHelper.selectedCount.value = System.currentTimeMillis()
        } catch (e: Exception) {
            MLog.e("BaseBatchListDialogViewModel", "btnDownload exception.", e)
        }
    }

    /**
     * Computed from the current list on every read, and it gives true when the list is null or no
     * row is checked.
     */
    val isNoneChecked: Boolean
        get() {
            val checkedList = listData.value?.filter { it.checked }?.map { it.data } ?: emptyList()
            return checkedList.isEmpty()
        }

    companion object {
        /**
         * These accessors expose the private LiveData to SetCheckedTask in this package.
         */
        fun <T : Any> getListData(vm: BaseBatchListDialogViewModel<T>): MutableLiveData<List<BaseBatchListData<T>>> {
            return vm.listData
        }

        fun <T : Any> getCheckedCount(vm: BaseBatchListDialogViewModel<T>): MutableLiveData<Int> {
            return vm.checkedCount
        }

        fun <T : Any> getAllChecked(vm: BaseBatchListDialogViewModel<T>): MutableLiveData<Boolean> {
            return vm.allChecked
        }

        fun <T : Any> provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * Ignores modelClass and always builds a new instance, cast unchecked to the
                 * requested type.
                 */
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                    MLog.d("devuser", "create new vm")
                    return BaseBatchListDialogViewModel<T>() as VM
                }
            }
        }
    }
}
