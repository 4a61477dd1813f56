/*
 * Loads one page of music-hall playlists for a named tag and resumes the continuation with a
 * Gson-serialised BridgeFolderInfoList. It fetches the recommend tab list and picks the first tab
 * whose tagName matches. It then loads the page through MusicHallFolderHelper using that tab's
 * tagID and maps each folder into a Data.FolderInfo. Each path that returns normally resumes the
 * continuation once.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.v2.data.musichall.impl.MusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.SquareTab
import com.tencent.qqmusiccar.v2.model.musichall.TagTypeEnum
import com.tencent.qqmusiccar.v3.data.musichall.MusicHallFolderHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ThirdApiDataSourceBridgeMusicHallFoldersTask(
    private val continuation: Continuation<String>,
    private val tagName: String,
    private val page: Int
) {

    suspend fun run() {
        val musicHallRepository = MusicHallRepository()
        val folderRecommendTabList = musicHallRepository.fetchMusicHallFolderRecommendTabList()
        val resultData = BridgeFolderInfoList()
        var tab: SquareTab? = null
        // With a zero code but no matching tag, resultData keeps its default fields.
        if (folderRecommendTabList.code == 0) {
            tab = folderRecommendTabList.list.firstOrNull { it.tagName == tagName }
            if (tab == null) {
                MLog.e(
                    "ThirdApiDataSourceBridge",
                    "getAi can not find tagType == ${TagTypeEnum.AiCategoryTag.type}"
                )
            }
        } else {
            MLog.e(
                "ThirdApiDataSourceBridge",
                "getAi fetchMusicHallFolderRecommendTabList error" +
                        " code = ${folderRecommendTabList.code}, " +
                        "msg = ${folderRecommendTabList.msg}"
            )
            // The repository's error code and message are copied so the caller sees why the fetch
            // failed.
            resultData.apply {
                code = folderRecommendTabList.code
                message = folderRecommendTabList.msg
            }
        }

        // tab is null both after a fetch error and when no tag matches, so this single early
        // resume covers both cases.
        if (tab == null) {
            continuation.resume(ThirdApiDataSourceBridge.gson.toJson(resultData))
            return
        }

        val pairResult = MusicHallFolderHelper(tab.tagID).load(page)

        // A null or empty page is reported with code 201. The message is the helper's second value
        // as text, so a null second becomes "null".
        if (pairResult.first.isNullOrEmpty()) {
            resultData.code = 201
            resultData.message = "${pairResult.second}"
        } else {
            resultData.code = 0
            resultData.folderInfoList.addAll(pairResult.first!!.map {
                Data.FolderInfo().apply {
                    // createFolderKey combines dissId and versionCode into the folder's id.
                    id = ThirdApiDataSourceBridge.createFolderKey(it.dissId, it.versionCode)
                    type = 103
                    picUrl = it.picUrl
                    isSongFolder = true
                    mainTitle = it.name
                }
            })
        }
        continuation.resume(ThirdApiDataSourceBridge.gson.toJson(resultData))
    }

}
