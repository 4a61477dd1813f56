/*
 * Backs an album or long-audio detail screen: it parses the album id from arguments, loads the
 * detail and a first page of songs through an AlbumRepositoryImpl, and publishes profile, song
 * list and paging state into flows inherited from BaseDetailViewModel. Paging, order changes and
 * range jumps all go through that one repository, and a single loadJob keeps only the newest page
 * request alive. Songs the list should move to are pushed through songEvents. The collected flag
 * lives in loadingState; it is refreshed from three favourite managers whose listeners are added
 * in init and removed in unregisterListeners, and it is flipped by collect through toggleCollect.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.data.detail.ProfileType
import com.tencent.qqmusiccar.v3.data.detail.toProfileType
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.math.max

/**
 * Open so that a subclass can supply its own repository through createAlbumRepository, or change
 * the collect behaviour by overriding checkIsAlbumCollected and toggleCollect.
 */
open class AlbumDetailV3ViewModel : BaseDetailViewModel() {
    override fun initArgs(args: Bundle?) {
        super.initArgs(args)
        // A missing or non-numeric "id" leaves albumId at -1, which fetchHomeData rejects with an
        // error state before any request is made.
        albumId = args?.getString("id")?.toLongOrNull() ?: -1
    }

    /**
     * Shared by loadDownMore, loadUpMore and loadFromIndex: each cancels the previous job before
     * launching, so a slow earlier page cannot publish its state after a newer request.
     */
    private var loadJob : Job? = null
    /**
     * Lazy, so the open createAlbumRepository is not called while the constructor and init block
     * run, only on first use.
     */
    val mAlbumRepo : AlbumRepositoryImpl by lazy {
        createAlbumRepository()
    }
    var albumId:Long = -1
        private set
    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber has taken
     * the song, and a song emitted while nobody is collecting is dropped rather than queued.
     */
    private val songEvents : MutableSharedFlow<SongInfo> = MutableSharedFlow(
        replay = 0, // 不缓存历史消息
        extraBufferCapacity = 0 // 不额外扩容
    )

    /**
     * Lets code in the same module emit into the mutable flow, while other callers only see
     * sharedSongFlow.
     */
    internal val songEventFlow: MutableSharedFlow<SongInfo>
        get() = songEvents

