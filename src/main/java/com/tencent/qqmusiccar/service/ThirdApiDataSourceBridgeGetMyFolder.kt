/*
 * Builds a JSON reply that lists the user's self-created or collected song folders. The type
 * argument picks which MineRepository fetch runs and which list is read. Each returned dir becomes
 * a Data.FolderInfo whose id comes from ThirdApiDataSourceBridge.createFolderKey. The result is
 * serialised with the shared gson.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository

/**
 * 获取我创建的或收藏的歌单列表
 *
 * @param type 1 为自建歌单，其他为收藏歌单
 * @return BridgeFolderInfoList 的 JSON 字符串
 */
internal suspend fun getMyFolderJson(type: Int): String {
    val repository = MineRepository()
    val bridgeFolderInfoList = BridgeFolderInfoList()

    val getFavRsp =
        if (type == 1) {
            repository.fetchSelfCreateAlbum()
        } else {
            repository.fetchFavSongListMusic()
        }
    // When the code is nonzero, the folder list stays empty, but code and msg are still copied
    // below. Callers therefore receive an empty list together with the error.
    if (getFavRsp.code == 0) {
        val targetList =
            if (type == 1) {
                getFavRsp.selfDirs.toList()
            } else {
                getFavRsp.orderDirs.toList()
            }
        val folderInfoList =
            targetList.map {
                Data.FolderInfo().apply {
                    id =
                        ThirdApiDataSourceBridge.createFolderKey(
                            it.disstid,
                            it.dirtype
                        )
                    // 101：自建歌单，103：收藏歌单
                    this.type =
                        if (type == 1) {
                            // Only type 1 yields 101; any other value, such as 0 or 2, yields 103.
                            101
                        } else {
                            103
                        }
                    picUrl = it.picurl
                    isSongFolder = true
                    mainTitle = it.title
                }
            }
        bridgeFolderInfoList.folderInfoList.addAll(folderInfoList)
    }
    bridgeFolderInfoList.code = getFavRsp.code
    bridgeFolderInfoList.message = getFavRsp.msg
    return ThirdApiDataSourceBridge.gson.toJson(bridgeFolderInfoList)
}
