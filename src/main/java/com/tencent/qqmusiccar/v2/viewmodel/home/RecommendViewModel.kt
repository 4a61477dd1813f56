/*
 * Holds the recommend home page's state and exposes it as StateFlows: the home page reply, a song
 * list area of at most three folders, and the sorted feed config. fetchHomePageData publishes the
 * reply, then hands its songlistArea to setSonglistAreaData and its feed config to
 * updateFeedConfig. Folder lists go through updateFolderList into prepareSonglistArea, which
 * applies the login filter and pads with default folders. fetchRecommendData loads the feed on its
 * own path and honours the recommend switch. The init block rebuilds the song list area whenever
 * the user id changes, but only once home page data exists.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import com.tencent.qqmusiccar.v2.data.recommend.IRecommendRepository
import com.tencent.qqmusiccar.v2.data.recommend.impl.RecommendRepository
import com.tencent.qqmusiccar.v2.fragment.recommend.item.RecommendListItemInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.home.HomeData
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.home.RecommendFolderExtraData
import com.tencent.qqmusiccar.v2.model.recommend.RecommendRespWrapper
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Instances made through provideFactory all share the one lazily created RecommendRepository.
 */
class RecommendViewModel(private val recommendRepository: IRecommendRepository) : ViewModel() {

    /**
     * The last algorithm fetch started by updateSonglistArea, kept so that the next call can
     * cancel it before launching another.
     */
    private var updateJob: Job? = null

    private var folderList = mutableListOf<RecommendListItemInfo>()

    // 歌单数据集合
    private val _songListAreaState = MutableStateFlow<SonglistAreaState>(SonglistAreaState(true))
    /**
     * Starts in loading state and stays there until the first prepareSonglistArea publishes;
     * updateSonglistArea does nothing while loading, and updateFolderList rebuilds even an
     * unchanged list while loading.
     */
    val songListAreaState: StateFlow<SonglistAreaState> =
        _songListAreaState.stateIn(viewModelScope, SharingStarted.Eagerly, _songListAreaState.value)

    /**
     * Data is IDLE before any load, the sorted HomeData list on success, REMOVE when the recommend
     * switch is off; failures carry an ErrorMessage instead.
     */
    private var _feedState = MutableStateFlow<CommonUiState<Any>>(
        CommonUiState(
            false,
            data = QQMusicCarUIState.IDLE
        )
    )
    val feedState: StateFlow<CommonUiState<Any>> =
        _feedState.stateIn(viewModelScope, SharingStarted.Eagerly, _feedState.value)

    /**
     * Fallback folders, matched by itemId, that prepareSonglistArea appends when fewer than three
     * folders are available.
     */
    private val defaultFolderLists = listOf(
        RecommendListItemInfo(
            "每日30首",
            "http://cdn.example/music/car/icon_default_cover.png",
            "", 0, "202"
        ),
        RecommendListItemInfo(
            "百万收藏",
            "http://cdn.example/music/car/icon_default_cover.png",
            "", 0, "211111",
        ),
        RecommendListItemInfo(
            "红心雷达",
            "http://cdn.example/music/car/icon_default_cover.png",
            "", 0, "211143",
        )
    )

    // 文件夹数据
    private val folderRepository by lazy {
        FolderRepository()
    }

    // 首页数据集合
    private val _homePageState = MutableStateFlow<CommonUiState<RecommendRespWrapper>>(CommonUiState(isLoading = true))
    val homePageState: StateFlow<CommonUiState<RecommendRespWrapper>> =
        _homePageState.stateIn(viewModelScope, SharingStarted.Eagerly, _homePageState.value)

    // 推荐页面新接口获取的歌单数据
    private val _songlistData = MutableStateFlow<HomeData?>(null)
    val songlistData: StateFlow<HomeData?> =
        _songlistData.stateIn(viewModelScope, SharingStarted.Eagerly, _songlistData.value)

