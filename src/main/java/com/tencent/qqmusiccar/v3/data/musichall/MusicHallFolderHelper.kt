/*
 * Fetches one page of category folder lists from the open API and turns them into FolderInfo
 * objects for the music hall. Inside load, the parser first reshapes the SDK callback result into
 * a playlist category response, and its items are then mapped to FolderInfo. The helper keeps
 * nextPage between calls, so a caller can read getNextPage after each load to decide whether to
 * ask for more. Only tagId is sent with the request; tagType is just kept and returned.
 */
package com.tencent.qqmusiccar.v3.data.musichall

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.model.musichall.CategoryContent
import com.tencent.qqmusiccar.v2.model.musichall.CategoryPlayListItem
import com.tencent.qqmusiccar.v2.model.musichall.PlayListBasic
import com.tencent.qqmusiccar.v2.model.musichall.PlayListCategoryContentRspJce
import com.tencent.qqmusiccar.v2.model.musichall.PlayListPic
import com.tencent.qqmusiccar.v2.model.musichall.TagTypeEnum
import com.tencent.qqmusiccar.v2.model.musichall.getUrl

class MusicHallFolderHelper(
    private val tagId: Int = 0,
    private val tagType: Int = TagTypeEnum.CategoryTag.type
) {
    /**
     * Starts at -1 and only a successful load rewrites it, so a failed load leaves the previous
     * value in place.
     */
    internal var nextPage = -1
    private var lastTid: String = ""

    /**
     * Pages count from zero, so page 2 asks for offset 40 and 20 folders. Returns the folders with
     * an empty message, or null with the response message.
     */
    suspend fun load(page: Int): Pair<List<FolderInfo>?, String?> {
        MLog.i(TAG, "load page = $page")

        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchFolderListByCategory(listOf(tagId), page * PAGE_SIZE, PAGE_SIZE, callback = callback)
            },
            parser = { res ->
                PlayListCategoryContentRspJce(
                    0,
                    "",
                    CategoryContent(
                        itemList = ArrayList(
                            res.map {
                                // A non-numeric id becomes tid -1, and a missing picture, name or
                                // count falls back to empty text or 0.
                                CategoryPlayListItem(
                                    PlayListBasic(
                                        tid = it.id.toLongOrNull() ?: -1,
                                        cover = PlayListPic(default_url = it.picUrl ?: ""),
                                        song_cnt = it.songNum ?: 0,
                                        title = it.name ?: "",
                                        play_cnt = it.listenNum ?: 0
                                    )
                                )
                            }
                        )
                    )
                )
            },
            targetClass = PlayListCategoryContentRspJce::class.java
        ).let {
            // Any nonzero customCode skips both the mapping and the nextPage update.
            if (it.customCode == 0) {
                lastTid = if (it.content.itemList.isEmpty()) "" else it.content.itemList.first().basic.tid.toString()
                // nextPage becomes -1 when the response reports no more items, so a caller can
                // stop paging; for example, page 2 with more items sets it to 3. The category
                // call reports no has-more flag, so a full page also counts as "more may follow".
                nextPage = if (it.customHasMore || it.content.itemList.size >= PAGE_SIZE) page + 1 else -1
                // The song count is stored in songType and the play count in position, converted
                // with toInt.
                it.content.itemList.map { item ->
                    FolderInfo().apply {
                        dissId = item.basic.tid
                        album = item.basic.cover.getUrl()
                        songType = item.basic.song_cnt
                        versionCode = 22
                        dissName = item.basic.title
                        position = item.basic.play_cnt.toInt()
                        folderType = 5
                        // The report string is passed through as it is, while the trace is wrapped
                        // via ExtArgsStack and stored as merged JSON text under "ext".
                        setExtraMap(
                            hashMapOf(
                                "tj_report" to item.basic.tjreport,
                                "ext" to ExtArgsStack.from("trace", item.basic.ai_trace).toMergedJson().toString()
                            )
                        )
                    }
                } to ""
            } else {
                null to it.msg
            }
        }
    }

    fun getTagId() = tagId

    fun getTagType() = tagType

    fun getNextPage() = nextPage

    companion object {
        private const val TAG = "MusicHallFolderHelper"

        /** Folders asked for per page; page n starts at n * PAGE_SIZE. */
        private const val PAGE_SIZE = 20
    }
}
