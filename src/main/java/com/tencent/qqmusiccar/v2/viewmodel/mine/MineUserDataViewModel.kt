/*
 * Keeps the signed-in user's "mine" page data (favourites summary, purchases, favourite albums,
 * MVs, favourite radios and podcasts) in StateFlows, LiveData and paging flows for the UI. Fetch
 * methods launch coroutines in viewModelScope, read from a lazily built repository, user-data
 * managers or the local database, and write into private mutable holders that read-only views
 * expose. The init block subscribes to business events, network changes and download events. Login
 * and logout events pass through the companion's handleBusinessEvent to onLoginOK or onLogout.
 * getInstance keys the instance to the application, so every caller shares the same state.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.core.download.DownloadListener
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.image.AlbumUtil
import com.tencent.qqmusiccar.business.listener.NetWorkListener
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.longradio.paging.LongRadioFavPodcastPagingSource
import com.tencent.qqmusiccar.v2.data.longradio.paging.LongRadioFavSongPagingSource
import com.tencent.qqmusiccar.v2.data.longradio.paging.LongRadioPurchaseAlbumPagingSource
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import com.tencent.qqmusiccar.v2.data.mine.paging.FollowSingerPagingSource
import com.tencent.qqmusiccar.v2.data.mine.paging.MinePurchaseAlbumPagingSource
import com.tencent.qqmusiccar.v2.data.mine.paging.MinePurchaseMusicPagingSource
import com.tencent.qqmusiccar.v2.data.mine.paging.MineSelfFolderPagingSource
import com.tencent.qqmusiccar.v2.data.mv.FavMVManager
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.album.FavAlbumData
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail
import com.tencent.qqmusiccar.v2.model.mine.FavItemType
import com.tencent.qqmusiccar.v2.model.mine.MineFavItemV3
import com.tencent.qqmusiccar.v2.model.mine.MineMusicData
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.model.mine.OrderAlbumInfo
import com.tencent.qqmusiccar.v2.model.mine.UserGson
import com.tencent.qqmusiccar.v2.model.mine.updateBuy
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineUserDataViewModel : ViewModel() {

    /** 是否正在刷新 */
    private var refreshing = false

    /** 刷新内容的Job，重新刷新时会先取消前一次 */
    private var refreshJob: Job? = null

    // 数据仓库
    private val mineRepositoryLazy = lazy<IMineRepository> {
        // The repository is built only when getRepository first reads the lazy value, so all
        // pagers and fetches then share that one instance.
        MineRepository()
    }

    // 我的音乐数据
    internal val mineMusicState = MutableStateFlow(MineMusicData())
    /**
     * With SharingStarted.Lazily, sharing starts at the first subscriber and lasts until
     * viewModelScope is cancelled. Seeding with the current value means readers see data before
     * collection begins.
     */
    private val mineMusicFlow: StateFlow<MineMusicData> = mineMusicState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = mineMusicState.value
    )

    // ================== 我的数据流 ==========================
    // 我的收藏入口数据
    private val recentAndFavState = MutableStateFlow(RecentAndFavUIState(true, null, null))
    /**
     * Starts from the state built with true and two nulls. fetchFavMusicInfo later replaces it
     * with one that has false and a list of entries.
     */
    val recentAndFavFlow = recentAndFavState.stateIn(
        viewModelScope, SharingStarted.Lazily,
        initialValue = recentAndFavState.value
    )

    private val purchaseItemsState =
        MutableStateFlow(
            Pair(
                MineMusicItem(), MineMusicItem()
            )
        )
    private val purchaseItemsFlow = purchaseItemsState.stateIn(
        viewModelScope, SharingStarted.Lazily,
        initialValue = purchaseItemsState.value
    )

    // 所有的收藏的专辑列表
    internal val favAlbumState = MutableStateFlow(arrayListOf<FavAlbumData>())
    /**
     * Every write assigns a new ArrayList, as loadFavAlbums and unorderAlbum do. StateFlow skips a
     * value equal to the current one, so changing the existing list in place would not emit.
     */
    val favAlbumFlow = favAlbumState.stateIn(
        viewModelScope, SharingStarted.Lazily,
        initialValue = favAlbumState.value
    )
    /**
     * fetchFavAlbum sets this to true and loadFavAlbums sets it back to false. Both use .value, so
     * these writes must happen on the main thread.
     */
    val favAlbumLoading = MutableLiveData(false)

    // 所有收藏的MV
    private val favMvListLive = MutableLiveData(arrayListOf<MediaResDetail>())
    /**
     * Each writer posts a freshly built ArrayList, so observers always receive a new list object.
     */
    val favMvListData: LiveData<ArrayList<MediaResDetail>> = favMvListLive

    // ================== 监听网络的回调 ==========================
    private val networkChangeInterface = object : NetWorkListener.NetworkChangeInterface {
        // On reconnect, a logged-in user's data is refreshed. refreshUserData still rejects a uin
        // of zero or below.
        override fun onConnectWiFi() {
            if (UserHelper.isLoggedIn()) {
                refreshUserData(UserHelper.getUinLong())
            }
        }

        override fun onConnectMobile() {
            if (UserHelper.isLoggedIn()) {
                refreshUserData(UserHelper.getUinLong())
            }
        }

        // A disconnect leaves the current data as it is.
        override fun onNetworkDisconnect() {
        }
    }

    // ================== 下载流监听 ==========================
    private val musicDownloadListener = object : DownloadListener {
        override fun onDownloadEvent(event: DownloadEvent, task: DownloadTask?) {
            // Events that come without a task carry nothing to act on and are dropped.
            if (task == null) {
                return
            }
            // Only successful downloads matter here. Progress and other events fall through
            // without any action.
            if (event == DownloadEvent.DOWNLOAD_SUCCESS) {
                // 听书内容不处理
                if (task.songInfo.isListenBook) {
                    return
                }
                // fetchPurchaseMusicInfo starts its own coroutine, so this outer launch only hosts
                // the call and ends right after it.
                viewModelScope.launch {
                    fetchPurchaseMusicInfo()
                }
            }
        }

        // Task and song errors are ignored, so a failed download never triggers a refetch.
        override fun onTaskError(task: DownloadTask, err: DownloadError) {}

        override fun onSongError(song: SongInfo, err: DownloadError) {}
    }

    /**
     * Property initializers declared below this block run after it, in declaration order. Anything
     * these callbacks reach synchronously must therefore be declared above.
     */
    init {
        // The handler receives every business event and passes this instance on, because
        // handleBusinessEvent is a companion function.
        OpenApiSDK.registerBusinessEventHandler {
            handleBusinessEvent(this, it)
        }
        // 开始网络监听
        NetWorkListener.addNetworkChangeListener(networkChangeInterface)

        // 开始下载监听
        viewModelScope.launch(Dispatchers.IO) {
            // Registration runs on the IO dispatcher, while onCleared unregisters on whatever
            // thread clears the model.
            OpenApiSDK.getDownloadApi().registerDownloadListener(musicDownloadListener)
        }
    }

    // ================== 播单的收藏数据流 ==========================

    // 收藏的播单列表及更新时间
    private val favPodcastState = MutableStateFlow<Pair<List<FolderInfo>, Long>>(Pair(
        listOf(), System.currentTimeMillis()
    ))
    /**
     * The timestamp in the pair makes each update distinct, even when the folder list is
     * unchanged. As a result, StateFlow emits on every refresh.
     */
    val favPodcastFlow = favPodcastState.stateIn(
        viewModelScope, SharingStarted.Lazily,
        initialValue = favPodcastState.value
    )

    // 收藏的电台列表及更新时间
    private val favRadioState = MutableStateFlow<Pair<List<FolderInfo>, Long>>(Pair(
        listOf(), System.currentTimeMillis()
    ))
    /**
     * Written by updateFavPodcastState when radioType is 1. The pair carries a timestamp for the
     * same reason as favPodcastFlow.
     */
    val favRadioFlow = favRadioState.stateIn(
        viewModelScope, SharingStarted.Lazily,
        initialValue = favRadioState.value
    )

    // ================== 分页数据 ==========================
    // 关注的歌手flow
    private val followSingerPagingFlow = Pager(
        config = PagingConfig(pageSize = 100),
        pagingSourceFactory = { FollowSingerPagingSource(getRepository()) }
    ).flow
    /**
     * The getter returns the same Pager flow each time. Unlike the flows below, it does not go
     * through cachedIn, so loaded pages are not shared between collectors.
     */
    val followSingerFlow: Flow<PagingData<UserGson>> get() = followSingerPagingFlow

    // 首页自建歌单 flow
    fun getSelfFolder(): Flow<PagingData<FolderInfo>> = Pager(
        config = PagingConfig(pageSize = 100),
        pagingSourceFactory = { MineSelfFolderPagingSource(getRepository()) }
    ).flow.cachedIn(viewModelScope)

    // 购买的音乐列表 flow
    fun getPurchaseMusic(): Flow<PagingData<SongInfo>> = Pager(
        config = PagingConfig(pageSize = 15),
        pagingSourceFactory = { MinePurchaseMusicPagingSource(getRepository()) }
    ).flow.cachedIn(viewModelScope)

    // 购买的专辑列表 flow
    fun getPurchaseAlbum(): Flow<PagingData<AlbumDetail>> = Pager(
        config = PagingConfig(pageSize = 15),
        pagingSourceFactory = { MinePurchaseAlbumPagingSource(getRepository()) }
    ).flow.cachedIn(viewModelScope)

    // 购买的音乐列表（类型 1）flow
    fun getPurchaseKW51Music(): Flow<PagingData<SongInfo>> = Pager(
        config = PagingConfig(pageSize = 15),
        pagingSourceFactory = { MinePurchaseMusicPagingSource(getRepository(), 1) }
    ).flow.cachedIn(viewModelScope)

    // ================== 内部函数实现 ==========================

    internal fun getRepository(): IMineRepository {
        return mineRepositoryLazy.value
    }

    /**
     * 收藏播单和收藏电台的更新
     * @param radioType 需要更新的类型，1-电台，2-播单
     */
    suspend fun updateFavPodcastState(radioType: Int) {
        // radioType 1 writes favRadioState and 2 writes favPodcastState, each with the current
        // time. Any other value changes neither.
        when (radioType) {
            1 -> {
                val folderList = LongRadioFavPodcastPagingSource(1).getFavoriteFolders()
                favRadioState.value = Pair(folderList, System.currentTimeMillis())
            }
            2 -> {
                val folderList = LongRadioFavPodcastPagingSource(2).getFavoriteFolders()
                favPodcastState.value = Pair(folderList, System.currentTimeMillis())
            }
        }
    }

    /** 获取收藏电台列表 */
    suspend fun getFavRadioList(): List<FolderInfo> {
        // Each call builds a fresh paging source and returns the whole list without storing it in
        // any state.
        return LongRadioFavPodcastPagingSource(1).getFavoriteFolders()
    }

    /** 获取收藏电台的歌曲列表 */
    suspend fun getFavRadioSongList(): List<SongInfo> {
        return LongRadioFavSongPagingSource(1).getFavoriteSongs()
    }

    /** 同步获取收藏播单列表 方法 */
    fun getFavPodcastListSync(): List<FolderInfo> {
        // This is not a suspend function, so getFavoriteFolders runs on the caller's thread.
        return LongRadioFavPodcastPagingSource(2).getFavoriteFolders()
    }

    /** 获取收藏播单的歌曲列表 */
    suspend fun getFavPodcastSongList(): List<SongInfo> {
        return LongRadioFavSongPagingSource(2).getFavoriteSongs()
    }

    // 购买的专辑，分页接口
    suspend fun getPurchaseAlbumPage(pageIndex: Int): Pair<List<FolderInfo>?, Int?> {
        // Builds a new paging source and AlbumRepositoryImpl on every call and returns whatever
        // loadAlbums yields for pageIndex.
        return LongRadioPurchaseAlbumPagingSource(
            getRepository(), AlbumRepositoryImpl()
        ).loadAlbums(pageIndex)
    }

    // ================== 实现 onClear 方法 ==========================
    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops an in-flight refreshUserData coroutine before the listeners are
        // removed.
        refreshJob?.cancel()
        // 注销网络监听
        NetWorkListener.removeNetworkChangeListener(networkChangeInterface)
        // 注销下载监听
        OpenApiSDK.getDownloadApi().unregisterDownloadListener(musicDownloadListener)
    }

    // ================== 登录监听 ==========================

    /**
     * 刷新所有用户数据
     * @param uin 刷新指定 uin
     */
    private fun refreshUserData(uin: Long) {
        MLog.i(TAG, "refreshUserData call uin = $uin")
        // A uin of 0 or -1 is logged and the method returns. Any refresh that is already running
        // is left uncancelled.
        if (uin <= 0L) {
            MLog.e(TAG, "refreshUserData forbid because uin is invalid: uin = $uin")
            return
        }
        // 先停掉历史的刷新流
        refreshJob?.cancel()
        // The previous job was cancelled just before this, so only the newest refresh keeps
        // running. Cancellation only takes effect at suspension points.
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            refreshUserDataBody(uin)
        }
    }

    /**
     * 刷新数据流程主体
     */
    private fun refreshUserDataBody(uin: Long) {
    }

    /**
     * 登录完成后的回调
     */
    private fun onLoginOK() {
        // Each fetch launches its own coroutine, so the four run concurrently and this outer
        // coroutine finishes at once. Their order only fixes the order in which they are launched.
        viewModelScope.launch {
            // 拉取用户的收藏歌曲信息
            fetchFavMusicInfo()
            // 拉取用户的购买歌曲信息
            fetchPurchaseMusicInfo()
            // 拉取用户收藏的电台
            fetchFavLongRadioInfo(1)
            // 拉取用户收藏的播单
            fetchFavLongRadioInfo(2)
        }
    }

    /**
     * 退出登录的回调
     */
    private fun onLogout() {
        // 刷新我的收藏入口并清空收藏专辑
        fetchFavMusicInfo()
        // The album list is cleared with a new empty ArrayList so that favAlbumFlow emits.
        favAlbumState.update {
            arrayListOf()
        }
        // 重置我的音乐数据
        mineMusicState.update {
            // Resetting to a default MineMusicData drops the purchase info that
            // fetchPurchaseMusicInfo wrote.
            MineMusicData()
        }
    }

    // ================== 数据加载内容实现 ==========================

    /**
     * 拉取我的收藏信息，包含收藏的歌曲、专辑和歌单
     */
    fun fetchFavMusicInfo(useCache: Boolean = false) {
        // While logged out, the state is set synchronously to the default entries from
        // MinePageUIUtil, and nothing is fetched.
        if (!UserHelper.isLoggedIn()) {
            MLog.d(TAG, "fetchFavMusicInfo not login")
            // 未登录状态显示默认入口
            recentAndFavState.update {
                RecentAndFavUIState(false, null, MinePageUIUtil.getFavItems())
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // toList takes a copy of the manager's songs, so the count and the first song's cover
            // both come from the same contents.
            val favSongList = MyFavManager.getInstance().favSongs?.toList()
            // The cover comes from the first favourite song, read through AlbumUtil with 2. It is
            // "" when there is no song.
            val songCoverPic = favSongList?.firstOrNull()?.let { info -> AlbumUtil.getAlbumPicUrl(info, 2) } ?: ""
            val favAlbumList = MyAlbumManager.getInstance().favFolders
            val favFolderList = MyFolderManager.getInstance().favFolders
            // A missing folder or a null coverUrl both give "".
            val coverPic: (FolderInfo?) -> String = { it?.coverUrl.orEmpty() }
            val mineFavSongList = MineFavItemV3(
                FavItemType.TYPE_SONG,
                songCoverPic,
                favSongList?.size ?: 0
            )
            // The fourth value is the first album's favoriteTime, or -1 when there are no albums.
            val mineAlbumInfo = MineFavItemV3(
                FavItemType.TYPE_ALBUM,
                coverPic(favAlbumList?.firstOrNull()),
                favAlbumList?.size ?: 0,
                favAlbumList?.firstOrNull()?.favoriteTime ?: -1L
            )
            // The fourth value is the first folder's dissId, or -1 when there are no folders.
            val mineFolderList = MineFavItemV3(
                FavItemType.TYPE_SONG_LIST,
                coverPic(favFolderList?.firstOrNull()),
                favFolderList?.size ?: 0,
                favFolderList?.firstOrNull()?.dissId ?: -1L
            )

            val result = listOf(mineFavSongList, mineAlbumInfo, mineFolderList)
            // 有数量为 0 的入口时重新排序，否则保持原顺序
            val newFavList = if (result.any { it.songCount == 0 }) {
                // sortedWith is stable, so equal counts keep their order. For example, counts song
                // 5, album 0, folder 3 become song, folder, album. Counts 0, 2, 0 become album,
                // song, folder. With no zero count, the order stays song, album, folder.
                result.sortedWith(compareByDescending<MineFavItemV3> { it.songCount }.thenBy { it.songCount })
            } else {
                result
            }
            // 更新到UI层
            recentAndFavState.update {
                RecentAndFavUIState(false, null, newFavList)
            }
        }
    }

    /**
     * 拉取购买音乐的信息
     */
    fun fetchPurchaseMusicInfo() {
        // When logged out, this returns and leaves the earlier purchase data in mineMusicState.
        if (!UserHelper.isLoggedIn()) {
            MLog.d(TAG, "fetchBuyMusicInfo not login")
            return
        }
        viewModelScope.launch {
            mineMusicState.update {
                // A null result from fetchMineMusicItem is replaced by a default MineMusicItem
                // before it is passed to updateBuy.
                mineMusicState.value.updateBuy(getRepository().fetchMineMusicItem() ?: MineMusicItem())
            }
        }
    }

    /**
     * Shows the favourite albums stored for [uin] in favAlbumFlow, then asks for the current list.
     */
    fun loadFavAlbums(uin: Long) {
        // Runs on viewModelScope's main dispatcher, so the favAlbumLoading writes below are made
        // on the main thread.
        viewModelScope.launch {
            val stored = withContext(Dispatchers.IO) {
                // Any database exception is logged and treated as having no stored albums.
                try {
                    QQMusicCarDatabase.getDatabase(MusicApplication.getContext()).favAlbumDao.getAlbumsByUin(uin)
                } catch (e: Exception) {
                    MLog.e(TAG, "[loadFavAlbums] exception.", e)
                    emptyList()
                }
            }
            // The stored albums are published first, so the UI shows them before the remote fetch
            // finishes.
            favAlbumState.update { ArrayList(stored) }
            // isFirstFetch is true only when nothing is stored. For example, 3 stored albums give
            // false. lastFetchTime is always 0 from this path.
            fetchFavAlbum(isFirstFetch = stored.isEmpty(), lastFetchTime = 0L)
            // Runs only after fetchFavAlbum returns, which undoes the true set at its start.
            favAlbumLoading.value = false
        }
    }

    /**
     * 拉取收藏专辑
     */
    suspend fun fetchFavAlbum(isFirstFetch: Boolean = false, lastFetchTime: Long) {
        // Set on the caller's thread before switching to IO. This method never resets the flag, so
        // callers other than loadFavAlbums must clear it themselves.
        favAlbumLoading.value = true
        withContext(Dispatchers.IO) {
            fetchFavAlbumBody(isFirstFetch, lastFetchTime)
        }
    }

    /**
     * 主体拉取专辑流程
     */
    private fun fetchFavAlbumBody(isFirstFetch: Boolean, lastFetchTime: Long) {
    }

    /**
     * 拉取收藏的电台
     * @param audioFolderType 1-电台，2-播单
     */
    fun fetchFavLongRadioInfo(audioFolderType: Int) {
        // A logged-out user causes no fetch and no change to the radio or podcast states.
        if (!UserHelper.isLoggedIn()) {
            MLog.d(TAG, "fetchFavLongRadioInfo not login")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            fetchFavLongRadioInfoBody(audioFolderType)
        }
    }

    /**
     * 内部拉取播单的主体
     * @param audioFolderType 1-电台，2-播单
     */
    private fun fetchFavLongRadioInfoBody(audioFolderType: Int) {
    }

    /**
     * 拉取用户收藏的 mv 列表
     */
    fun fetchFavMVList() {
        // fetchMediaDetails returning null selects the local fallback below. A non-null list, even
        // an empty one, is used as is.
        viewModelScope.launch {
            val favMvList = getRepository().fetchMediaDetails()
            if (favMvList != null) {
                // 更新页面缓存层数据
                val mvDetailList = ArrayList(favMvList)
                favMvListLive.postValue(arrayListOf<MediaResDetail>().apply {
                    addAll(mvDetailList)
                })
                // 更新 manager 层的 FavMV 信息
                FavMVManager.insertFavorMVList(mvDetailList)
                // Returning here skips the local fallback once remote data has been used.
                return@launch
            }
            // 处理兜底信息
            MLog.w(TAG, "fetchFavMVList is failed, use local mv fav list.")
            // The list stored by FavMVManager is shown in place of remote data.
            val localMvList = FavMVManager.getFavorMVDB()
            favMvListLive.postValue(arrayListOf<MediaResDetail>().apply {
                addAll(localMvList)
            })
        }
    }

    // ================== 其他可调用方法 ==========================

    /**
     * 添加收藏 mv 数据到当前页面的 live 缓存数据（不影响后台数据，需要调用后台接口）
     */
    fun addToFavMVList(mvDetail: MediaResDetail) {
        viewModelScope.launch {
            // The current value is copied, and a null value becomes an empty list, so the posted
            // list is always a new object.
            val favList = favMvListLive.value.orEmpty().let {
                arrayListOf<MediaResDetail>().apply {
                    addAll(it)
                }
            }
            // Inserting at index 0 puts the newest favourite first. There is no vid check, so
            // adding the same MV twice gives two entries.
            favList.add(0, mvDetail)
            // post 新数据
            favMvListLive.postValue(favList)
        }
    }

    /**
     * 从当前页面的本地 live 缓存数据中删除已被取消收藏的 mv 数据
     */
    fun removeFromMVFavList(mvDetail: MediaResDetail) {
        viewModelScope.launch {
            val favList = favMvListLive.value.orEmpty().let {
                arrayListOf<MediaResDetail>().apply {
                    addAll(it)
                }
            }
            // 移除指定 vid 的 mv 数据
            favMvListLive.postValue(favList.filterNot {
                it.vid == mvDetail.vid
            }.let {
                // 直接给新的地址
                arrayListOf<MediaResDetail>().apply {
                    addAll(it)
                }
            })
        }
    }

    /**
     * 订阅专辑
     */
    fun orderAlbum(orderAlbumInfo: OrderAlbumInfo) {
        // The body runs on the IO dispatcher, away from the caller's thread.
        viewModelScope.launch(Dispatchers.IO) {
            orderAlbumBody(orderAlbumInfo)
        }
    }

    /**
     * 订阅专辑主体
     * @param orderAlbumInfo 需要订阅的专辑信息
     */
    private fun orderAlbumBody(orderAlbumInfo: OrderAlbumInfo) {
    }

    /**
     * 取消订阅专辑
     */
    fun unorderAlbum(albumId: Long) {
        // The UI list is filtered before the database delete, so the album disappears even if the
        // delete fails.
        viewModelScope.launch(Dispatchers.IO) {
            // 界面刷新
            favAlbumState.update { state ->
                val newState = state.filterNot { it.albumId.toLong() == albumId }
                ArrayList(newState)
            }
            // Database errors are only logged. The in-memory removal is not undone.
            try {
                // 数据库删除
                QQMusicCarDatabase.getDatabase(
                    MusicApplication.getContext()
                ).favAlbumDao.deleteByUinAndDirType(UserHelper.getUinLong(), albumId.toInt())
            } catch (e: Exception) {
                MLog.e(TAG, "[unorderAlbum] exception.", e)
            }
        }
    }

    /**
     * 设置是否正在刷新
     */
    fun setRefreshing(v: Boolean) {
        // A plain field with no synchronization. Within this class, only setRefreshing writes it.
        refreshing = v
    }

    /**
     * 是否正在刷新
     */
    fun isRefreshing(): Boolean {
        return refreshing
    }

    companion object {
        private const val TAG = "MineUserDataViewModel"

        private fun handleBusinessEvent(
            model: MineUserDataViewModel,
            event: BaseBusinessEvent
        ) {
            // Only LoginEvent is handled. Every other event type is ignored.
            when (event) {
                is LoginEvent -> {
                    when (event.getCode()) {
                        // Code 1006 goes to onLoginOK, 1005 goes to onLogout, and any other code
                        // is ignored.
                        1006 -> {
                            model.onLoginOK()
                        }

                        1005 -> {
                            model.onLogout()
                        }

                        else -> Unit
                    }
                }
            }
        }

        /**
         * 获取 app 进程全局的实例
         */
        @JvmStatic
        fun getInstance(): MineUserDataViewModel {
            val app = MusicApplication.getInstance()
            // Because the application is the ViewModelProvider owner, every call returns the same
            // instance, and it lives as long as the application's store.
            return ViewModelProvider(app).get(
                MineUserDataViewModel::class.java
            )
        }
    }
}
