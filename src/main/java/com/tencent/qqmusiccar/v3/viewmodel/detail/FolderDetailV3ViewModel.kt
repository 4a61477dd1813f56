/*
 * Backs the playlist (folder) detail page: it reads the folder id from the arguments, loads the
 * first page of the folder into a FolderRepository, publishes a DetailProfile and the song list,
 * then pages further down. initArgs must run before fetchHomeData, since an id of -1 makes
 * fetchHomeData report an error instead of loading. playAll hands a copy of the repository to the
 * play engine and may swap a blocked start song for a same-group song first. loadingState is used
 * as the "collected" flag: fetchHomeData fills it from the favourite check, collect reads it and
 * collectFolderAction updates it from the collect or delete result.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.common.pojo.FolderDesInfo
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusiccar.v3.network.BlockSongListReplaceHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 歌单详情页 ViewModel
 */
class FolderDetailV3ViewModel : BaseDetailViewModel() {

    /**
     * Replaced by a fresh instance at the start of every fetchHomeData, which resets paging and
     * songs; all other methods read whichever instance is current.
     */
    private var folderRepository: FolderRepository = FolderRepository()

    /**
     * -1 means no usable id.
     */
    private var folderId: Long = -1

    /**
     * Null until a detail fetch succeeds; buildProfile reads it to pick the cover and
     * collectFolderAction passes it to orderCloudFolder.
     */
    private var folderDesInfo: FolderDesInfo? = null

    /**
     * Reads the current repository, so the result changes after fetchHomeData swaps in a new one.
     */
    override fun getFolderInfo(): FolderInfo? {
        return folderRepository.getFolderInfo()
    }

