/*
 * Holds the music hall home page state. Config, singers, rankings, category playlists and new
 * songs/albums each keep a private MutableStateFlow that a fetch method writes and that is exposed
 * read-only. Paged lists are built as Pager flows cached in viewModelScope. onUserChanged does
 * nothing while the config is still its seed, so fetchMusicHallConfig comes first.
 * fetchMusicHallData then starts every module request in parallel, and mergeCachedData copies
 * whatever has already arrived into a rebuilt page's list. View models made through provideFactory
 * share one lazily created repository.
 */
package com.tencent.qqmusiccar.v2.viewmodel.musichall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.data.musichall.impl.MusicHallRepository
import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallFolderPagingSource
import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallNewAlbumPagingSource
import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallNewSongPagingSource
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallNewSongOrAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumAreaData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumInfo
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongData
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallSingerPagingSource
import com.tencent.qqmusiccar.v2.data.musichall.paging.NextKey
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallData
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallViewType
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallClassifySongListData
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallRankingData
import com.tencent.qqmusiccar.v2.model.musichall.getUrl
import com.tencent.qqmusiccar.v2.viewmodel.rank.RankListViewModel
import com.tencent.qqmusiccar.v2.viewmodel.rank.RankListViewModelState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Requests go through the injected repository; rank data is the one exception and comes from
 * RankListViewModel's repository.
 */
class MusicHallViewModel(private val musicHallRepository: IMusicHallRepository) : ViewModel() {

