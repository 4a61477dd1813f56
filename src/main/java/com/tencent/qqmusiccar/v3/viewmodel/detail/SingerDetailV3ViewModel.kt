/*
 * Backs a singer detail page with two tabs, songs at index 0 and albums at index 1. initArgs
 * supplies the singer mid and the tab, and fetchHomeData uses the mid to load the profile.
 * fetchHomeData also stores singerId and singerName, which following, playback and statistics read
 * later. Song pages build up in the shared SingerRepositoryImpl and are published to songsState as
 * ((list, load state), timestamp). Album pages are merged into albumTabState, and one loadMoreJob
 * cancels any earlier album fetch so only one runs at a time.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.singer.FollowRequest
import com.tencent.qqmusiccar.v2.data.singer.ISingerRepository
import com.tencent.qqmusiccar.v2.data.singer.impl.SingerRepositoryImpl
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.singer.SingerResponseWrapper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.formatCount
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListNameParam
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.data.detail.ProfileType
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.update

class SingerDetailV3ViewModel : BaseDetailViewModel() {

    companion object {
        /**
         * Bundle key that keeps the selected tab across initArgs and onSaveState.
         */
        private const val TAB_KEY = "KEY_SINGER_PAGE_TAB"
    }

    private val repository: SingerRepositoryImpl = SingerRepositoryImpl()

    /**
     * Singer mid taken from the "id" argument; fetchHomeData and album fetches need it to be set.
     */
    private var singerMid: String? = null

    /**
     * Filled only after a successful profile fetch; while null, following fails with code "-1" and
     * statistics report 0.
     */
    private var singerId: Long? = null

    private var singerName: String? = null

    /**
     * The first value is the order type that goes to the repository and the profile request: 1 for
     * "热门" and 0 for "最新".
     */
    private val orderList = listOf(
        OrderData(1, "热门"),
        OrderData(0, "最新")
    )

    var tab = 0
        private set

    private var loadMoreJob: Job? = null

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // A missing bundle or missing "id" keeps the previous mid, and the tab falls back to its
        // current value in the same way.
        singerMid = bundle?.getString("id") ?: singerMid
        tab = bundle?.getInt(TAB_KEY, tab) ?: tab
    }

    override fun onSaveState(bundle: Bundle?) {
        super.onSaveState(bundle)
        bundle?.putInt(TAB_KEY, tab)
    }

    init {
        // Selects the first option (order type 1) before any fetch reads orderState.
        orderState.value = orderList[0]
    }

    /**
     * Sends a follow or unfollow request with type 1. Toasts are shown on the main dispatcher, so
     * callers may run this on IO.
     */
    private suspend fun followSinger(follow: Boolean) {
        val type = 1
        val id = singerId
        if (id == null) {
            withContext(Dispatchers.Main) {
                ToastBuilder.showWarningKeyArgs( if (follow)  "COLLECT_FAIL" else "CANCEL_COLLECT_FAIL","-1")
            }
            return
        }
        val followRequest = FollowRequest(type, follow, singerMid, 0, null, null, id)
        val gson = repository.followSinger(followRequest)
        if (gson?.isSuccess() == true) {
            MLog.i("SingerDetailV3ViewModel", "follow result: $gson")
            // loadingState holds the followed flag. It is updated only on success, so a failed
            // request leaves the old state.
            loadingState.value = followRequest.toFollow
            withContext(Dispatchers.Main) {
                // Shows the server's safety prompt, if it sent one, ahead of the success message.
                if (gson.safety.bIfShowPrompt && !TextUtils.isEmpty(gson.safety.strPrompt)) {
                    ToastBuilder.showShortText(gson.safety.strPrompt)
                    MLog.i("SingerDetailV3ViewModel", "follow safty: ${gson.safety}")
                }
                val name = if (follow)  "COLLECT_SUCCESS" else "CANCEL_COLLECT_SUCCESS"
                if(follow){
                    ToastBuilder.showSuccessKeyArgs(name)
                }else{
                    ToastBuilder.showShortKeyText(name)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                ToastBuilder.showWarningKeyArgs(  if (follow)  "COLLECT_FAIL" else "CANCEL_COLLECT_FAIL","-1")
            }
        }
    }

    private fun loadDownMoreSong() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState2.value = QQMusicCarUIState.LOADING
            // fetchDownPage loads the next song page into the repository, so getSongList returns
            // every page loaded so far.
            val downResponse = PlayListFetcher().fetchDownPage(repository)
            if (downResponse.isSuccess()) {
                uiState2.value = QQMusicCarUIState.SUCCESS
                // The fresh timestamp makes the new pair differ from the old one, so observers get
                // an update even when the list is unchanged.
                songsState.value = (repository.getSongList() to UILoadState.LOADED) to System.currentTimeMillis()
            } else {
                uiState2.value = QQMusicCarUIState.FAIL
                MLog.e("SingerDetailV3ViewModel", "[loadDownMoreSong] failure: ${downResponse.customErrorMsg}")
            }
        }
    }

    private fun hasMoreSongs(): Boolean = uiState.value.data != null && !repository.hasMore


    /**
     * The answer depends on the active tab; any tab index other than 0 or 1 can never load more.
     */
    override fun canLoadMore(): Boolean {
        if(tab == 0){
            return hasMoreSongs()
        }else if(tab == 1){
            return albumTabState.value.hasMore
        }
        return false
    }

    private fun buildDetailProfile(wrapper: SingerResponseWrapper): DetailProfile {
        val songNum = wrapper.singerInfoGson?.songNum
        // Example: songNum 120, albumNum 8 and fansNum 15000 give "歌曲: 120  专辑: 8 关注: " plus
        // formatCount(15000) and "人".
        val albumNum = wrapper.singerInfoGson?.albumNum ?: 0
        val countStr = formatCount((wrapper.singerInfoGson?.fansNum ?: 0).toLong())
        val subtitle = "歌曲: $songNum  专辑: $albumNum 关注: ${countStr}人"
        // The 10 here is the playlist type that playAll reads back, and it also matches playAll's
        // fallback.
        return DetailProfile(
            wrapper.singerInfoGson?.singerInfo?.singerName ?: "",
            subtitle,
            wrapper.singerInfoGson?.singerInfo?.headerUrl ?: "",
            songNum ?: 0,
            true,
            10,
            wrapper.singerInfoGson?.singerInfo?.singerId ?: 0L
        ).apply {
            setExtraInfo(wrapper.singerInfoGson?.singerInfo?.singerMid)
            // A non-empty wiki replaces the count subtitle built above.
            wrapper.singerInfoGson?.singerInfo?.wiki?.takeIf { it.isNotEmpty() }?.let {
                setSubTitle(it)
            }
            // Identity 14 marks the profile as a live streamer; any other value, including null,
            // marks it as an artist. The type is stored as the enum ordinal.
            when (wrapper.singerInfoGson?.singerInfo?.identity) {
                14 -> {
                    profileType = ProfileType.LiveStreamer.ordinal
                }
                else -> {
                    profileType = ProfileType.ARTIST.ordinal
                }
            }
        }
    }

    override fun getFolderInfo(): FolderInfo? {
        return repository.getFolderInfo()
    }

    /**
     * Starts playback on IO and reports a click on a separate IO coroutine, so the two do not wait
     * for each other.
     */
    override fun playAll(song: SongInfo?) {
        super.playAll(song)
        viewModelScope.launch(Dispatchers.IO) {
            val args = PlayArgs(
                uiState.value.data?.playListType ?: 10,
                uiState.value.data?.playListId ?: 0L,
                repository.snapshot() as SingerRepositoryImpl
            )
            args.setPlaySource(uiState.value.data?.extraInfo ?: "")
            // 当前歌单名称
            val nameParam = PlayListNameParam(singerName ?: "", args.playSource)
            val startArgs = args.setExtraInfo(buildExtraInfo())
                .setPlayListName(GsonHelper.toJson(nameParam))
            // With a song, playback starts from that song; without one, it plays from the list's
            // default start.
            song?.let {
                startArgs.setStartSong(song)
            }
            PlaySongEngine.startPlay(args)
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Play-all without a song reports 1011577, and playing from a chosen song reports
            // 1011579 with that song's id added.
            ClickStatistics.obtainByType(
                if (song == null) {
                    1011577
                } else {
                    1011579
                }
            ).addResIdLong(singerId ?: 0L).also {
                song?.let { song ->
                    it.addSongId(song.songId)
                }
            }.submit()
        }
    }

    override fun updateOrder(order: OrderData) {
        // The order type becomes the repository's playlist id before the base class handles the
        // new order.
        repository.setPlayListId(order.orderType)
        super.updateOrder(order)
    }

    override fun collect() {
        super.collect()
        viewModelScope.launch(Dispatchers.Main) {
            // Toggles the current state: a followed singer is unfollowed and an unfollowed one is
            // followed.
            val isLoading= loadingState.value
            if (UserHelper.isLoggedIn) {
                followSinger(!isLoading)
            } else {
                val dialog = LoginDialog().apply {
                    // After a successful login the callback always follows, whatever the earlier
                    // state. Returning false is the callback's result in every case.
                    setLoginInterface {
                        if (it) {
                            viewModelScope.launch(Dispatchers.IO) {
                                followSinger(true)
                            }
                        }
                        false
                    }
                }
                dialog.showInActivity()
            }
        }
    }

    override fun fetchHomeData() {
        val tempMid = singerMid
        // A null or empty mid publishes a parameter error and starts no request.
        if (tempMid == null || tempMid.isEmpty()) {
            uiState.value = CommonUiState(
                isLoading = false,
                error = ErrorMessage(code = 0, subCode = 0, msg = "参数错误")
            )
            return
        }
        MLog.i("SingerDetailV3ViewModel", "[fetchHomeData] singerMid = $singerMid")
        uiState.value = CommonUiState(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            // The profile request includes the current order type, so the repository's first song
            // page uses that order.
            val wrapper = repository.fetchSingerDetail(singerMid!!, orderState.value.orderType)
            if (wrapper?.isSuccess() == true) {
                singerId = wrapper.singerInfoGson?.singerInfo?.singerId
                singerName = wrapper.singerInfoGson?.singerInfo?.singerName
                uiState.value = uiState.value.copy(
                    isLoading = false, error = null, data = buildDetailProfile(wrapper)
                )
                // Elvis binds tighter than the comparison, so a null isFollowed counts as 0, which
                // means not followed.
                loadingState.value = wrapper.singerInfoGson?.isFollowed ?: 0 > 0
                // The album tab is loaded only after singerMid is confirmed, because
                // loadDownMoreAlbum uses singerMid!!.
                if (tab == 1) {
                    loadDownMoreAlbum()
                }
            } else {
                MLog.e("SingerDetailV3ViewModel", "[fetchHomeData] failure $wrapper")
                when (wrapper?.customCode) {
                    // These three codes show a toast that includes the code; any other failure,
                    // including a null wrapper, shows the generic message.
                    26003, 26004, 26005 -> {
                        ToastBuilder.showWarningKeyArgs("GET_SINGER_PROFILE_ERR_WITH_CODE", wrapper?.customCode.toString())
                    }

                    else -> {
                        ToastBuilder.showWarningText("GET_SINGER_PROFILE_ERR")
                    }
                }
                uiState.value = CommonUiState(
                    isLoading = false,
                    error = ErrorMessage(code = 0, subCode = wrapper?.customCode ?: -1, msg = wrapper?.customErrorMsg ?: "")
                )
            }

            // 刷新歌曲列表，保留原加载状态和时间戳
            val prevState = songsState.value
            // Runs after both success and failure, republishing the repository's current list
            // without changing the load state or timestamp.
            songsState.value = (repository.getSongList() to prevState.first.second) to prevState.second
        }
    }

    override suspend fun fullSongList(): List<SongInfo> {
        // On the first page with more pages still pending, this returns only the list already
        // loaded and fetches nothing.
        if (repository.isFirstPage && repository.hasMore) {
            return repository.getSongList()
        }
        // Turns the callback-based fetch of the remaining pages into a suspend call. It resumes
        // with the full repository list, and the isActive check skips resuming a cancelled caller.
        return suspendCancellableCoroutine { continuation ->
            PlayListFetcher().fetchRestPlayList(
                continuation.context,
                repository,
                { _: PlayListResp, _: Int -> }
            ) {
                if (continuation.isActive) {
                    continuation.resume(repository.getSongList())
                }
            }
        }
    }

    override fun getReportParams(): Map<String, String>? {
        // A null singerId is reported as the text "null".
        return mapOf("clicktype" to "1011580", "resid" to singerId.toString())
    }

    override fun getFromType(): Int {
        return 29
    }

    override fun getOrderOptions(): List<OrderData> {
        return orderList
    }

    // ===== 专辑 UI 状态 =====
    private val albumTabState = MutableStateFlow(AlbumTabUiState(isLoading = true))
    /**
     * Exposes the album state read-only. The shared flow starts on its first collector and begins
     * with the current value.
     */
    val albumTabFlow: StateFlow<AlbumTabUiState> = albumTabState.stateIn(viewModelScope, SharingStarted.Lazily, albumTabState.value
    )

    override fun onEnterPage() {
        if(tab == 0){
            loadDownMoreSong()
        }else if(tab == 1){
            loadDownMoreAlbum()
        }
    }

    /**
     * Changing tabs never cancels the other tab's work in progress.
     */
    fun switchTab(index: Int) {
        tab = index
        when(index){
            0 -> {
                // Republishing with a new timestamp forces the song list to redraw when the user
                // returns to it.
                songsState.value = (repository.getSongList() to UILoadState.LOADED) to System.currentTimeMillis()
            }
            1 -> {
                // Albums load only the first time the tab is opened: page resets to 0 and earlier
                // errors are cleared. Data already loaded is kept.
                if(albumTabState.value.data.isNullOrEmpty()){
                    albumTabState.update { it.copy(page = 0, isLoading = true, error = null, data = null) }
                    loadDownMoreAlbum()
                }
            }
        }
    }

    fun loadDownMoreAlbum() {
        albumTabState.update { it.copy(isLoading = true) }
        // Cancelling the previous job means concurrent calls cannot append the same page twice.
        loadMoreJob?.cancel()
        loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
            // The page is read inside the coroutine, so it reflects any reset made before launch.
            // Pages hold 50 albums each.
            val page = albumTabState.value.page
            val resp = repository.fetchAlbumOfSinger(singerMid!!, page, 50)
            if (resp.isSuccess) {
                val merged = resp.data?.let { albums ->
                    (albumTabState.value.data ?: emptyList()).toMutableList().apply {
                        albums.forEach { add(it.albumToFolderInfo()) }
                    }
                }
                albumTabState.update {
                    AlbumTabUiState(
                        hasMore = resp.hasMore,
                        page = it.page + 1,
                        isLoading = false,
                        data = merged
                    )
                }
            } else {
                val err = ErrorMessage(code = resp.ret, subCode = resp.subRet, msg = resp.errorMsg ?: "")
                // A failure keeps the loaded albums and the page number, so the next call asks for
                // the same page again.
                albumTabState.update { it.copy(isLoading = false, error = err) }
            }
        }
    }

    /**
     * Maps an album to a FolderInfo of type 6. An id that is missing or not numeric becomes 0 for
     * both id and dissId.
     */
    private fun Album.albumToFolderInfo(): FolderInfo {
        val result = FolderInfo()
        result.id = this.id?.toLongOrNull() ?: 0
        result.dissId = this.id?.toLongOrNull() ?: 0
        result.type = 6
        result.description = this.albumDesc// 描述
        result.name = this.name // 专辑名称
        result.userName = this.translatorName
        result.publishTime = this.publicTime
        result.favoriteTime = this.singerId?.toLong() ?: 0L
        result.singerMid = this.singerMid
        result.authorName = this.singerName
        result.album = this.albumMediumUrl
        result.bigPicUrl = this.albumBigUrl
        ArrayList<Singer>().apply {
            add(Singer().apply {
                id = this@albumToFolderInfo.singerId?.toLong() ?: 0L
                songString = this@albumToFolderInfo.singerMid
                originalName = this@albumToFolderInfo.singerName
                name = this@albumToFolderInfo.singerName
            })
        }
        return result
    }
}
