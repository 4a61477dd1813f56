package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccar.v3.viewmodel.BaseLoadStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

open class BaseDetailViewModel : BaseLoadStateViewModel<DetailProfile>() {

    /**
     * Holds (songs to load state) paired with a Long; it starts as an empty list, a null load
     * state and 0.
     */
    val songsState = MutableStateFlow(
        Pair(emptyList<SongInfo>() to null as UILoadState?, 0L)
    )

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val vipTipState = MutableStateFlow<VipTipsUseCase.VipTipDetail?>(null)

    /**
     * An index of -1 with an empty label means no order has been chosen; isOrderSet stays false
     * until updateOrder or setOrderSet runs.
     */
    val orderState = MutableStateFlow(OrderData(-1, ""))
    val orderFlow: StateFlow<OrderData> = orderState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.b(),
        initialValue = orderState.value
    )

    val uiState2 = MutableStateFlow<QQMusicCarUIState>(QQMusicCarUIState.IDLE)
    val uiStateFlow: StateFlow<QQMusicCarUIState> = uiState2.stateIn(
        scope = viewModelScope,
        started = SharingStarted.b(),
        initialValue = uiState2.value
    )

    val loadUiState = MutableStateFlow<QQMusicCarUIState>(QQMusicCarUIState.IDLE)
    val loadUiStateFlow: StateFlow<QQMusicCarUIState> = loadUiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.b(),
        initialValue = loadUiState.value
    )

    val uiArgs = UIArgs()

    open val folderInfo: FolderInfo? = null

    /**
     * -1 means no current position.
     */
    var currentIndex = -1

    private var orderSet: Boolean = false

    /**
     * Overrides must call super so uiArgs is filled from the bundle; buildExtraInfo reads its
     * trace, report and argument fields.
     */
    @CallSuper
    open fun initArgs(arguments: Bundle?) {
        uiArgs.loadFromBundle(arguments)
    }

    open fun onEnterPage() {
    }

    open fun onExitPage() {
    }

    open fun canLoadMore() = false

    open fun isEmpty() = false

    open fun playAll(specifiedSong: SongInfo? = null) {
    }

    open fun saveState(bundle: Bundle?) {
    }

    open fun reload() {
    }

    open fun onOrderChanged() {
    }

    /**
     * Subclasses must call super so the order is stored and marked as set before onOrderChanged
     * runs; onOrderChanged therefore already sees the new orderState value.
     */
    @CallSuper
    open fun updateOrder(order: OrderData) {
        orderState.value = order
        orderSet = true
        onOrderChanged()
    }

    open suspend fun loadSongs(): List<SongInfo> {
        return emptyList()
    }

    /**
     * 扩展请求参数
     */
    open fun getExtraParams(): MutableMap<String, String>? {
        return null
    }

    open fun getSortType(): Int? {
        return null
    }

    /**
     * 获取上报数据
     */
    fun buildExtraInfo(): ExtraInfo {
        return ExtraInfo()
            .setFrom(0)
            .appendArgsStack(uiArgs.extArgs)
            .setTrace(uiArgs.trace)
            .setTjReport(uiArgs.tjReport)
            .setAbt(uiArgs.abt)
            .fromPath(PlayFromHelper.getFromString())
    }

    fun isOrderSet(): Boolean = orderSet

    /**
     * Default batch size of 31, which subclasses may override.
     */
    open val pageSize: Int
        get() = 31

    open fun getOrderOptions(): List<OrderData> {
        return listOf()
    }

    // A new shared StateFlow is created on each access
    val loadingStateFlow: StateFlow<Boolean>
        get() = loadingState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.b(),
            initialValue = loadingState.value
        )

    fun setOrderSet(orderSet: Boolean) {
        this.orderSet = orderSet
    }

    /**
     * The base version returns the index unchanged and ignores the song.
     */
    open fun resolveIndex(specifiedSong: SongInfo?, index: Int): Int {
        return index
    }

    val songsStateFlow: StateFlow<Pair<Pair<List<SongInfo>, UILoadState?>, Long>>
        get() = songsState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.b(),
            initialValue = songsState.value
        )

    val vipTipStateFlow: StateFlow<VipTipsUseCase.VipTipDetail?>
        get() = vipTipState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.b(),
            initialValue = vipTipState.value
        )
}
