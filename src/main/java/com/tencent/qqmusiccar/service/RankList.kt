/*
 * Fetches rank groups from RankListRepository in a GlobalScope coroutine and flattens every item
 * of every group into a Data.FolderInfo entry. The entries are added to a BridgeFolderInfoList
 * together with the repository's code and message. That list is serialized with the shared gson
 * instance, and the suspended caller is resumed with the JSON.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import com.tencent.qqmusiccar.v2.ext.suspendCoroutineWithTimeout
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

@OptIn(DelicateCoroutinesApi::class)
suspend fun getRankList(): String {
    // After 15 seconds without a reply the null-data folder response is returned instead.
    return suspendCoroutineWithTimeout<String>(15000L) { continuation ->
        GlobalScope.launch {
            val repository = RankListRepository()
            val result = BridgeFolderInfoList()
            val rankList = repository.fetchRankList()
            // Folders are filled in only on success; otherwise the reply carries an empty folder
            // list with the repository's code and message.
            if (rankList.isSuccess()) {
                val data = mutableListOf<Data.FolderInfo>()
                // The nested loops keep order: groups as returned, then the items within each
                // group.
                rankList.list.forEach {
                    it.items.forEach { item ->
                        data.add(
                            Data.FolderInfo().apply {
                                // The folder id is built from the item's id, widened to Long,
                                // together with its type.
                                id = ThirdApiDataSourceBridge.createFolderKey(item.getId().toLong(), item.getType())
                                type = 102
                                picUrl = item.getHeaderPicUrl()
                                isSongFolder = true
                                mainTitle = item.getName()
                            }
                        )
                    }
                }
                result.folderInfoList.addAll(data)
            }
            // set error code and message
            result.code = rankList.customCode
            result.message = rankList.customErrorMsg
            val reply = ThirdApiDataSourceBridge.gson.toJson(result)
            // Each launch resumes the continuation exactly once, on success and on failure alike.
            continuation.resume(reply)
        }
    } ?: ThirdApiDataSourceBridge.nullDataFolderInfoListResp()
}
