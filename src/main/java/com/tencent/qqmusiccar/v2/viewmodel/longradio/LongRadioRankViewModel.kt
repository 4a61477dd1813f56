/*
 * Loads long-radio content for two screens through an injected repository and publishes each
 * result as a StateFlow: a module's folder list, and a rank page with main tabs, sub tabs and its
 * entries. Each fetch method launches in viewModelScope and first sets its state to LOADING. It
 * then either maps the response items into FolderInfo objects and marks SUCCESS, or marks FAIL
 * when the response is null or not successful. Both mappings copy the current uiArgs into every
 * item's extraMap, so restoreUiArgs must run before a fetch for restored values to reach the
 * items.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioRepository
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioTopListTab
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class LongRadioRankViewModel(
    private val longRadioRepository: ILongRadioRepository
) : ViewModel() {

    /**
     * The repository is created on first access of repository and then reused, so every ViewModel
     * built by this factory shares one instance.
     */
    companion object {
        private val longRadioRepository = lazy { LongRadioRepository() }

        val repository: ILongRadioRepository
            get() = longRadioRepository.value

        fun provideFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast returns a LongRadioRankViewModel whatever modelClass was
                // requested.
                return LongRadioRankViewModel(repository) as T
            }
        }
    }

    /**
     * Written only by fetchLongRadioModuleContentData; it starts with an empty data list.
     */
    private val mutableListState = MutableStateFlow(LongRadioListState(data = ArrayList()))
    /**
     * SharingStarted.Eagerly begins collecting at once in viewModelScope, seeded with the current
     * value, so readers of getListState follow the mutable flow from creation.
     */
    private val listState = mutableListState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        mutableListState.value
    )

    /**
     * Starts in LOADING with no entries, so the rank screen shows loading before the first fetch
     * completes.
     */
    private val mutableTopListState = MutableStateFlow(
        LongRadioTopListState(loadState = LoadState.LOADING, data = emptyList())
    )
    private val topListState = mutableTopListState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        mutableTopListState.value
    )

    /**
     * Filled by restoreUiArgs and copied into each mapped item's extraMap at fetch time.
     */
    private val uiArgs = UIArgs()

    fun fetchLongRadioModuleContentData(moduleId: Int) {
        // Each call starts its own coroutine, so if two calls overlap, whichever finishes last
        // sets the final state.
        viewModelScope.launch {
            mutableListState.update { it.copy(loadState = LoadState.LOADING) }

            val rsp = longRadioRepository.loadModuleContent(moduleId)
            if (rsp != null && rsp.isSuccess()) {
                mutableListState.update {
                    it.copy(
                        loadState = LoadState.SUCCESS,
                        title = rsp.title,
                        data = ArrayList<FolderInfo>().apply {
                            // Each content item becomes one FolderInfo in the same order, so three
                            // items give a data list of three.
                            addAll(rsp.contentList.map {
                                FolderInfo().apply {
                                    dissId = it.id.toLong()
                                    folderType = 6
                                    album = it.purl
                                    folderTag = it.mid
                                    dissName = it.title
                                    coverUrl = it.subtitle
                                    position = it.playCnt
                                    creatorName = it.title
                                    // Picture URL built from the pay mid, only when one is present
                                    authorId = it.fpaymid?.takeIf { it.isNotEmpty() }?.let {
                                        "https://cdn.example/music/photo_new/T011M000$it.png"
                                    }
                                    // The uiArgs entries go in first, so a uiArgs key named
                                    // tjreport, abt or trace is replaced by the item's own value.
                                    extraMap = HashMap<String, String>().apply {
                                        putAll(uiArgs.toMap())
                                        put("tjreport", it.tjreport)
                                        put("abt", it.abt)
                                        put("trace", it.trace)
                                    }
                                }
                            })
                        }
                    )
                }
            } else {
                mutableListState.update { it.copy(loadState = LoadState.FAIL) }
            }
        }
    }

    fun fetchLongRadioRankListData(mainId: Int, extraId: Int) {
        viewModelScope.launch {
            mutableTopListState.update {
                it.copy(loadState = LoadState.LOADING)
            }

            val rsp = longRadioRepository.loadRankInfo(mainId, extraId)
            if (rsp != null && rsp.isSuccess()) {
                mutableTopListState.update {
                    // The tab ids come from the response's top entry. Each tab list pairs ids with
                    // titles by index and stops at the shorter list, so 4 ids with 3 titles give 3
                    // tabs.
                    it.copy(
                        loadState = LoadState.SUCCESS,
                        mainTabId = rsp.topList.top.topId,
                        subTabId = rsp.topList.top.subId,
                        mainTabList = rsp.navList.let { navList -> navList.ids.zip(navList.titles) }
                            .map { (id, title) -> LongRadioTopListTab(id, title) },
                        subTabList = rsp.topList.top.subList.let { subList -> subList.ids.zip(subList.titles) }
                            .map { (id, title) -> LongRadioTopListTab(id, title) },
                        data = ArrayList<FolderInfo>().apply {
                            addAll(rsp.topList.dataList.map {
                                FolderInfo().apply {
                                    dissId = it.id.toLong()
                                    folderType = 20
                                    album = it.picUrl
                                    folderTag = it.mid
                                    dissName = it.title
                                    coverUrl = it.subTitle
                                    position = it.playCount
                                    creatorName = it.title
                                    // Picture URL built from the pay mid, only when one is present
                                    authorId = it.fpaymid?.takeIf { it.isNotEmpty() }?.let {
                                        "http://cdn.example/music/photo_new/T011M000$it.png"
                                    }
                                    // Here ext is put first and the uiArgs entries afterwards, so
                                    // a uiArgs key named ext replaces the item's value, the
                                    // reverse of the module list.
                                    extraMap = hashMapOf(
                                        "ext" to it.ext,
                                    ).apply {
                                        putAll(uiArgs.toMap())
                                    }
                                }
                            })
                        }
                    )
                }
            } else {
                // A null response and an unsuccessful one both end here, keeping the tabs and data
                // from the last success.
                mutableTopListState.update {
                    it.copy(loadState = LoadState.FAIL)
                }
            }
        }
    }

    /**
     * Callers only ever receive the read-only flows, so state changes go through the fetch
     * methods.
     */
    fun getListState(): StateFlow<LongRadioListState> = listState

    fun getTopListState(): StateFlow<LongRadioTopListState> = topListState

    /**
     * Items mapped before this call keep the arguments they were given, because extraMap copies
     * uiArgs when each fetch succeeds.
     */
    fun restoreUiArgs(bundle: Bundle?) {
        uiArgs.loadFromBundle(bundle)
    }
}