    private val _detailData = MutableStateFlow<HomeData?>(null)
    val detailData: StateFlow<HomeData?> =
        _detailData.stateIn(viewModelScope, SharingStarted.Eagerly, _detailData.value)

    private val _bannerData = MutableStateFlow<HomeData?>(null)
    val bannerData: StateFlow<HomeData?> =
        _bannerData.stateIn(viewModelScope, SharingStarted.Eagerly, _bannerData.value)

    private val _topData = MutableStateFlow<HomeData?>(null)
    val topData: StateFlow<HomeData?> =
        _topData.stateIn(viewModelScope, SharingStarted.Eagerly, _topData.value)

    /**
     * Lets the user-id collector in init skip rebuilding the song list area until a home page
     * reply with data has been published.
     */
    private fun hasHomePageData(): Boolean {
        return _homePageState.value.data != null
    }

    /**
     * Checks size first, so zip only ever pairs lists of equal length; then compares category,
     * itemId and name position by position, ignoring other fields. The same folders in a different
     * order count as changed.
     */
    private fun isFolderListChanged(newFolderList: List<RecommendListItemInfo>): Boolean {
        if (folderList.size != newFolderList.size) {
            return true
        }
        return folderList.zip(newFolderList).any { (old, new) ->
            old.category != new.category ||
            old.itemId != new.itemId ||
            old.name != new.name
        }
    }

    /**
     * Copies folderList while holding the lock, so the background work sees a fixed snapshot even
     * if updateFolderList swaps the list afterwards.
     */
    @Synchronized
    private fun prepareSonglistArea() {
        val folders = folderList.toList()
        viewModelScope.launch(Dispatchers.Default) {
            // A logged-in user keeps every folder. Otherwise, folders whose subtitle JSON has a
            // nonzero needLogin are dropped, and a subtitle that fails to parse counts as zero, so
            // that folder is kept.
            val availableFolderList = if (UserHelper.isLoggedIn()) {
                folders.toMutableList()
            } else {
                folders.filter {
                    val extraData = GsonHelper.safeFromJson(it.subtitle, RecommendFolderExtraData::class.java)
                    (extraData?.needLogin?.toInt() ?: 0) == 0
                }.toMutableList()
            }
            // 可用歌单不足 3 个时，用默认歌单补齐
            if (availableFolderList.size < 3) {
                // Defaults are checked against the unfiltered snapshot, not against
                // availableFolderList. Example: logged out, with folders [202 (needLogin 1), X]
                // gives [X]; 202 is found in the snapshot and skipped, so 211111 and 211143 are
                // added, giving [X, 211111, 211143].
                for (folder in defaultFolderLists) {
                    val found = folders.find { it.itemId == folder.itemId }
                    if (found == null) {
                        availableFolderList.add(folder)
                    }
                }
            }
            MLog.d(TAG, "availableFolderList size: ${availableFolderList.size}")
            _songListAreaState.update {
                // Caps the area at three folders, even when login filtering left more than three.
                SonglistAreaState(false, availableFolderList.take(3))
            }
        }
    }

    /**
     * Both this method and prepareSonglistArea lock the same instance, so a swap and a snapshot
     * never interleave.
     */
    @Synchronized
    private fun updateFolderList(newFolderList: List<RecommendListItemInfo>) {
        // 检查 folderList 是否有变化
        if (isFolderListChanged(newFolderList) || _songListAreaState.value.isLoading) {
            // The old list is emptied before the reference is swapped. prepareSonglistArea copies
            // folderList before its Default-dispatcher coroutine starts, after the new list is in place.
            folderList.clear()
            folderList = newFolderList.toMutableList()
            prepareSonglistArea()
        }
    }

