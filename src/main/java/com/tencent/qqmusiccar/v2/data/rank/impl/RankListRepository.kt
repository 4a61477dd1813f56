/*
 * Keeps a paged window over one rank's songs. fetchRankDetail and fetchRankSongList call the music
 * open API on the IO dispatcher and pass each response to applyResult, which prepends or appends
 * the songs to songList and moves the two window bounds, the total count and the end flag.
 * loadPlayList wraps the same song request in a PlayListResp, but it returns an error response
 * until folderInfo is set, which fetchRankDetail does on its first success. getAbility hands out a
 * detached copy of the window, and fetchRankList maps rank groups into the app's models.
 */
package com.tencent.qqmusiccar.v2.data.rank.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.RankGroup
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.rank.IRankListRepository
import com.tencent.qqmusiccar.v2.model.rank.RankDetailRespGson
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.model.rank.RankListDetailGson
import com.tencent.qqmusiccar.v2.model.rank.toFolderInfo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RankListRepository : IRankListRepository {

    companion object

    object KEY {
    }
    /**
     * Offset in the rank of the first song held in songList; callers compare a request's begin
     * against it to choose between prepending and appending.
     */
    private var upCurBegin = 0
    /**
     * Offset just past the last song held, reported by getNextOffset for the next page down.
     */
    private var downCurBegin = 0
    /**
     * Both flags are rewritten after every response: noMore from the response's customHasMore, and
     * atStart while upCurBegin is 0 or less.
     */
    private var noMore = false
    private var atStart = false
    internal var folderInfo: FolderInfo? = null
    /**
     * Stays -1 until a successful response carries rankDetail.
     */
    private var totalNum = -1
    /**
     * Copy-on-write, so callers of getSongList, which returns this list itself, can iterate it
     * while a fetch adds songs or clears it.
     */
    private val songList = CopyOnWriteArrayList<SongInfo>()

    /**
     * Only a successful response changes the list and offsets; the log, noMore and atStart are
     * updated for failures too. A null offset takes the -1 branch, where the bounds move by one
     * per page instead of being set from the offset.
     */
    private fun applyResult(
        gson: RankDetailRespGson,
        offset: Int?,
        pageId: Int,
        reset: Boolean,
    ) {
        if (gson.isSuccess()) {
            gson.rankDetail?.let {
                totalNum = it.totalNum
            }
            var targetOffsetFinal = offset ?: -1
            var pageIdFinal = pageId
            // 清理数据
            if (reset) {
                targetOffsetFinal = targetOffsetFinal.coerceAtLeast(0)
                upCurBegin = targetOffsetFinal
                // This value is replaced in the append branch below, because pageIdFinal is forced
                // to 2 and the offset is at least 0; a reset at begin -5 is clamped to 0, so the
                // window runs from 0 to the page's song count.
                downCurBegin = (getCurrentPosition() + 1)
                songList.clear()
                pageIdFinal = 2
            }
            // pageId 1 puts the page before the current list, otherwise it is appended
            if (targetOffsetFinal < 0) {
                if (pageIdFinal == 1) {
                    // Without an offset the bounds shift by one per page, not by the number of
                    // songs.
                    upCurBegin -= 1
                    songList.addAll(0, gson.songList)
                } else {
                    downCurBegin += 1
                    songList.addAll(gson.songInfoList)
                }
            } else {
                if (pageIdFinal == 1) {
                    // A begin below upCurBegin lands here: with upCurBegin 40 and begin 20 the
                    // start moves to 20, the page goes ahead of the held songs, and downCurBegin
                    // stays as it was.
                    upCurBegin = targetOffsetFinal
                    songList.addAll(0, gson.songInfoList)
                } else {
                    // downCurBegin becomes begin plus the page size. For example, begin 40 with
                    // 20 songs gives 60.
                    val targetEnd = targetOffsetFinal + gson.songInfoList.size
                    downCurBegin = targetEnd
                    songList.addAll(gson.songInfoList)
                }
            }
        }
        MLog.i(
            "RankListRepository",
            "paging set upCurBegin: ${getCurrentPosition()}, " +
                "downCurBegin: ${getNextOffset()}, totalNum: ${getTotalCount()}"
        )
        // Set from every response, successful or not.
        noMore = !gson.customHasMore
        atStart = getCurrentPosition() <= 0
    }

    /**
     * Loads a rank's header and one page of its songs. The SDK's Rank becomes a response with code
     * 0, with missing type, counts and texts turned into 0 or empty.
     */
    suspend fun fetchRankDetail(rankId: Int, size: Int, begin: Int, reset: Boolean): RankDetailRespGson = withContext(Dispatchers.IO) {
        val album = EdgeUtils.callApiSuspend(
            callTarget = { callback -> OpenApiSDK.getOpenApi().fetchRankDetail(rankId, begin, size, callback) },
            parser = { data: Rank ->
                RankDetailRespGson(
                    0,
                    rankDetail = RankListDetailGson().apply {
                        this.rankId = data.id
                        this.rankType = data.type ?: 0
                        this.listenNum = data.listenNum?.toLong() ?: 0
                        this.updateTime = data.showTime ?: ""
                        this.itemPicUrl = data.topBannerPic ?: ""
                        this.headerUrl = data.topHeaderPic ?: ""
                        this.intro = data.topDesc
                        this.totalNum = data.totalNum ?: 0
                        this.title = data.name
                        this.headerCoverUrl = data.topHeaderPic ?: ""
                        this.updateTime = data.updateTime ?: ""
                    },
                    songList = data.songList ?: emptyList()
                )
            },
            targetClass = RankDetailRespGson::class.java
        )
        // 转为folderInfo
        if (album.isSuccess()) {
            // cacheFolderInfo keeps only the first value, so a later rank fetched on the same
            // instance leaves the first rank's folder info in place.
            val folderInfo = album.toFolderInfo()
            cacheFolderInfo(folderInfo)
        }
        // 基于结果设置数据
        val pageId = if (begin >= getCurrentPosition()) 2 else 1
        applyResult(album, begin, pageId, reset)
        album
    }

    fun cacheFolderInfo(folderInfo: FolderInfo) {
        if (this.folderInfo == null) {
            this.folderInfo = folderInfo
        }
    }

    /**
     * Reports atStart, true while the window begins at offset 0 or below.
     */
    override fun isEnabled(): Boolean = atStart

    override fun isFinished(): Boolean = noMore

    override fun getCurrentPosition(): Int = upCurBegin

    override fun getNextOffset(): Int = downCurBegin

    /**
     * Without folderInfo it answers with code -100 and makes no request. Otherwise it requests
     * songs using the folder's dissId as the rank id, which also moves this repository's window
     * through applyResult, and wraps the outcome in a PlayListResp.
     */
    override suspend fun loadPlayList(
        begin: Int,
        size: Int,
        nextPage: Boolean
    ): PlayListResp {
        // 获取folderId
        val folderInfo = folderInfo
        if (folderInfo == null) {
            MLog.i("RankListRepository", "[loadPlayList] folderInfo is null, return empty.")
            return GsonHelper.fromJson(
                "{}",
                PlayListResp::class.java
            ).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
        }
        getCurrentPosition()
        val folderId = getFolderInfo().dissId
        val gson = fetchRankSongList(folderId.toInt(), size, begin)
        return if (gson.isSuccess()) {
            applySuccessResp(gson, begin, size, nextPage)
        } else {
            applyEmptyResp(
                rc = gson.customCode,
                errMsg = gson.customErrorMsg,
                module = gson.module,
                method = gson.method
            )
        }
    }

    override fun getTotalCount(): Int = totalNum

    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songList

    override fun getFolderInfo(): FolderInfo = folderInfo ?: FolderInfo()

    /**
     * Returns a new repository holding a copy of this one's state, so paging on the copy leaves
     * this instance's offsets and list untouched. The cast to T is unchecked, so T must be a type
     * that RankListRepository satisfies.
     */
    override fun <T : IPlayListAbility> getAbility(): T {
        // 上层存在泛型，这里无法检查类型
        // 理论上上层传入的就是同一类型，不做校验
        return RankListRepository().apply {
            copyFrom(this@RankListRepository)
        } as T
    }

    /**
     * Another ability type makes the cast throw. The list is refilled with the same SongInfo
     * objects, and folderInfo becomes a blank FolderInfo when the source had none, so the copy
     * never takes loadPlayList's null branch.
     */
    fun <T : IPlayListAbility> copyFrom(ability: T) {
        val abilityRef = (ability as RankListRepository)

        this.upCurBegin = ability.getCurrentPosition()
        this.downCurBegin = ability.getNextOffset()
        this.totalNum = ability.getTotalCount()
        this.noMore = ability.isFinished()
        this.atStart = ability.isEnabled()
        this.songList.clear()
        this.songList.addAll(ability.getSongList())
        this.folderInfo = ability.getFolderInfo()
    }

    /**
     * fetchFullSongList steps through a rank by this size.
     */
    override fun getDefaultPageSize(): Int {
        return super.getDefaultPageSize()
    }

    private fun applySuccessResp(
        gson: RankDetailRespGson,
        begin: Int,
        size: Int,
        nextPage: Boolean
    ): PlayListResp {
        // Carries the page's songs with begin as its offset, and sets code 0.
        return PlayListResp(gson.songInfoList, begin).apply {
            customCode = 0
            customErrorMsg = "success"
            module = gson.module
            method = gson.method
            customTimestamp = SystemClock.elapsedRealtime()
        }
    }

    private fun applyEmptyResp(
        rc: Int,
        errMsg: String?,
        module: String?,
        method: String?
    ): PlayListResp {
        // Starts from an empty PlayListResp parsed from an empty JSON object, then fills in the
        // failure code and message, with null texts becoming empty.
        return GsonHelper.fromJson(
            "{}",
            PlayListResp::class.java
        ).apply {
            customCode = rc
            customErrorMsg = errMsg ?: ""
            customTimestamp = SystemClock.elapsedRealtime()
            this.module = module ?: ""
            this.method = method ?: ""
        }
    }

    /**
     * Pages like fetchRankDetail, but the parser fills only the song list and no folder info is
     * cached. The begin-versus-upCurBegin check decides whether the page is prepended or appended.
     */
    override suspend fun fetchRankSongList(rankId: Int, size: Int, begin: Int, reset: Boolean): RankDetailRespGson {
        return withContext(Dispatchers.IO) {
            val respGson = EdgeUtils.callApiSuspend(
                callTarget = { callback -> OpenApiSDK.getOpenApi().fetchRankSongList(rankId, begin, size, callback) },
                parser = { data: List<SongInfo> ->
                    RankDetailRespGson().apply {
                        songList = data
                    }
                },
                targetClass = RankDetailRespGson::class.java
            )
            // 基于结果设置数据
            val pageId = if (begin >= getCurrentPosition()) 2 else 1
            applyResult(respGson, begin, pageId, reset)
            respGson
        }
    }

    /**
     * Maps each SDK rank group and its ranks into the app's own models; a group without ranks gets
     * an empty list, and missing numbers and texts become 0 or empty.
     */
    override suspend fun fetchRankList(type: Int): RankGroupList {
        return EdgeUtils.callApiSuspend(
            callTarget = { call -> OpenApiSDK.getOpenApi().fetchRankGroups(call) },
            parser = { rank: List<RankGroup> ->
                RankGroupList(
                    list = rank.map { group ->
                        com.tencent.qqmusiccar.v2.model.rank.RankGroup(
                            groupId = group.groupId.toLong(),
                            groupType = group.groupType,
                            groupName = group.groupName,
                            items = group.rankList?.map { item ->
                                RankItem(
                                    id = item.id,
                                    type = item.type ?: 0,
                                    name = item.name,
                                    listenNum = item.listenNum?.toLong() ?: 0.toLong(),
                                    totalNum = item.totalNum ?: 0,
                                    updateTime = item.showTime ?: "",
                                    headerPicUrl = item.topHeaderPic ?: "",
                                    bannerPicUrl = item.topBannerPic ?: "",
                                    songListTop3 = item.songList ?: emptyList()
                                )
                            }?.toMutableList() ?: emptyList()
                        )
                    }.toMutableList()
                )
            },
            targetClass = RankGroupList::class.java
        )
    }
}
