/*
 * Backs a ranking-list detail screen: it reads a rank id from the arguments, loads the header and
 * first page of songs through one lazily created RankListRepository, and publishes header data to
 * uiState and songs to songsState. Paging, play-all and full-list fetching all work on that same
 * repository instance, so they see the same song list and paging state. initArgs has to run before
 * fetchHomeData; otherwise rankId stays -1 and fetchHomeData publishes an error state instead of
 * loading.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.rank.RankListDetailGson
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState
import com.tencent.qqmusiccar.v3.data.detail.DetailProfile
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.update

class RankDetailV3ViewModel : BaseDetailViewModel() {
    companion object {
        private const val TAG = "RankDetailV3ViewModel"
    }

    private val mRankRepo: RankListRepository by lazy { RankListRepository() }

    /**
     * -1 marks a missing or unusable id; fetchHomeData refuses to load while it holds.
     */
    private var rankId: Long = -1L

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // The id arrives as a string, so a null bundle, a missing key or text such as "abc" all
        // end up as -1.
        rankId = bundle?.getString("id")?.toLongOrNull() ?: -1L
    }

    override fun loadDownMore() {
        super.loadDownMore()
        viewModelScope.launch(Dispatchers.IO) {
            uiState2.update { QQMusicCarUIState.LOADING }
            // The fetcher advances the repository's own paging, so getSongList below reflects the
            // pages fetched so far.
            val response = PlayListFetcher().fetchDownPage(mRankRepo)
            if (response.isSuccess()) {
                uiState2.update { QQMusicCarUIState.SUCCESS }
                // The timestamp makes each pair unequal to the previous one, so the StateFlow
                // emits even when the song list is unchanged.
                songsState.update {
                    (mRankRepo.getSongList() to UILoadState.LOADED) to System.currentTimeMillis()
                }
            } else {
                uiState2.update { QQMusicCarUIState.FAIL }
            }
        }
    }

    override fun canLoadMore(): Boolean {
        // Paging is allowed only once the header data has loaded and the repository reports more
        // pages.
        return uiState.value.data != null && !mRankRepo.isFinished()
    }

    override fun playAll(info: SongInfo?) {
        // Statistics and playback run in separate coroutines, so reporting never delays playback
        // and their relative order is not fixed.
        viewModelScope.launch(Dispatchers.IO) {
            // A null song is reported under one click type with only the rank id; a chosen song
            // uses another type and adds its song id.
            if (info == null) {
                ClickStatistics.obtainByType(1011701)
                    .addResIdLong(rankId)
                    .submit()
            } else {
                ClickStatistics.obtainByType(1011705)
                    .addResIdLong(rankId)
                    .addSongId(info.songId)
                    .submit()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            val playArgs = PlayArgs(6, rankId, mRankRepo.getAbility<RankListRepository>())
            playArgs.setExtraInfo(buildExtraInfo())
                .setPlayListName(mRankRepo.folderInfo?.name ?: "")
                .apply {
                    // When a song is given, playback starts from it instead of the list's
                    // beginning.
                    info?.let { this.setStartSong(it) }
                }
            PlaySongEngine.playSong(playArgs)
        }
    }

    override fun fetchHomeData() {
        // takeIf turns the -1 sentinel into null so the check below catches it.
        val longId = rankId.takeIf { it != -1L }
        MLog.d(TAG, "fetchHomeData longId: $longId")
        if (longId == null) {
            uiState.update {
                CommonUiState(false, ErrorMessage(msg = "数据错误"))
            }
            return
        }
        uiState.update {
            CommonUiState(true)
        }
        viewModelScope.launch {
            // Requests the first page at offset 0 with the repository's default page size.
            val response = mRankRepo.fetchRankDetail(rankId.toInt(), mRankRepo.getDefaultPageSize(), 0, true)
            if (response.isSuccess()) {
                MLog.d(TAG, "fetchHomeData Success")
                val data = response.rankDetail
                // A successful response without detail still clears loading, with null data, and
                // the song list is still published below.
                if (data != null) {
                    uiState.update { _ ->
                        CommonUiState(false, data = buildDetailProfile(data))
                    }
                } else {
                    uiState.update { _ ->
                        CommonUiState(false, data = null)
                    }
                }
                songsState.update {
                    (mRankRepo.getSongList() to UILoadState.LOADED) to System.currentTimeMillis()
                }
            } else {
                MLog.e(TAG, "fetchFolderDetail failure: ${response.customCode}, ${response.customErrorMsg}")
                uiState.update {
                    CommonUiState(false, ErrorMessage(0, response.customCode, response.customErrorMsg))
                }
            }
        }
    }

    private fun buildDetailProfile(gson: RankListDetailGson): DetailProfile {
        return DetailProfile(
            gson.title,
            "更新时间：${gson.updateTime}",
            gson.headerCoverUrl,
            mRankRepo.getTotalCount(),
            false,
            6,
            rankId
        )
    }

    override suspend fun fullSongList(): List<SongInfo> {
        // Fetch the remaining pages first unless the whole list is already loaded
        return if(!mRankRepo.isEnabled() || !mRankRepo.isFinished()) {
            // Bridges the callback-based fetcher to a suspend call; the per-page callback is
            // ignored and only the completion callback resumes.
            suspendCancellableCoroutine { cancellableContinuation ->
                PlayListFetcher().fetchRestPlayList(cancellableContinuation.context, mRankRepo, { _: PlayListResp, _: Int -> }) {
                    // Resuming only while active avoids resuming a caller that was already
                    // cancelled.
                    if(cancellableContinuation.isActive) {
                        cancellableContinuation.resume(mRankRepo.getSongList())
                    }
                }
            }
        } else {
            mRankRepo.getSongList()
        }
    }

    /**
     * The rank id is sent as the resource id alongside a fixed click type.
     */
    override fun getExtraParams(): Map<String, String> = mapOf("clicktype" to "1011706", "resid" to rankId.toString())
    override fun getSortType(): Int = 5010401
    override fun getFolderInfo(): FolderInfo? = mRankRepo.folderInfo
}