    /**
     * A null config or a failed one publishes an error to feedState and leaves _feedConfig as it
     * was. On success, the info is copied, sorted by ascending index, and written to both flows.
     */
    private fun updateFeedConfig(feedConfig: QQMusicCarConfigDataGson?) {
        if (feedConfig?.isSuccess() == true) {
            val list = feedConfig.info.toMutableList()
            // 如果有多个元素才进行排序
            if (list.size > 1) {
                list.sortWith { o1, o2 ->
                    compareValues(o1.index, o2.index)
                }
            }
            _feedConfig.update { list }
            _feedState.update {
                CommonUiState(isLoading = false, data = list)
            }
        } else {
            MLog.e(TAG, "[updateFeedConfig] failure with: $feedConfig")
            _feedState.update {
                CommonUiState(isLoading = false, error = ErrorMessage())
            }
        }
    }

    /**
     * Sets loading before anything else, so collectors see a reset even when the switch is off.
     * With the switch off, the feed config is emptied and REMOVE tells the page to drop the feed.
     */
    fun fetchRecommendData() {
        viewModelScope.launch {
            _feedState.update { // 进行请求前，清除原数据
                CommonUiState(isLoading = true)
            }
            if (!TvPreferences.getInstance().isRecommendSwitch()) {
                _feedConfig.update { emptyList() }
                _feedState.update {
                    CommonUiState(isLoading = false, data = QQMusicCarUIState.REMOVE)
                }
            } else {
                val feedConfig = recommendRepository.fetchRecommendData()
                updateFeedConfig(feedConfig)
            }
        }
    }

    // 推荐Feed流接口返回的配置数据
    private val _feedConfig = MutableStateFlow<List<HomeData>>(emptyList())
    /**
     * This is declared after the methods that use it, but property initialisers run in textual
     * order before init, so it exists before any of those methods can be called.
     */
    val feedConfig: StateFlow<List<HomeData>> =
        _feedConfig.stateIn(viewModelScope, SharingStarted.Eagerly, _feedConfig.value)

    /** 设置歌单数据 */
    fun setSonglistAreaData(songListData: HomeData?) {
        // Publishes the raw area first, even when it is null, and only then parses the folder list
        // from it.
        _songlistData.update { songListData }

        // 解析 Detail 并更新文件夹列表
        val folderListToUpdate = if (songListData != null) {
            // Each detail entry maps to one folder via fromDetail. A null area or a null detail
            // gives an empty list, which, if it counts as a change, leaves only the defaults.
            val detail = songListData.detail
            if (detail != null) {
                val resultList = ArrayList<RecommendListItemInfo>(detail.size)
                for (item in detail) {
                    resultList.add(RecommendListItemInfo.fromDetail(item))
                }
                resultList
            } else emptyList()
        } else {
            emptyList()
        }
        updateFolderList(folderListToUpdate)
    }

    /**
     * Shows loading only when no folders are displayed yet, so existing cards stay visible during
     * a refresh. A success without a songlistArea re-runs prepareSonglistArea on the current
     * folders. A failure is treated like an empty area.
     */
    fun updateSonglistArea() {
        // 如果正在加载中，不重复请求
        if (songListAreaState.value.isLoading) {
            return
        }

        if (songListAreaState.value.data.isEmpty()) {
            _songListAreaState.update {
                SonglistAreaState(true)
            }
        }

        // Cancels the previous fetch before starting a new one, so an older result cannot
        // overwrite a newer one.
        updateJob?.cancel()
        updateJob = viewModelScope.launch(Dispatchers.Default) {
            val result = recommendRepository.fetchAlgorithmData()
            if (result.isSuccess()) {
                result.info.find { it.name == "songlistArea" }?.let {
                    setSonglistAreaData(it)
                } ?: prepareSonglistArea()
            } else {
                MLog.e(TAG, "updateSonglistArea result failure. $result")
                setSonglistAreaData(null)
            }
        }
    }

