/*
 * Gives detail pages a shared view model that keeps songs, loading, VIP tip, order and UI state in
 * mutable flows, exposed as StateFlows shared eagerly in viewModelScope. Subclasses fill in the
 * open hooks, and most defaults do nothing or return empty values. Changing the order stores it,
 * marks it as set and notifies onOrderChanged, then reloads through fetchHomeData. Paging runs
 * loadMore to loadDownMore and loadUp to loadUpMore. loadAllSongs falls through fullSongList to
 * loadSongs.
 */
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
     * The outer pair pairs (song list, load state) with a Long; it starts as an empty list, a null
     * state and 0L.
     */
    val songsState = MutableStateFlow(
        Pair(emptyList<SongInfo>() to null as UILoadState?, 0L)
    )

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val vipTipState = MutableStateFlow<VipTipsUseCase.VipTipDetail?>(null)

    /**
     * Until updateOrder runs, the order is OrderData(-1, "") and isOrderSet stays false.
     */
    val orderState = MutableStateFlow(OrderData(-1, ""))
    /**
     * Eager sharing starts collecting at construction, so orderFlow follows orderState from its
     * current value onward.
     */
    val orderFlow: StateFlow<OrderData> = orderState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = orderState.value
    )

    val uiState2 = MutableStateFlow<QQMusicCarUIState>(QQMusicCarUIState.IDLE)
    val uiStateFlow: StateFlow<QQMusicCarUIState> = uiState2.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = uiState2.value
    )

    /**
     * Kept apart from uiState2, so the page UI state and the load UI state can be driven
     * separately.
     */
    val loadUiState = MutableStateFlow<QQMusicCarUIState>(QQMusicCarUIState.IDLE)
    val loadUiStateFlow: StateFlow<QQMusicCarUIState> = loadUiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = loadUiState.value
    )

    /**
     * Filled by initArgs; buildExtraInfo reads extArgs, trace, tjReport and abt from it, so page
     * values appear there only after initArgs has run.
     */
    val uiArgs = UIArgs()

    open fun getFolderInfo(): FolderInfo? = null

    var currentIndex = -1

    private var orderSet: Boolean = false

    /**
     * Playback quality asked for by the page arguments; -1 means none was given.
     */
    private var targetQuality: Int = -1

    fun setQuality(quality: Int) {
        targetQuality = quality
    }

    fun getTargetQuality(): Int = targetQuality

    /**
     * Overrides must call super, or uiArgs is never loaded from the Bundle.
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

    /**
     * Subclasses store their own state by overriding onSaveState rather than this entry point.
     */
    open fun saveState(bundle: Bundle?) {
        onSaveState(bundle)
    }

    open fun onSaveState(bundle: Bundle?) {
    }

    open fun reload() {
    }

    open fun onOrderChanged(order: OrderData) {
    }

    fun changeOrder(order: OrderData) {
        // The order is stored before loading, so fetchHomeData already sees the new order in
        // orderState.
        updateOrder(order)
        loadData()
    }

    /**
     * Loads the page profile; subclasses fetch it in fetchHomeData.
     */
    fun loadData() {
        fetchHomeData()
    }

    open fun fetchHomeData() {
    }

    fun loadMore() {
        loadDownMore()
    }

    open fun loadDownMore() {
    }

    open fun canLoadUp(): Boolean = false

    fun loadUp() {
        loadUpMore()
    }

    open fun loadUpMore() {
    }

    /**
     * The whole song list of the page, loading every remaining page when needed.
     */
    suspend fun loadAllSongs(): List<SongInfo> = fullSongList() ?: emptyList()

    open suspend fun fullSongList(): List<SongInfo>? = loadSongs()

    open fun collect() {
    }

    open fun unregisterListeners() {
    }

    /**
     * Listeners are released first, before the base class does its own cleanup.
     */
    override fun onCleared() {
        unregisterListeners()
        super.onCleared()
    }

    open fun getPlayFromId(): Int = 0

    open fun getFromType(): Int = 0

    open fun getReportParams(): Map<String, String>? = null

    /**
     * Overrides must call super so that the value, the flag and the onOrderChanged notice all
     * still happen.
     */
    @CallSuper
    open fun updateOrder(order: OrderData) {
        orderState.value = order
        orderSet = true
        onOrderChanged(order)
    }

    open suspend fun loadSongs(): List<SongInfo> {
        return emptyList()
    }

    /**
     * 扩展请求参数
     */
    open fun getExtraParams(): Map<String, String>? {
        return null
    }

    open fun getSortType(): Int? {
        return null
    }

    /**
     * 获取上报数据
     */
    fun buildExtraInfo(): ExtraInfo {
        // The source is fixed at 0 and the path comes from PlayFromHelper, while the other fields
        // come from uiArgs.
        return ExtraInfo()
            .setFrom(0)
            .appendArgsStack(uiArgs.extArgs)
            .setTrace(uiArgs.trace)
            .setTjReport(uiArgs.tjReport)
            .setAbt(uiArgs.abt)
            .setFromPath(PlayFromHelper.getFromString())
    }

    fun isOrderSet(): Boolean = orderSet

    /**
     * Default page size is 31, and subclasses may override it.
     */
    open fun getPageSize(): Int = 31

    open fun getOrderOptions(): List<OrderData> {
        return listOf()
    }

    // A new shared StateFlow is created on each access
    val loadingStateFlow: StateFlow<Boolean>
        get() = loadingState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = loadingState.value
        )

    /**
     * Passing false makes isOrderSet report that no order was chosen, while orderState keeps its
     * last value.
     */
    fun setOrderSet(orderSet: Boolean) {
        this.orderSet = orderSet
    }

    /**
     * By default the index is returned unchanged and specifiedSong is ignored.
     */
    open fun resolveIndex(specifiedSong: SongInfo?, index: Int): Int {
        return index
    }

    /**
     * Each read calls stateIn again, seeded with songsState's current value.
     */
    val songsStateFlow: StateFlow<Pair<Pair<List<SongInfo>, UILoadState?>, Long>>
        get() = songsState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = songsState.value
        )

    val vipTipStateFlow: StateFlow<VipTipsUseCase.VipTipDetail?>
        get() = vipTipState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = vipTipState.value
        )
}