    /**
     * Starts collecting songEvents only when the first subscriber arrives and then keeps
     * collecting for the life of viewModelScope; it replays nothing, so a late subscriber misses
     * earlier songs.
     */
    val sharedSongFlow : SharedFlow<SongInfo> = songEvents.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 0
    )

    /**
     * Extends the loaded list downward and reports progress on uiState2; loadUpMore does the same
     * upward on loadUiState.
     */
    override fun loadDownMore() {
        super.loadDownMore()
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            uiStateLoading(uiState2)
            val res = PlayListFetcher().fetchDownPage(mAlbumRepo)
            // Throws if this job was cancelled by a newer load while the fetch ran, so a
            // superseded page never marks success or failure.
            ensureActive()
            if(res.isSuccess()) {
                successLoad(uiState2)
            }else{
                failLoad(uiState2)
            }
        }
    }

    override fun loadUpMore() {
        super.loadUpMore()
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            uiStateLoading(loadUiState)
            val res = PlayListFetcher().fetchUpPage(mAlbumRepo)
            ensureActive()
            if(res.isSuccess()) {
                successLoad(loadUiState)
            }else{
                failLoad(loadUiState)
            }
        }
    }

    private fun uiStateLoading(state: MutableStateFlow<QQMusicCarUIState>) {
        state.value = QQMusicCarUIState.LOADING
    }

    /**
     * Publishes the repository's whole list, not only the fetched page; the timestamp in the
     * nested pair lets an unchanged list still arrive as a new value.
     */
    private fun successLoad(state: MutableStateFlow<QQMusicCarUIState>) {
        state.value = QQMusicCarUIState.SUCCESS
        songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
    }

    private fun failLoad(state: MutableStateFlow<QQMusicCarUIState>) {
        state.value = QQMusicCarUIState.FAIL
    }

    /**
     * False until the detail has loaded, so paging cannot start before fetchHomeData has filled
     * the repository.
     */
    override fun canLoadMore(): Boolean {
        return uiState.value.data != null && !mAlbumRepo.isLastPage()
    }

    override fun getPageSize(): Int {
        return 27
    }

    override fun isEmpty(): Boolean {
        return uiState.value.data != null && !mAlbumRepo.isFirstPage()
    }

    override fun getOrderOptions(): List<OrderData> {
        return orderList
    }

    override fun getFolderInfo(): FolderInfo? {
        return mAlbumRepo.getFolderInfo()
    }

    override fun getPlayFromId(): Int {
        return 5010687
    }

    /**
     * Order type 1 is ascending and 2 is descending; isDescendingOrder and resolveIndex test for
     * 2, and fetchHomeData matches the repository's order type against these entries.
     */
    private val orderList = listOf(
        OrderData(
            1,
            "正序",
            R.drawable.icon_control_selections_positive
        ),
        OrderData(
            2,
            "倒序",
            R.drawable.icon_control_selections_negative
        ),
    )

    companion object {}

    /**
     * Runs two independent coroutines: the first only emits startSong to the list, the second
     * builds the play request, so neither waits for the other.
     */
    override fun playAll(startSong: SongInfo?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (startSong != null) {
                songEvents.emit(startSong)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The cast requires createCopy to return an AlbumRepositoryImpl; the player receives
            // this result instead of mAlbumRepo itself.
            val repoCopy = mAlbumRepo.createCopy() as AlbumRepositoryImpl
            val folderInfo = mAlbumRepo.getFolderInfo()
            // Type 11 is the same playListType that getProfileData puts into the profile.
            val playArgs = PlayArgs(11, albumId, repoCopy)
            val namedArgs = playArgs
                .setExtraInfo(buildExtraInfo().setFolderInfo(folderInfo))
                .setTargetQuality(getTargetQuality())
                .setPlayListName(mAlbumRepo.getFolderInfo().name)
            // An explicit start song wins, and the resume lookup below is skipped.
            if (startSong != null) {
                namedArgs.setStartSong(startSong)
                PlaySongEngine.playListByFilePosition(playArgs)
                return@launch
            }
            //查询回放歌曲id
            val sessionId = LongRadioContinuationHelper.fetchLastPlayedLongRadioSongId(albumId)
            if (sessionId > 0) { //大于0才去找最后歌曲
                playArgs.setSessionId(sessionId)
            }
            PlaySongEngine.playListByFilePosition(playArgs)
        }
    }

    /**
     * Undoes the three registrations made in init; until this runs, the managers keep references
     * to this view model's listeners.
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        MyAlbumManager.getInstance().removeListener(albumListListener)
        PodcastSyncManager.instance.removeFavDataListListener(favDataListener)
        LongRadioSyncManager.instance.removeFavDataListListener(favDataListener)
    }

    /**
     * The album counts as collected when any of the podcast, long-radio or album managers lists
     * albumId; the result goes into loadingState, which this class uses as its collected flag.
     */
    open fun checkIsAlbumCollected() {
        viewModelScope.launch(Dispatchers.IO) {
            val isContain = (PodcastSyncManager.instance.isFavorite(albumId)
                    || LongRadioSyncManager.instance.isFavorite(albumId)
                    || MyAlbumManager.getInstance().isAlbumCollected(albumId))
            MLog.i("AlbumDetailV3ViewModel", "[checkIsAlbumCollected] result: $isContain, albumId: $albumId")
            loadingState.value = isContain
        }
    }

    private val albumListListener = AlbumListListener {
        checkIsAlbumCollected()
    }

    private val favDataListener: AbsLongRadioOrPodcastSyncManager.FavDataListListener =
        object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
            override fun onFavDataListChanged(list: List<FolderInfo>?) {
                checkIsAlbumCollected()
            }
        }

    /**
     * These listeners can fire before initArgs runs, in which case checkIsAlbumCollected queries
     * albumId -1.
     */
    init {
        MyAlbumManager.getInstance().addListener(albumListListener)
        PodcastSyncManager.instance.addFavDataListListener(favDataListener)
        LongRadioSyncManager.instance.addFavDataListListener(favDataListener)
    }

    /**
     * Reads loadingState synchronously to choose between add and cancel, while the actual change
     * happens later on the IO dispatcher.
     */
    open fun toggleCollect() {
        // 2 添加收藏，3 取消收藏
        ClickStatistics.obtainByType(1011746)
            .addResIdLong(albumId).addInt8(if (loadingState.value) 3 else 2)
            .submit()
        if (loadingState.value) {
            doRealCancelCollect()
        } else {
            doRealCollect()
        }
    }

    /**
     * Stamps the repository's FolderInfo with the user's uin (or "0" when it is null) and uses its
     * dissId as id, stores the trace under that dissId, then deletes it from one manager chosen by
     * folder kind: local folders go to the podcast manager, system types to the long-radio
     * manager, the rest to the album manager. doRealCollect routes the same way, so add and remove
     * hit the same manager.
     */
    private fun doRealCancelCollect() {
        viewModelScope.launch(Dispatchers.IO){
            val mThisFolderInfo = mAlbumRepo.getFolderInfo()
            mThisFolderInfo.setDirName(UserHelper.uin ?: "0")
            mThisFolderInfo.setCreatorNick(UserHelper.uinLong.toString() + "")
            mThisFolderInfo.setId(mThisFolderInfo.getDissId())
            PlayExtraInfoManager.putExtraInfoByKey(
                mThisFolderInfo.getDissId(), 1,
                ExtraInfo().setTrace(uiArgs.trace)
            )

            if (mThisFolderInfo.isLocal()) {
                PodcastSyncManager.instance.deleteFolders(listOf(mThisFolderInfo))
            } else if (mThisFolderInfo.isSystemType()) {
                LongRadioSyncManager.instance.deleteFolders(listOf(mThisFolderInfo))
            } else {
                MyAlbumManager.getInstance().deleteFolders(listOf(mThisFolderInfo))
            }
            // Sets the flag at once instead of waiting; a later manager callback recomputes it
            // through checkIsAlbumCollected.
            loadingState.value = false
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun doRealCollect() {
        viewModelScope.launch(Dispatchers.IO) {
            val mThisFolderInfo2 = mAlbumRepo.getFolderInfo()
            MLog.d("AlbumDetailV3ViewModel", "collect $mThisFolderInfo2")
            mThisFolderInfo2.setDirName(UserHelper.uin ?: "0")
            mThisFolderInfo2.setCreatorNick(UserHelper.uinLong.toString() + "")
            mThisFolderInfo2.setId(mThisFolderInfo2.getDissId())
            PlayExtraInfoManager.putExtraInfoByKey(
                mThisFolderInfo2.getDissId(),
                1, ExtraInfo().setTrace(uiArgs.trace)
            )

            if (mThisFolderInfo2.isLocal()) {
                PodcastSyncManager.instance.addFolder(mThisFolderInfo2)
            } else if (mThisFolderInfo2.isSystemType()) {
                LongRadioSyncManager.instance.addFolder(mThisFolderInfo2)
            } else {
                MyAlbumManager.getInstance().addFolder(mThisFolderInfo2)
            }
            // As in doRealCancelCollect, the flag is set to collected without waiting for the
            // manager callback.
            loadingState.value = true
            withContext(Dispatchers.Main) {
            }
        }
    }

    /**
     * Without a network the call stops at a warning toast; a logged-out user gets the login
     * dialog, and the toggle runs only if that login reports success.
     */
    override fun collect() {
        if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            ToastBuilder.showWarningToast("NO_NETWORK")
            return
        }
        if (UserHelper.isLoggedIn()) {
            toggleCollect()
        } else {
            LoginDialog()
                .setLoginInterface { isLogin: Boolean ->
                    if (isLogin) {
                        viewModelScope.launch(Dispatchers.IO) {
                            toggleCollect()
                        }
                    }
                    false
                }
                .show2(ActivityUtils.getTopActivity())
        }
    }

    val isDescendingOrder: Boolean
        get() = orderFlow.value.orderType == 2

    /**
     * The repository receives the new order before the base class handles the change, so anything
     * that handling triggers reads the repository in the new order.
     */
    override fun onOrderChanged(order: OrderData) {
        mAlbumRepo.setOrderType(order.orderType)
        super.onOrderChanged(order)
    }

    /**
     * Loads the detail from index 0 when the user has set an order; otherwise it asks for the page
     * holding the last played song. For example, a lastSongId of 0 or below falls back to
     * startIndex 0, while 4567 requests the page positioned at song 4567.
     */
    override fun fetchHomeData() {
        val longId = albumId.takeIf { it != -1L }
        MLog.d("AlbumDetailV3ViewModel", "fetchHomeData longId: " + longId)
        if (longId == null) {
            uiState.value = CommonUiState(
                error = ErrorMessage(msg = "数据错误")
            )
            return
        }
        showLoading()
        viewModelScope.launch {
            val folderInfo = FolderInfo()
            folderInfo.setDissId(albumId)
            folderInfo.setFolderType(6)
            val lastSongId = if (isOrderSet()) {
                0L
            } else {
                getLastPlayedSongId(albumId)
            }
            val result =if(lastSongId <= 0) {
                mAlbumRepo.requestAlbumDetail(folderInfo, startIndex = 0)
            } else {
                mAlbumRepo.requestAlbumDetail(folderInfo, positionSongId = lastSongId)
            }

            if (result.isSuccess()) {
                MLog.d("AlbumDetailV3ViewModel", "fetchHomeData Success")
                MLog.d("AlbumDetailV3ViewModel", "fetchHomeData Success(${orderList.size}) type=${mAlbumRepo.getOrderType()}, lastPlayedSongId = $lastSongId")
                // Syncs the shown order to whatever order type the repository reports after the
                // request; with no matching entry, orderState keeps its value.
                orderList.find { it.orderType == mAlbumRepo.getOrderType() }?.let {
                    orderState.value = it
                }

                // The resume song is used only when it is in the loaded page; otherwise find
                // yields null, and neither a scroll nor a profile song follows.
                val lastSongInfo = if(lastSongId > 0) {
                    mAlbumRepo.getSongList().find { it.songId == lastSongId }
                }else {
                    null
                }
                // When albumDetail is null the let is skipped, detail stays null, and success is
                // shown without a profile.
                val detail = result.albumDetail?.let {
                    showSuccess(getProfileData(it, lastSongInfo))
                }
                if (detail == null) {
                    showSuccess(null)
                }

                songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
                // Emitting the resumed song after songsState is updated lets the list scroll to it
                // once its row exists.
                if(lastSongInfo != null) {
                    songEvents.emit(lastSongInfo)
                }
                // Collection state is refreshed only after a successful load, once albumId is
                // known to be valid.
                checkIsAlbumCollected()
            } else {
                MLog.e("AlbumDetailV3ViewModel","fetchFolderDetail failure: ${result.customCode}, ${result.customErrorMsg}")
                // Failure replaces the whole UI state with the repository's custom code and
                // message.
                uiState.value = CommonUiState(
                    false,
                    ErrorMessage(0, result.customCode, result.customErrorMsg)
                )
            }
        }
    }

    /**
     * A currently playing long-audio song from this album wins without any lookup; otherwise the
     * helper is asked. fetchHomeData treats a result of 0 or below as nothing to resume.
     */
    private suspend fun getLastPlayedSongId(id: Long): Long {
        val current = MusicPlayerHelper.getInstance()?.getPlaySong()
        if (current != null && current.albumId.toLong() == id && current.isLongAudioSong()) {
            return current.songId
        }
        return LongRadioContinuationHelper.fetchLastPlayedLongRadioSongId(id)
    }

    open fun createAlbumRepository(): AlbumRepositoryImpl {
        return AlbumRepositoryImpl()
    }

    /**
     * Returns at once when one page holds the whole album; otherwise it suspends until
     * fetchRestPlayList calls its completion callback, ignoring the progress callback, and then
     * returns the repository's list. If that callback never comes, the caller stays suspended
     * until it is cancelled.
     */
    override suspend fun fullSongList(): List<SongInfo> {
        // 异步返回
        if(mAlbumRepo.isFirstPage() && mAlbumRepo.isLastPage()) {
            return mAlbumRepo.getSongList()
        }else {
            return suspendCancellableCoroutine { continuation ->
                PlayListFetcher().fetchRestPlayList(
                    continuation.context,
                    mAlbumRepo,
                    { _: PlayListResp, _: Int -> },
                    {
                        if(continuation.isActive) {
                            continuation.resume(mAlbumRepo.getSongList())
                        }
                    }
                )
            }
        }
    }

    override fun getExtraParams(): Map<String, String>? {
        return mapOf(
            "clicktype" to "1011749",
            "resid" to albumId.toString()
        )
    }

    /**
     * Albums show their singers' names joined by "/", such as "A/B" for two singers; for other
     * types with a total of 0 and no description, the content is an empty string.
     */
    private fun getProfileData(albumDetail: Album, lastPlayedSong: SongInfo?): DetailProfile {
        val profileType = albumDetail.albumType.toProfileType()
        val isAlbum = (profileType == ProfileType.ALBUM.ordinal)
        // Non-album types show a chapter count before the description, for example "12章｜", but
        // only when the total is positive; with no description the count stands alone ("12章").
        val chapterPrefix = if (!isAlbum && mAlbumRepo.getTotalCount() > 0) {
            "${mAlbumRepo.getTotalCount()}章｜"
        } else {
            ""
        }
        val profile = DetailProfile(
            title = albumDetail.name,
            content = if(!isAlbum) (chapterPrefix + (albumDetail.albumDesc ?: "")).removeSuffix("｜") else albumDetail.singerList.joinToString("/") { it.name },
            pic = albumDetail.pic ?: "",
            totalNumber = mAlbumRepo.getTotalCount(),
            showCollect = true,
            playListType = 11,
            playListId = albumId,
            profileType = profileType
        )
        // Each singer's mid goes into songString, and its name goes into both originalName and
        // name.
        profile.singers = albumDetail.singerList.map { singer ->
            com.tencent.qqmusicplayerprocess.songinfo.definition.Singer().also {
                it.id = singer.id.toLong()
                it.songString = singer.mid
                it.originalName = singer.name
                it.name = singer.name
            }
        }
        // Only non-album profiles carry the resume song; albums never get one.
        if(!isAlbum) {
            profile.songInfo = lastPlayedSong
        }

        return profile
    }

    /**
     * Scrolls to the start of a program range given as 1-based positions in the order currently
     * shown. In descending order a position p becomes count - p + 1, so with 100 items a range of
     * 1 to 27 becomes 100 to 74. It returns at once until the detail has loaded.
     */
    fun setProgramRange(from: Int, end: Int, showLoading: () -> Unit) {
       val ui = uiState.value.data ?: return

        val count = ui.totalNumber

        val fromActual = if(isDescendingOrder) {
            count - from + 1
        }else {
            from
        }

        val endActual = if(isDescendingOrder) {
            count - end + 1
        }else {
            end
        }

        // The whole range lies in the loaded window. For example, in ascending order with
        // getStartIndex 0, getEndIndex 27 and a range of 1 to 27, listIndex is max(0, 1 - 0 - 1) =
        // 0 and the first loaded song is emitted. When the computed index lies past the loaded
        // list, the list is fetched again from that position instead.
        if(fromActual >= mAlbumRepo.getStartIndex() && endActual <= mAlbumRepo.getEndIndex()) {
            val listIndex = max(0, fromActual - max(0, mAlbumRepo.getStartIndex()) - 1)
                .takeIf { it < mAlbumRepo.getSongList().size }
            if (listIndex != null) {
                val song = mAlbumRepo.getSongList().getOrNull(listIndex)
                if(song != null) {
                    viewModelScope.launch {
                        songEvents.emit(song)
                    }
                }
            } else {
                // The showLoading callback runs only on branches that fetch through loadFromIndex;
                // after a successful fetch, the first song of the new list is taken as the target.
                showLoading()
                loadFromIndex(max(0, fromActual - 1)) { success ->
                    if(!success) {
                        return@loadFromIndex
                    }
                    val song = mAlbumRepo.getSongList().getOrNull(0)
                    if(song != null) {
                        viewModelScope.launch {
                            songEvents.emit(song)
                        }
                    }
                }
            }
        }else if(
            fromActual in mAlbumRepo.getStartIndex()..<mAlbumRepo.getEndIndex()
            && mAlbumRepo.getEndIndex() < endActual
        ) {
            val listIndex = max(0, fromActual - mAlbumRepo.getStartIndex() - 1)
            val song = mAlbumRepo.getSongList().getOrNull(listIndex)
            if(song != null) {
                viewModelScope.launch {
                    songEvents.emit(song)
                }
            }
            this.loadDownMore()
        }else {
            // The range starts outside the loaded window, so the list is replaced by a fetch from
            // the zero-based index fromActual - 1, for example index 99 for position 100.
            showLoading()
            loadFromIndex(max(0, fromActual - 1)) { success ->
                if(!success) {
                    return@loadFromIndex
                }
                val song = mAlbumRepo.getSongList().getOrNull(0)
                if(song != null) {
                    viewModelScope.launch {
                        songEvents.emit(song)
                    }
                }
            }
        }
    }

    /**
     * Cancels any paging job and fetches from a zero-based index; success publishes the new list,
     * while failure publishes an empty list marked EMPTY and shows a toast. The callback gets the
     * outcome only after songsState is updated.
     */
    private fun loadFromIndex(index: Int, f: (Boolean)->Unit) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val folder = mAlbumRepo.getFolderInfo()
            val res = mAlbumRepo.fetchFromIndex(folder, index)
            if(res.isSuccess()) {
                songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
            } else {
                songsState.value = (emptyList<SongInfo>() to UILoadState.EMPTY) to System.currentTimeMillis()
                ToastBuilder.showFailToast("GET_SONG_INFO_FAIL")
            }
            f(res.isSuccess())
        }
    }

    /**
     * Turns a song's place in the loaded page into its absolute index: getStartIndex plus its list
     * position, mirrored as count - 1 minus that sum in descending order. With 100 items, a start
     * of 27 and list position 3, ascending gives 30 and descending gives 69. A song not in the
     * list, or no detail yet, returns index unchanged.
     */
    override fun resolveIndex(song: SongInfo?, index: Int): Int {
        val ui = uiState.value.data ?: return index
        val count = ui.totalNumber
        val progress = mAlbumRepo.getStartIndex()
        val idx = mAlbumRepo.getSongList().indexOf(song)

        if(idx < 0) {
            return index
        }

        return when(mAlbumRepo.getOrderType()) {
            2 -> count - 1 - (progress + idx)
            else -> progress + idx
        }
    }
}