    /**
     * Suspends in the caller's coroutine. On success with the switch off, recommend content is
     * removed before publishing. A failure records the reply's custom code and message, and leaves
     * the song list area and the feed untouched.
     */
    suspend fun fetchHomePageData() {
        val recommondRespWrapper = recommendRepository.fetchHomePageData()
        if (recommondRespWrapper.isSuccess()) {
            if (!TvPreferences.getInstance().isRecommendSwitch()) {
                MLog.i(TAG, "recommend switch is closed.")
                // 移除推荐数据
                recommondRespWrapper.deleteRecommend()
            }
            _homePageState.update {
                CommonUiState(isLoading = false, data = recommondRespWrapper)
            }

            // Lookups go by area name and take the first match; a reply without a songlistArea
            // keeps the current folders.
            recommondRespWrapper.songListAreaConfig?.info?.find { it.name == "songlistArea" }?.let {
                setSonglistAreaData(it)
            }
            recommondRespWrapper.feedAreaConfig?.let { feedConfig ->
                updateFeedConfig(feedConfig)
            }
        } else {
            MLog.e(TAG, "[fetchHomePageData] load failure. $recommondRespWrapper")
            _homePageState.update {
                CommonUiState(
                    isLoading = false,
                    error = ErrorMessage(
                        0,
                        recommondRespWrapper.customCode,
                        recommondRespWrapper.customErrorMsg
                    )
                )
            }
        }
    }

    /**
     * The home page reply's areas for the recommend page: the page config's top list, and the
     * operation area as (the banner config's first area, the page config's dynamic operation
     * area); nulls until a reply arrives.
     */
    val infoFlow: Flow<Pair<HomeData?, Pair<HomeData?, HomeData?>>> = homePageState.map { state ->
        val pageAreas = state.data?.pageConfig?.info
        // Only the first banner area is used; any others in bannerConfig are ignored.
        pageAreas?.find { it.name == "toplistArea" } to
            (state.data?.bannerConfig?.info?.firstOrNull() to pageAreas?.find { it.name == "dynamicOperationArea" })
    }

    /** Loads the home page again, off the caller's thread. */
    fun refreshData() {
        viewModelScope.launch {
            fetchHomePageData()
        }
    }

    /**
     * Loads the feed again, after the page's refresh delay when [needDelay], so the page redraws
     * its cards first.
     */
    fun refreshRecommend(needDelay: Boolean) {
        viewModelScope.launch {
            if (needDelay) {
                // The delay length comes from the performance config, not from this class.
                delay(QQMusicCarPerformanceConfig.getRefreshDelayTime())
            }
            fetchRecommendData()
        }
    }

    /** Loads the feed again after it failed. */
    fun retryFeedLoad() {
        // Uses the same path as a first load, so the feed goes back to loading before the request.
        fetchRecommendData()
    }

    companion object {
        private const val TAG = "RecommendViewModel"

        /**
         * Created on first use and kept for the life of the process.
         */
        private val recommendRepositoryLazy: Lazy<RecommendRepository> = lazy {
            RecommendRepository()
        }

        private fun getRepository(): IRecommendRepository {
            return recommendRepositoryLazy.value
        }

        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Returns a RecommendViewModel whatever modelClass is requested; the unchecked
                    // cast relies on callers asking for this class.
                    return RecommendViewModel(getRepository()) as T
                }
            }
        }
    }

    init {
        // The UserViewModel is scoped to the application, so every instance of this class watches
        // the same user state.
        val userViewModel =
            ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())[UserViewModel::class.java]
        viewModelScope.launch {
            // A StateFlow emits its current value on collection, so this also runs once at start;
            // hasHomePageData makes that first run a no-op before any home data arrives.
            userViewModel.userIdStateFlow.collect {
                if (hasHomePageData()) {
                    updateSonglistArea()
                    // updateSonglistArea returns early while loading; this call re-filters the
                    // current folders for the new login state at once, and a later algorithm
                    // result then replaces them.
                    prepareSonglistArea()
                }
            }
        }
    }
}
