/*
 * View model for a music-hall tag page: it loads the category tabs into the inherited load state
 * and pages folder lists for the chosen tab. The current tab's paging helper is held in
 * folderHelper, and each coroutine checks it by identity before writing, so results from a
 * replaced tab are dropped. Folder lists go to _folderListState as a list plus timestamp, while
 * _uiState tracks only load-more progress.
 */
package com.tencent.qqmusiccar.v3.viewmodel.musichall

import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.musichall.impl.MusicHallRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.model.musichall.SquareTab
import com.tencent.qqmusiccar.v2.model.musichall.TagTypeEnum
import com.tencent.qqmusiccar.v3.data.musichall.MusicHallFolderHelper
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MusicHallTypeDetailViewModel : BaseLoadStateViewModel<MusicHallFolderListGson>() {

    private val _uiState = MutableStateFlow<QQMusicCarUIState>(QQMusicCarUIState.IDLE)
    /**
     * Read-only view of _uiState, shared eagerly in viewModelScope and seeded with its current
     * value.
     */
    private val _uiState3 = _uiState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _uiState.value
    )

    // 歌单列表状态
    private val _folderListState =
        MutableStateFlow<Pair<MutableList<FolderInfo>, Long>>(ArrayList<FolderInfo>() to 0L)

    // 页面代码块帮助类，用于分页加载
    @Volatile
    private var folderHelper: MusicHallFolderHelper? = null

    fun getUiState3(): StateFlow<QQMusicCarUIState> {
        return _uiState3
    }

    /**
     * Lets callers set the load-more status directly, bypassing this class.
     */
    fun getMutableUiState3(): MutableStateFlow<QQMusicCarUIState> {
        return _uiState
    }

    // 每次调用都返回同一个 StateFlow
    fun getFolderListState(): StateFlow<Pair<MutableList<FolderInfo>, Long>> {
        return _folderListState
    }

    fun getMutableFolderListState(): MutableStateFlow<Pair<MutableList<FolderInfo>, Long>> {
        return _folderListState
    }

    /**
     * Null before any tab is loaded; otherwise true while the helper's nextPage is zero or more.
     */
    fun hasMore() : Boolean? {
        return folderHelper?.let { it.nextPage >= 0 }
    }

    // 加载推荐tab
    fun loadHotTabs() {
        // 如果已经有数据了，就不加载了
        if(uiState.value.data != null){
            // uiState comes from the base class; once tabs are loaded, later calls do nothing.
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // A null response ends the coroutine without changing any state.
            var tabs = MusicHallRepository().fetchMusicHallFolderRecommendTabList() ?: return@launch
            // With the recommend switch off, tabs of the RecommendTag type are removed while code,
            // msg and time are kept.
            if(!TvPreferences.getInstance().isRecommendSwitch()) {
                tabs = tabs.copy(
                    tabs.code,
                    tabs.msg,
                    tabs.time,
                    ArrayList(tabs.list.filter { it.tagType != TagTypeEnum.RecommendTag.type })
                )
            }
            // A successful but empty list clears the state rather than showing an error.
            if (tabs.isSuccess() && !tabs.list.isNullOrEmpty()) {
                showSuccess(tabs)
            } else if (tabs.isSuccess()) {
                clearState()
            } else {
                showError(ErrorMessage(tabs.code, tabs.customCode, tabs.msg))
            }
        }
    }

    // 加载首页歌单列表
    fun loadTypeFolderList(tab: SquareTab) {
        val helper = MusicHallFolderHelper(
            tab.tagID,
            tab.tagType
        )
        // Assigned before launching, so a later call replaces it and the check below drops this
        // older result.
        folderHelper = helper
        viewModelScope.launch(Dispatchers.IO) {
            // Page 0 is the first page; a null page list becomes an empty list.
            helper.load(0)?.let { load ->
                if (folderHelper === helper) {
                    // The timestamp makes each emitted pair differ, so collectors are notified
                    // even when the list content repeats.
                    _folderListState.update {
                        (load.first?.toMutableList() ?: mutableListOf()) to System.currentTimeMillis()
                    }
                }
            }
        }
    }

    // 加载滑动加载
    fun loadDownMore() {
        // 标记加载中
        _uiState.update {
            QQMusicCarUIState.LOADING
        }
        val helper = folderHelper
        // Only a nextPage above zero is loaded; a missing helper or a nextPage of 0 or -1 sets
        // FAIL and returns without launching.
        val nextPage = helper?.nextPage?.takeIf { it > 0 }
            ?: run {
                _uiState.update { QQMusicCarUIState.FAIL }
                return
            }

        viewModelScope.launch(Dispatchers.IO) {
            helper?.load(nextPage)
                ?.also {
                    val newList = it.first
                    // A null page list counts as a failed load.
                    if (newList == null) {
                        _uiState.update { QQMusicCarUIState.FAIL }
                    } else {
                        // 直接追加到当前列表中
                        if (folderHelper === helper) {
                            // The existing list is changed in place; only the new timestamp makes
                            // the pair differ, which is what triggers emission.
                            _folderListState.update { old ->
                                old.first.apply {
                                    addAll(newList)
                                } to System.currentTimeMillis()
                            }
                        }
                        // Set even when the result came from a replaced helper and was not
                        // appended.
                        _uiState.update { QQMusicCarUIState.SUCCESS }
                    }
                } ?: run {
                // Reached when the helper's load returns null.
                _uiState.update { QQMusicCarUIState.FAIL }
            }
        }
    }

    companion object
}
