/*
 * Backs the detail page of a surround-sound album. initArgs reads the album id, and fetchHomeData
 * asks a lazily built SurroundSoundAlbumRepositoryImpl for the detail, then publishes a
 * DetailProfile to uiState and the loaded songs to songsState. The repository keeps the song
 * window and paging position, so the paging, full-list, index and playback methods all read that
 * shared state. Collecting goes through a SurroundSoundCollectAlbumViewModel, whose state is
 * observed from init to show toasts and refresh the collected flag. initArgs has to run before
 * fetchHomeData, because the id stays -1 until then and loading ends in an error.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.album.impl.SurroundSoundAlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.album.AlbumInfoResponse
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v2.viewmodel.surround.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectAlbumViewModel
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.data.detail.ProfileType
import com.tencent.qqmusiccommon.statistics.ClickStatistics

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class Album51DetailV3ViewModel :
    BaseDetailViewModel() {

    /**
     * The repository is created on first access and holds the folder info, song list and paging
     * position that most methods below read.
     */
    private val albumRepoLazy = lazy { SurroundSoundAlbumRepositoryImpl() }
    private val mAlbumRepo by albumRepoLazy

    private val collectViewModelLazy = lazy { SurroundSoundCollectAlbumViewModel() }
    private val mSurroundSoundCollectAlbumViewModel by collectViewModelLazy

    /**
     * -1 means no usable id. initArgs replaces it, and fetchHomeData refuses to load while it is
     * still -1.
     */
    private var albumId: Long = -1

    init {
        /* 获取收藏信息 */
        viewModelScope.launch {
            // The collection lasts as long as viewModelScope. Every emitted state, including ones
            // that show no toast, triggers a re-check, so loadingState follows the stored collect
            // state after an add or remove.
            mSurroundSoundCollectAlbumViewModel.uiState.collect { uiState ->
                when (uiState.loadState) {
                    LoadState.INSERT -> {
                        ToastBuilder.showSuccessKeyArgs("COLLECT_SUCCESS")
                    }
                    LoadState.REMOVE -> {
                        ToastBuilder.showCancelSuccessKeyArgs("CANCEL_COLLECT_SUCCESS")
                    }
                    LoadState.FAIL -> {
                        ToastBuilder.showWarningKeyArgs("COLLECT_FAIL", "-1")
                    }
                    else -> Unit
                }
                checkIsAlbumCollected()
            }
        }
    }

    companion object {
        private const val TAG = "Album51DetailV3ViewModel"
    }

    /**
     * Builds the record that the collect view model adds or deletes. dissId and favoriteTime are
     * narrowed with toInt, and checked is set to true on every record built here.
     */
    private fun FolderInfo.toAlbumData() = QQMusicCarAlbumData(
        albumId = this.dissId.toInt(),
        albumMid = this.mid,
        albumName = this.name,
        albumPic = this.picUrl,
        publicTime = this.publishTime,
        favoriteTime = this.favoriteTime.toInt(),
        singerMid = this.singerMid,
        singerName = this.nickName,
        songType = this.songType,
        type = this.folderType
    ).apply {
        checked = true
    }

    /**
     * Folder info is read at once, but the query runs in a coroutine. Its answer goes into
     * loadingState, which here carries the collected flag. On an exception the flag is only logged
     * and keeps its old value.
     */
    private fun checkIsAlbumCollected() {
        val folderInfo = mAlbumRepo.getFolderInfo()
        viewModelScope.launch {
            try {
                val collected = mSurroundSoundCollectAlbumViewModel.isAlbumCollected(folderInfo.dissId.toInt(), folderInfo.mid)
                loadingState.value = collected
            } catch (e: Exception) {
                MLog.e(TAG, "[checkIsAlbumCollected] exception.", e)
            }
        }
    }

    private fun doCollect() {
        val folderInfo = mAlbumRepo.getFolderInfo()
        try {
            val album = folderInfo.toAlbumData()
            // The current state picks the direction: a collected album is deleted, any other is
            // added. Success or failure toasts come later through the observer set up in init.
            val collected = mSurroundSoundCollectAlbumViewModel.isAlbumCollected(folderInfo.dissId.toInt(), folderInfo.mid)
            if (collected) {
                mSurroundSoundCollectAlbumViewModel.delSurroundSoundAlbumFromFav(album)
            } else {
                mSurroundSoundCollectAlbumViewModel.addSurroundSoundAlbumToFav(album)
            }

            /* 打点 */
            val opt = if (collected) 3 else 2
            // The event carries the album id and the action, 3 when the album was removed and 2
            // when it was added.
            ClickStatistics.obtainByType(1013170)
                .addResIdLong(albumId)
                .addInt8(opt)
                .submit()
        } catch (e: Exception) {
            MLog.e(TAG, "[doCollect] exception.", e)
        }
    }

    /**
     * Missing fields become empty strings, and singer names are joined with "/", so singers A and
     * B give "A/B". totalNumber is read from the repository, so this is only meaningful after
     * requestAlbumDetail has filled it.
     */
    private fun getProfileData(response: AlbumInfoResponse): DetailProfile {
        val title = response.basicInfo?.albumName ?: ""
        val artist = response.singer?.singerList?.joinToString("/") { it.name } ?: ""
        return DetailProfile(
            title = title,
            content = artist,
            pic = response.basicInfo?.picUrl ?: "",
            totalNumber = mAlbumRepo.getTotalCount(),
            showCollect = true,
            playListType = 1018,
            playListId = albumId,
            profileType = ProfileType.ALBUM.ordinal
        )
    }

    override fun initArgs(arguments: Bundle?) {
        super.initArgs(arguments)
        // A missing or non-numeric id, such as "abc", leaves albumId at -1.
        albumId = arguments?.getString("id")?.toLongOrNull() ?: -1
    }

    override fun fetchHomeData() {
        val longId = albumId.takeIf { it != -1L }
        MLog.d(TAG, "fetchHomeData longId: $longId")
        if (longId == null) {
            uiState.value = CommonUiState(
                isLoading = false,
                error = ErrorMessage(
                    msg = "数据错误"
                )
            )
            return
        }
        // Loading is published before the request starts, so the page shows progress while the
        // coroutine waits.
        uiState.value = CommonUiState(isLoading = true)
        viewModelScope.launch {
            val result = mAlbumRepo.requestAlbumDetail(albumId)
            if (result.isSuccess()) {
                MLog.d(TAG, "fetchHomeData Success")
                // A successful reply without basicInfo still clears loading, but with null data,
                // which makes canLoadMore and isEmpty return false.
                result.basicInfo?.let {
                    uiState.value = CommonUiState(isLoading = false, data = getProfileData(it))
                } ?: run {
                    uiState.value = CommonUiState(isLoading = false, data = null)
                }
                // songsState holds ((list, LOADED), timestamp). The timestamp makes each value
                // differ from the previous one even when the list is equal.
                songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
                // This re-check runs after the detail arrives because the repository's folder info
                // is filled only then.
                checkIsAlbumCollected()
            } else {
                MLog.e(
                    TAG,
                    "fetchFolderDetail failure: ${result.customCode}, ${result.customErrorMsg}"
                )
                uiState.value = CommonUiState(
                    isLoading = false,
                    error = ErrorMessage(
                        0,
                        result.customCode,
                        result.customErrorMsg
                    )
                )
            }
        }
    }

    /**
     * When the repository is enabled and finished, the cached list is returned at once. Otherwise
     * the coroutine suspends until PlayListFetcher has fetched the remaining pages into the
     * repository. Per-page callbacks are ignored, and the caller stays suspended until complete
     * fires or the coroutine is cancelled.
     */
    override suspend fun fullSongList(): List<SongInfo> {
        return if (mAlbumRepo.isEnabled() && mAlbumRepo.isFinished()) {
            mAlbumRepo.getSongList()
        } else {
            suspendCancellableCoroutine { continuation ->
                PlayListFetcher().fetchRestPlayList(
                    context = continuation.context,
                    playList = mAlbumRepo,
                    callback = { _, _ -> },
                    complete = {
                        if (continuation.isActive) {
                            // The isActive check keeps a cancelled continuation from being
                            // resumed.
                            continuation.resume(mAlbumRepo.getSongList())
                        }
                    }
                )
            }
        }
    }

    /**
     * Toggles the collect state; users who are not logged in must log in first, and
     * doCollect runs only if login succeeds.
     */
    override fun collect() {
        if (UserHelper.isLoggedIn()) {
            doCollect()
        } else {
            LoginDialog().setLoginInterface { isSuccess ->
                if (isSuccess) {
                    doCollect()
                }
                false
            }.showInActivity()
        }
    }

    /**
     * This runs on the IO dispatcher and reports progress through uiState2. On success the whole
     * repository list is published again, not just the new page.
     */
    override fun loadDownMore() {
        super.loadDownMore()
        viewModelScope.launch(Dispatchers.IO) {
            uiState2.value = QQMusicCarUIState.LOADING
            val playListResp = PlayListFetcher().fetchDownPage(mAlbumRepo)
            if (playListResp.isSuccess()) {
                uiState2.value = QQMusicCarUIState.SUCCESS
                songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
            } else {
                uiState2.value = QQMusicCarUIState.FAIL
            }
        }
    }

    /**
     * This mirrors loadDownMore for the previous page, but reports through loadUiState.
     */
    override fun loadUpMore() {
        super.loadUpMore()
        viewModelScope.launch(Dispatchers.IO) {
            loadUiState.value = QQMusicCarUIState.LOADING
            val playListResp = PlayListFetcher().fetchUpPage(mAlbumRepo)
            if (playListResp.isSuccess()) {
                loadUiState.value = QQMusicCarUIState.SUCCESS
                songsState.value = mAlbumRepo.getSongList() to UILoadState.LOADED to System.currentTimeMillis()
            } else {
                loadUiState.value = QQMusicCarUIState.FAIL
            }
        }
    }

    override fun getPageSize(): Int = 27

    override fun getSortType(): Int = 5010687
    // ======== 配置区 ========

    override fun getFolderInfo(): FolderInfo? = mAlbumRepo.getFolderInfo()

    override fun getExtraParams(): Map<String, String>? = mapOf(
            "clicktype" to "1011749",
            "resid" to albumId.toString()
        )

    /**
     * Loading more is offered only after the header data exists and while the repository has pages
     * left.
     */
    override fun canLoadMore() = uiState.value.data != null && !mAlbumRepo.isFinished()

    /**
     * The list counts as empty only once header data has loaded and the repository reports it is
     * not enabled.
     */
    override fun isEmpty() = uiState.value.data != null && !mAlbumRepo.isEnabled()

    /**
     * Turns a position in the loaded window into an absolute one. For example, a window starting
     * at 27 with the song at index 3 gives 30. If there is no header data, or the song is not
     * found by equals, clickIndex is returned unchanged.
     */
    override fun resolveIndex(song: SongInfo?, clickIndex: Int): Int {
        var realIndex = clickIndex
        uiState.value.data?.let {
            val startIndex = mAlbumRepo.getCurrentPosition()
            val index = mAlbumRepo.getSongList().indexOf(song)
            if (index >= 0) {
                realIndex = startIndex + index
            }
        }
        return realIndex
    }

    override fun playAll(startSong: SongInfo?) {
        // The statistics and the playback run in two separate IO coroutines, so neither waits for
        // or is ordered after the other. One event type is used when playing from the top, the
        // other when a start song is given.
        viewModelScope.launch(Dispatchers.IO) {
            if (startSong == null) {
                ClickStatistics.obtainByType(1013171)
                    .addResIdLong(albumId)
                    .submit()
            } else {
                ClickStatistics.obtainByType(1018587)
                    .addSongId(startSong.songId)
                    .submit()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The playlist type 1018 and albumId match the values the header gives through
            // getProfileData.
            val args = PlayArgs(
                1018,
                albumId,
                mAlbumRepo.getAbility<SurroundSoundAlbumRepositoryImpl>()
            ).setExtraInfo(buildExtraInfo())
                .setPlayListName(mAlbumRepo.getFolderInfo().name)
            startSong?.let { args.setStartSong(it) }
            PlaySongEngine.play(args)
        }
    }
}