    /**
     * For example an id of "12345" gives 12345, while a missing or non-numeric id gives -1.
     */
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // 从 Bundle 的 "id" 字段解析 folderId
        folderId = bundle?.getString("id")?.toLongOrNull() ?: -1
    }

    /**
     * Fetches the next page into the repository on IO and republishes the whole song list. The
     * timestamp makes each emission a distinct value, so the StateFlow emits even when the list
     * object is the same.
     */
    override fun loadDownMore() {
        super.loadDownMore()
        viewModelScope.launch(Dispatchers.IO) {
            uiState2.update { QQMusicCarUIState.LOADING }
            val playListResp = PlayListFetcher().fetchDownPage(folderRepository)
            if (playListResp.isSuccess()) {
                uiState2.update { QQMusicCarUIState.SUCCESS }
                songsState.update { (folderRepository.songs to UILoadState.LOADED) to System.currentTimeMillis() }
            } else {
                uiState2.update { QQMusicCarUIState.FAIL }
            }
        }
    }


    /**
     * True only after a successful first load has put data into uiState and while the repository
     * still has pages below.
     */
    override fun canLoadMore(): Boolean {
        return uiState.value.data != null && !folderRepository.isDownComplete()
    }

    /**
     * 从歌单详情页发起播放
     */
    override fun playAll(d: SongInfo?) {
        // 上报点击事件
        viewModelScope.launch(Dispatchers.IO) {
            // A null song means "play all" and is reported under a different click type from
            // tapping a single song.
            if (d == null) {
                ClickStatistics.obtainByType(1011734)
                    .addResIdLong(folderId)
                    .submit()
            } else {
                ClickStatistics.obtainByType(1011711)
                    .addResIdLong(folderId)
                    .addSongId(d.songId)
                    .submit()
            }
        }

        // 特殊歌单记录「最近一次执行时间」
        if (folderId == 202L) {
            // Only folder 202 records the current time under this key.
            SimpleMMKV.mmkv.putLong(
                "last_daily_execute_time", System.currentTimeMillis()
            )
        }

        // 构造 PlayArgs 并播放
        viewModelScope.launch(Dispatchers.IO) {
            /** 创建 PlayArgs */
            val songInfoList: FolderRepository = folderRepository.copy() as FolderRepository
            // The engine receives the result of copy() rather than the live repository, and the
            // same-group replacement below edits that copy's songs.
            val playArgs = PlayArgs(22, folderId, songInfoList)
            val configuredArgs = playArgs
                .setExtraInfo(
                    ExtraInfo()
                        .setFrom(0)
                        .setFolderInfo(folderRepository.getFolderInfo())
                        .appendArgsStack(uiArgs.extArgs)
                        .setTrace(uiArgs.trace)
                        .setTjReport(uiArgs.tjReport)
                        .setAbt(uiArgs.abt)
                        .setFromPath(PlayFromHelper.getFromString())
                )
                .setTargetQuality(currentIndex)
                .setPlayListName(folderRepository.getFolderInfo().name)
                .withEnableAutoNext(false)

            // Without a start song the engine starts from its default position in the list.
            if (d != null) {
                configuredArgs.setStartSong(d)
            }

            /** 使用 PlaySongEngine */
            val play = {
                PlaySongEngine.startPlay(playArgs)
            }
            if (!SongActionIcon.hasNoCopyRight(d) && !SongActionIcon.showGray(d)) {
                play()
            } else if (d?.sameGroupSongId == null) {
                play()
            } else {
                MLog.i(TAG, "replace sameGroupSongInfo, songId: ${d?.songId}, songName: ${d?.songName}")
                // Playback starts only when the callback delivers a replacement song. If the
                // original song is not found in the copied list by indexOf, playback still starts,
                // with the original list and start song.
                BlockSongListReplaceHelper.getSingleSongByIdWithCallback(d) {
                    if (it != null) {
                        // indexOf relies on SongInfo equality, so a different instance of the same
                        // song counts as found only if equals matches it.
                        val index = songInfoList.songs.indexOf(d)
                        if (index != -1) {
                            // 用同组歌曲替换列表中的原歌曲
                            songInfoList.songs[index] = it
                            // 起播歌曲改为替换后的歌曲
                            playArgs.setStartSong(it)
                            // The toast appears only when the replacement really went into the
                            // list.
                            ToastBuilder.showInfoKey("ALLREADY_REPLACE_SAME_GROUP_SONG")
                        }
                        play()
                        MLog.i(TAG, "replace sameGroupSongInfo success, songId: ${it.songId}, songName: ${it.songName}")
                    }
                }
            }
        }
    }

    override fun collect() {
        // Click type 2 is reported when the folder is not yet collected, and 3 when it already is.
        val clickType = if (!loadingState.value) {
            2
        } else {
            3
        }
        ClickStatistics.obtainByType(1011733)
            .addInt8(clickType)
            .addResIdLong(folderId)
            .submit()
        // A logged-out user is never sent straight to collectFolderAction; the action resumes only
        // from the login callback.
        if (!UserHelper.isLoggedIn()) {
            // 未登录，弹出登录弹窗
            if (MusicApplication.getContext() != null) {
                LoginDialog().setLoginInterface { result: Boolean ->
                    if (result) {
                        // After a successful login, a folder that needs a refresh is fetched again
                        // after 500 ms, which also re-runs the favourite check. Otherwise
                        // collectFolderAction(true) forces the collect branch, whatever
                        // loadingState holds.
                        if (folderRepository.getFolderInfo().needRefreshAfterLogin()) {
                            // 登录后重新拉取歌单详情
                            viewModelScope.launch {
                                delay(500)
                                fetchHomeData()
                            }
                        } else {
                            collectFolderAction(true)
                        }
                    }
                    false
                }.showInActivity()
            }
            return
        }
        // 已登录，直接执行收藏/取消收藏操作
        collectFolderAction(false)
    }

    /**
     * Resets the repository, loads the first page, and then starts downward paging, the favourite
     * check and the VIP tip request, in that order.
     */
    override fun fetchHomeData() {
        folderRepository = FolderRepository()
        val targetDID = folderId.takeIf { it != -1L }
        MLog.d(TAG, "fetchHomeData longId: $targetDID")
        // A missing or invalid id ends in an error state without any network call.
        if (targetDID == null) {
            uiState.update {
                CommonUiState(false, ErrorMessage(msg = "数据错误"))
            }
            return
        }
        uiState.update {
            CommonUiState(true)
        }

        // Runs on viewModelScope's default Main dispatcher; the repository call suspends for the
        // network work.
        viewModelScope.launch {
            // The first batch starts at offset 0 and reads downward, with the batch size taken
            // from UniteConfig.
            val folderDetailRespGson = folderRepository.fetchFolderDetail(
                id = targetDID,
                offset = 0,
                limit = UniteConfig.getPlayListBatchSize(),
                direction = true
            )
            if (folderDetailRespGson.isSuccess()) {
                MLog.d(TAG, "fetchHomeData Success")
                // Must be set before buildProfile, which reads folderDesInfo to choose the cover.
                folderDesInfo = folderDetailRespGson.createFolderInfo()
                val detailProfile = buildProfile(folderRepository.getFolderInfo())
                uiState.update {
                    CommonUiState(false, data = detailProfile)
                }
                val songs = folderRepository.songs
                // An empty first page publishes an empty list with a null load state instead of
                // LOADED.
                if (!songs.isNullOrEmpty()) {
                    songsState.update { (songs to UILoadState.LOADED) to System.currentTimeMillis() }
                } else {
                    songsState.update { (emptyList<SongInfo>() to null) to System.currentTimeMillis() }
                }
                // The first page has arrived, so paging continues downward at once; canLoadMore
                // depends on uiState now having data.
                loadDownMore()
                // 后台异步检查当前歌单是否已被用户收藏
                viewModelScope.launch(Dispatchers.IO) {
                    // The check runs on IO with the folder's dissId, and its result becomes the
                    // collected flag.
                    val checkResult = MyFolderManager.getInstance().isFavFolder(folderRepository.getFolderInfo().dissId)
                    MLog.i(TAG, "[checkFolderCollected] result: $checkResult, disstId: $targetDID")

                    loadingState.update { checkResult }
                }
                // 异步获取 VIP 引导信息
                VIPTipsHandleV3.getVipTipDetailFormNet("playlistDetail", folderId.toString()) { vipTipDetail ->
                    vipTipState.update {
                        MLog.i(TAG, "[getVipTipDetailFormNet] result: ${vipTipDetail}")
                        vipTipDetail
                    }
                }
            } else {
                // Failure keeps the server code and message in the error state so the page can
                // show them.
                MLog.e(TAG, "fetchFolderDetail failure: ${folderDetailRespGson.customCode}, ${folderDetailRespGson.customErrorMsg}")
                uiState.update {
                    CommonUiState(false,
                        ErrorMessage(
                            0,
                            subCode = folderDetailRespGson.customCode,
                            msg = folderDetailRespGson.customErrorMsg
                        )
                    )
                }
            }

        }
    }

    /**
     * Returns the cached songs when both directions are already complete. Otherwise it suspends
     * until PlayListFetcher has loaded the remaining pages, ignores progress, and resumes only if
     * the caller is still active. It stays suspended until cancelled if the completion callback
     * never fires.
     */
    override suspend fun fullSongList(): List<SongInfo>? {
        if (folderRepository.isUpComplete() && folderRepository.isDownComplete()) return folderRepository.songs
        return suspendCancellableCoroutine { continuation ->
            PlayListFetcher().fetchRestPlayList(continuation.context, folderRepository, { _, _ -> }) {
                if (continuation.isActive) continuation.resume(folderRepository.songs)
            }
        }
    }

    override fun getSortType(): Int {
        return 5010407
    }

    /**
     * Both values are sent as strings: the click type constant and the folder id.
     */
    override fun getExtraParams(): Map<String, String>? {
        return mapOf("clicktype" to "1011736", "resid" to folderId.toString())
    }

    /** 收藏或取消收藏当前歌单 */
    private fun collectFolderAction(cancel: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // For example, the login path passes true and always collects, while a logged-in user
            // with loadingState true gets false and takes the delete branch.
            val toCollect = cancel || !loadingState.value
            MLog.d(TAG, "[collectFolder] toCollect is  $toCollect  folderInfo is " + folderRepository.getFolderInfo())
            // Stores the page trace for this folder id under type 2 before the request.
            PlayExtraInfoManager.putExtraInfoByKey(
                folderId,
                2,
                ExtraInfo().setTrace(uiArgs.trace)
            )
            if (toCollect) {
                // Result 0 marks the folder collected and 1 or 2 marks it not collected. Any other
                // result leaves loadingState unchanged and shows no toast.
                MyFolderManager.getInstance().orderCloudFolder(folderRepository.getFolderInfo(), folderDesInfo, null) { result: Int ->
                    MLog.d(TAG, "[collectFolder] orderCloudFolder result is  $result")
                    when (result) {
                        0 -> {
                            // Toasts are posted to Main, while loadingState is updated directly on
                            // the callback's thread.
                            viewModelScope.launch(Dispatchers.Main) {
                                ToastBuilder.showInfoKey("COLLECT_SUCCESS")
                            }
                            loadingState.update {
                                true
                            }
                        }
                        1,
                        2 -> {
                            viewModelScope.launch(Dispatchers.Main) {
                                ToastBuilder.showWarningKeyArgs("COLLECT_FAIL", "-1")
                            }
                            loadingState.update {
                                false
                            }
                        }
                        else -> {
                        }
                    }
                }
            } else {
                // The delete request uses a separate FolderInfo with the current user's uin as
                // owner key and dir type 2, so the repository's folder info keeps its own values.
                val folderInfoUseForDelete = FolderInfo()
                folderInfoUseForDelete.copyFrom(folderRepository.getFolderInfo())
                folderInfoUseForDelete.setOwnerKey(UserHelper.uin)
                folderInfoUseForDelete.setDirType(2)
                // deleteFolder returns its result directly, so it runs on the IO dispatcher before
                // switching to Main.
                val isSuccess = MyFolderManager.getInstance().deleteFolder(folderInfoUseForDelete)
                MLog.d(TAG, "[collectFolder] deleteFolder  result is $isSuccess")
                withContext(Dispatchers.Main) {
                    if (isSuccess) {
                        ToastBuilder.showInfoKey("CANCEL_COLLECT_SUCCESS")
                        loadingState.update {
                            false
                        }
                    } else {
                        // On failure the flag goes back to true, keeping the folder shown as
                        // collected.
                        ToastBuilder.showWarningKeyArgs("COLLECT_FAIL", "-1")
                        loadingState.update {
                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the cover URL. A valid folder that is not song-cover or auto-cover uses the resolved
     * description for des-cover folders, and otherwise bigPicUrl, falling back to picUrl. A valid
     * song-cover or auto-cover folder uses the first song's picture. Any other folder uses the
     * resolved description, or picUrl. The resulting coverUrl must be non-null, because pic uses
     * !!.
     */
    private fun buildProfile(folderInfo: FolderInfo): DetailProfile {
        val coverUrl: String? = if (isFolderValid(folderInfo)) {
            if (!folderInfo.isSongCoverFolder() && !folderInfo.isAutoCoverFolder()) {
                if (folderInfo.isDesCoverFolder()) {
                    resolveDescription(folderInfo, folderDesInfo).takeIf { !it.isNullOrEmpty() }
                        ?: if (folderInfo.bigPicUrl.isNullOrEmpty()) folderInfo.picUrl else folderInfo.bigPicUrl
                } else {
                    if (folderInfo.bigPicUrl.isNullOrEmpty()) folderInfo.picUrl else folderInfo.bigPicUrl
                }
            } else {
                val songs = folderRepository.songs
                if (!songs.isNullOrEmpty()) AlbumUrlBuilder.getSongPicUrl(songs[0], 1) else folderInfo.picUrl
            }
        } else {
            // resolveDescription runs twice here, and each call can set the folder's cover URL as
            // a side effect.
            if (!resolveDescription(folderInfo, folderDesInfo).isNullOrEmpty()) {
                resolveDescription(folderInfo, folderDesInfo)!!
            } else {
                folderInfo.picUrl
            }
        }
        return DetailProfile(
            title = folderInfo.name,
            content = folderInfo.description,
            pic = coverUrl!!,
            totalNumber = folderRepository.totalNum,
            showCollect = !folderInfo.isOrderDisabled(),
            playListType = 22,
            playListId = folderId,
        )
    }

    /**
     * buildProfile uses the result as a cover URL. When the chosen description is empty and songs
     * exist, it returns the first song's picture URL and also stores it on folderInfo through
     * setCoverUrl.
     */
    private fun resolveDescription(folderInfo: FolderInfo, folderDesInfo: FolderDesInfo?): String? {
        val desc = FolderDesInfo.chooseDisplayDesc(folderInfo, folderDesInfo)
        if (desc.isNullOrEmpty() && !folderRepository.songs.isNullOrEmpty()) {
            return AlbumUrlBuilder.getSongPicUrl(folderRepository.songs[0], 1).also { folderInfo.setCoverUrl(it) }
        }
        return desc
    }

    /**
     * Any one of ownership, collection status or description cover makes a folder count here.
     */
    private fun isFolderValid(folderInfo: FolderInfo): Boolean =
        folderInfo.isOwnedByMe() || folderInfo.isCollection() || folderInfo.isDesCoverFolder()

    companion object {
        // Tag for every MLog call in this ViewModel.
        private const val TAG = "FolderDetailV3ViewModel"
    }
}