    /**
     * first stays true until fetchSingerTagList gets a non-null answer; until then callers read
     * the empty list held in second.
     */
    private val mutableSingerTagState =
        MutableStateFlow(true to MusicHallSingerListGson())
    /**
     * Started eagerly in viewModelScope with the current value as its seed, so it mirrors
     * mutableSingerTagState from construction until the view model is cleared.
     */
    internal val singerTagState: StateFlow<Pair<Boolean, MusicHallSingerListGson>> =
        mutableSingerTagState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = mutableSingerTagState.value,
        )

    suspend fun fetchSingerTagList(): MusicHallSingerListGson {
        // The -100 and true arguments are passed as given. A null answer leaves the state
        // untouched and returns the last stored list, which is the empty seed list if no fetch has
        // succeeded yet.
        val data = musicHallRepository.fetchMusicHallSingerList(-100, true) ?: return mutableSingerTagState.value.second
        // Retries until compareAndSet wins, so a write made between reading prev and setting next
        // only causes another round; the stored pair always ends as false with the new data.
        while (true) {
            val prev = mutableSingerTagState.value
            val next = false to data
            if (mutableSingerTagState.compareAndSet(prev, next)) {
                return data
            }
        }
    }

    companion object {
        /**
         * Language type asked for when the language list is not known yet; every new-song answer
         * carries the full list (lanlist) with each language's own type.
         */
        private const val DEFAULT_NEW_SONG_TYPE = 5

        /** 新碟每页张数 */
        private const val NEW_ALBUM_PAGE_SIZE = 20

        /**
         * Created on the first provideRepository call and then shared by every view model the
         * factory builds.
         */
        private val musicHallRepository = lazy { MusicHallRepository() }

        /**
         * The explicit this is the receiver view model, so this returns that instance's
         * constructor repository, not the companion's lazy one; AreaSingerPagingSourceFactory
         * reads the repository this way.
         */
        internal val MusicHallViewModel.repositoryOf: IMusicHallRepository
            get() = this.musicHallRepository

        fun provideRepository(): IMusicHallRepository {
            return musicHallRepository.value
        }

        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * Ignores modelClass and always builds a MusicHallViewModel, so the cast only
                 * holds when the caller asked for that class.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return MusicHallViewModel(
                        musicHallRepository = provideRepository()
                    ) as T
                }
            }
        }
    }

    /**
     * Each call builds a new Pager and a new cache, so repeated calls do not share loaded pages;
     * callers keep the returned flow.
     */
    fun getFolderCategoryDetail(id: Int, type: Int): Flow<PagingData<QQMusicSongListData>> = Pager(
        config = PagingConfig(pageSize = Int.MAX_VALUE),
        pagingSourceFactory = { MusicHallFolderPagingSource(musicHallRepository, id, type) }
    ).flow.cachedIn(viewModelScope)

    /**
     * 歌单广场的分类标签（推荐Tab）；失败时 code 非 0
     */
    suspend fun fetchFolderList(): MusicHallFolderListGson =
        musicHallRepository.fetchMusicHallFolderRecommendTabList()

    /**
     * 某个地区标签下的歌手列表；数据源一次给出整页（热门歌手在前）
     */
    fun getSingerList(tagId: Int): Flow<PagingData<MusicHallSingerGson>> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { MusicHallSingerPagingSource(musicHallRepository, tagId) }
    ).flow.cachedIn(viewModelScope)

    // ---- 音乐馆首页（MusicHallFragment）的配置与各模块数据 ----

    /**
     * Seeded with time -1 so the seed never equals a fetched config (a failed request parses "{}",
     * whose fields are all defaults, and a StateFlow drops a value equal to the current one): the
     * first finished request always reaches the collectors. Until then isIdle() is true.
     */
    private val mutableMusicHallConfigData = MutableStateFlow(QQMusicCarConfigDataGson(time = -1L))

    /** 音乐馆配置：模块顺序等 */
    val musicHallConfigData: StateFlow<QQMusicCarConfigDataGson> = mutableMusicHallConfigData

    /**
     * Holds the last config request; a completed or cancelled job, like null, lets the next call
     * start a new request.
     */
    private var configJob: Job? = null

    /**
     * 拉取音乐馆配置；已有请求在进行时不重复发起
     */
    fun fetchMusicHallConfig() {
        if (configJob?.isActive == true) {
            return
        }
        configJob = viewModelScope.launch {
            // The write happens inside the launched coroutine, so fetchMusicHallConfig returns
            // before the config arrives, and the result reaches callers only through
            // musicHallConfigData.
            mutableMusicHallConfigData.value = musicHallRepository.fetchMusicHallConfig()
        }
    }

    /** 歌手模块：first 为 true 表示还没有请求到数据 */
    val singerListState: StateFlow<Pair<Boolean, MusicHallSingerListGson>>
        get() = singerTagState

    /**
     * 请求歌手模块（地区标签与歌手列表）
     */
    fun fetchSingerList() {
        // The result reaches callers only through singerTagState, and a null answer changes
        // nothing there.
        viewModelScope.launch {
            fetchSingerTagList()
        }
    }

    /**
     * Starts as loading, so mergeCachedData skips the ranking module until the first fetchRankList
     * finishes.
     */
    private val mutableRankListState = MutableStateFlow(RankListViewModelState(isLoading = true))

    /** 排行榜模块 */
    val rankListState: StateFlow<RankListViewModelState> = mutableRankListState

    /**
     * 请求排行榜；失败时保留已有数据，只记下错误
     */
    suspend fun fetchRankList() {
        // Marks loading first and keeps any earlier data and error, so mergeCachedData skips
        // rankings while this request runs.
        mutableRankListState.update { it.copy(isLoading = true) }
        // Rank data comes from RankListViewModel's repository, not from this view model's
        // musicHallRepository.
        val rankList = RankListViewModel.getRankListRepository().fetchRankList()
        // A null answer gives error code -100 with an empty message, and a failed non-null answer
        // keeps its own customCode and customErrorMsg. In both cases the data from the last
        // success stays.
        mutableRankListState.update { value ->
            if (rankList != null && rankList.isSuccess()) {
                value.copy(isLoading = false, error = null, data = rankList)
            } else {
                value.copy(
                    isLoading = false,
                    error = ErrorMessage(
                        code = rankList?.customCode ?: -100,
                        msg = rankList?.customErrorMsg ?: ""
                    )
                )
            }
        }
    }

    /**
     * Only fetchClassifySongList writes this, and it always replaces the whole value.
     */
    private val mutableClassifySongListState = MutableStateFlow(MusicHallClassifySongListData())

    /** 分类歌单模块：isInit 为 true 表示还没有请求过 */
    val classifySongListState: StateFlow<MusicHallClassifySongListData> = mutableClassifySongListState

    /**
     * 请求分类歌单模块：推荐歌单的第一页；失败时给出空列表
     */
    suspend fun fetchClassifySongList() {
        // Asks only for the first page, argument 0; a customCode of 0 counts as success.
        val response = musicHallRepository.getRecommendPlayList(0)
        val list = if (response.customCode == 0) {
            // Each feed item becomes a QQMusicSongListData built from its playlist's basic fields,
            // with the same fixed type and playListType for every entry.
            response.feedRsp.getList().map {
                val basic = it.getPlaylist().basic
                QQMusicSongListData(
                    dissid = basic.tid.toString(),
                    dissname = basic.title,
                    imgurl = basic.cover.getUrl(),
                    listennum = basic.play_cnt,
                    songCount = basic.song_cnt,
                    type = 5,
                    playListType = 22,
                    tjreport = basic.tjreport,
                    ext = basic.ext ?: it.getExt(),
                )
            }
        } else {
            emptyList()
        }
        // isInit becomes false even after a failure, so a failed request shows as an empty module
        // rather than as one not yet requested.
        mutableClassifySongListState.value = MusicHallClassifySongListData(false, ArrayList(list))
    }

    /**
     * 请求音乐馆各模块的数据
     */
    fun fetchMusicHallData() {
        // The four modules load concurrently and finish in any order; fetchSingerList launches its
        // own coroutine, and the other three are launched here.
        fetchSingerList()
        viewModelScope.launch { fetchRankList() }
        viewModelScope.launch { fetchClassifySongList() }
        viewModelScope.launch { fetchNewSongOrAlbum() }
    }

    /**
     * 登录用户或会员状态变化：排行榜与推荐歌单随用户不同，重新请求
     */
    fun onUserChanged() {
        if (musicHallConfigData.value.isIdle()) {
            // Nothing was shown yet; the first fetch follows the config.
            return
        }
        // Refetches every module, including singers and new songs/albums, but not the config.
        fetchMusicHallData()
    }

    /**
     * 把已请求到的模块数据填进页面的列表（页面重建时先展示缓存），返回同一个列表
     */
    fun mergeCachedData(dataList: ArrayList<MusicHallData>): ArrayList<MusicHallData> {
        // Changes the passed entries in place: an entry's content is replaced only when its
        // module's state holds fetched data, otherwise the entry keeps what it had.
        dataList.forEach { data ->
            when (data.musicHallViewType) {
                MusicHallViewType.SINGER -> {
                    val singer = singerTagState.value
                    // first is false once a singer fetch has succeeded.
                    if (!singer.first) {
                        data.content = singer
                    }
                }

                MusicHallViewType.RANKING -> {
                    val rank = rankListState.value
                    val list = rank.data?.list
                    // Needs a finished request with data. While a refresh runs, the cached list is
                    // not copied; after a failed refresh the previous list still is, because a
                    // failure keeps the data.
                    if (!rank.isLoading && list != null) {
                        // The list is copied into a new ArrayList, so later changes to the page's
                        // content do not reach the rank state.
                        data.content = MusicHallRankingData(false, ArrayList(list))
                    }
                }

                MusicHallViewType.CLASSIFY_SONG_LIST -> {
                    val classify = classifySongListState.value
                    if (!classify.isInit) {
                        data.content = classify
                    }
                }

                MusicHallViewType.NEW_SONG_OR_ALBUM -> {
                    val newSongOrAlbum = hallData.value
                    if (!newSongOrAlbum.isInit()) {
                        data.content = newSongOrAlbum
                    }
                }
            }
        }
        return dataList
    }

    /**
     * Written first by loadNewSongAndAlbumData and then again by fetchNewSongOrAlbum, which
     * replaces the whole value.
     */
    private val mutableHallData = MutableStateFlow(MusicHallNewSongOrAlbumData())

    /**
     * 新歌与新碟：新歌（默认语种）、语种列表、新碟地区列表与第一个地区的新碟；isInit() 为 true 表示还没有请求过
     */
    val hallData: StateFlow<MusicHallNewSongOrAlbumData> = mutableHallData

    /** 音乐馆首页的"新歌上架/新碟上架"模块，与 [hallData] 同一份数据 */
    val newSongOrAlbumState: StateFlow<MusicHallNewSongOrAlbumData>
        get() = hallData

    /**
     * 同时请求新歌（含语种列表）与新碟地区列表，结果记入 [hallData]（新碟列表保持不变）
     */
    suspend fun loadNewSongAndAlbumData(): Pair<MusicHallNewSongData, MusicHallNewAlbumAreaData> =
        coroutineScope {
            // Both requests run at once inside coroutineScope. If either throws, the other is
            // cancelled and the exception leaves this method before the state is touched.
            val newSong = async { musicHallRepository.getNewSongData(DEFAULT_NEW_SONG_TYPE) }
            val albumArea = async { musicHallRepository.getNewAlbumAreaData() }
            val result = newSong.await() to albumArea.await()
            // Keeps the stored new-album data and the init flag, so calling this alone refreshes
            // songs and areas without marking the module as requested.
            mutableHallData.update {
                MusicHallNewSongOrAlbumData(
                    result.first,
                    it.getMusicHallNewAlbumData(),
                    result.second,
                    it.isInit()
                )
            }
            result
        }

    /**
     * 请求音乐馆首页的新歌新碟模块：新歌、新碟地区，以及第一个地区的第一页新碟
     */
    suspend fun fetchNewSongOrAlbum() {
        val (newSong, albumArea) = loadNewSongAndAlbumData()
        // Only the first area's albums are fetched for the home page; other areas load through
        // getNewAlbums.
        val firstArea = albumArea.newAlbumAreaDataList.firstOrNull()
        val newAlbum = if (firstArea != null) {
            // Arguments 0 and NEW_ALBUM_PAGE_SIZE ask for the first page of 20 albums.
            musicHallRepository.getNewAlbumData(firstArea.id, 0, NEW_ALBUM_PAGE_SIZE)
        } else {
            // With no areas, the album error carries the area request's message, or the fixed text
            // when that message is empty, so the module still has something to report.
            MusicHallNewAlbumData(errMsgValue = albumArea.errMsg.ifEmpty { "no new album area" })
        }
        // Replaces the state written during loadNewSongAndAlbumData and clears the init flag, so
        // mergeCachedData now uses this module.
        mutableHallData.value = MusicHallNewSongOrAlbumData(newSong, newAlbum, albumArea, false)
    }

    /**
     * 某个地区的新碟，每页 [NEW_ALBUM_PAGE_SIZE] 张
     */
    fun getNewAlbums(areaId: Int): Flow<PagingData<MusicHallNewAlbumInfo>> = Pager(
        config = PagingConfig(pageSize = NEW_ALBUM_PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = { MusicHallNewAlbumPagingSource(musicHallRepository, areaId, NEW_ALBUM_PAGE_SIZE) }
    ).flow.cachedIn(viewModelScope)

    /**
     * 某个语种（lanlist 的 type）的新歌，一次整页
     */
    fun getNewSongPagingFlow(type: Int): Flow<PagingData<MusicHallNewSongInfo>> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { MusicHallNewSongPagingSource(musicHallRepository, type) }
    ).flow.cachedIn(viewModelScope)
}
