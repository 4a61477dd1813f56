/*
 * Converts an optional SDK Folder into the app's older folder models on demand. Callers set folder
 * first, and each conversion then reads it without changing it and builds a new object on every
 * call. getFolderInfo returns an empty FolderInfo when no folder is set, but createFolderInfo
 * returns null, so callers must handle the two empty cases differently.
 */
package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusic.common.pojo.FolderDesCreatorInfo
import com.tencent.qqmusic.common.pojo.FolderDesInfo
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccommon.util.Util4Common

class FolderResponseTrans : QQMusicCarBaseRepo() {
    var folder: Folder? = null
    fun getFolderInfo(): FolderInfo {
        // Without a folder the result is a default FolderInfo, not null.
        val data = folder ?: return FolderInfo()
        val info = FolderInfo()
        // The string id is parsed as a number, so a non-numeric id such as "abc" becomes 0.
        info.dissId = data.id.toLongOrNull() ?: 0L
        info.dissName = data.name
        info.versionCode = data.type ?: 0
        info.sign = data.introduction
        info.album = data.picUrl
        // A missing listen count or favourite count falls back to 0.
        info.position = data.listenNum?.toInt() ?: 0
        info.setSubTypeValue(data.favNum?.toInt() ?: 0)
        // A missing creator or uin gives an empty owner key instead of null.
        info.ownerKey = data.creator?.uin?.toString().orEmpty()
        return info
    }

    /**
     * 将openapi返回的folder数据转换为FolderDesInfo
     */
    fun createFolderInfo(): FolderDesInfo? {
        val data = folder ?: return null

        val folderDesInfo = FolderDesInfo()

        val folderDesCreatorInfo = FolderDesCreatorInfo()
        folderDesCreatorInfo.headUrl = data.creator?.name
        folderDesCreatorInfo.setVip(data.creator?.isVip == 1)
        folderDesCreatorInfo.nickName = data.creator?.avatarUrl
        folderDesCreatorInfo.userName = data.creator?.uin.toString()
        folderDesInfo.creator = folderDesCreatorInfo

        folderDesInfo.setShareKey(Util4Common.formatDate(data.createTime?.toLong() ?: 0L, "yyyy-MM-dd"))
        folderDesInfo.desc = data.introduction
        folderDesInfo.setPlayCount(data.listenNum?.toInt() ?: 0)
        folderDesInfo.setRegion(Util4Common.formatDate(data.updateTime?.toLong() ?: 0L, "yyyy-MM-dd"))
        folderDesInfo.songCount = 0
        folderDesInfo.coverUrl = data.picUrl
        folderDesInfo.tagline = data.picUrl
        folderDesInfo.picUrl = data.picUrl
        folderDesInfo.pic = data.name
        folderDesInfo.subtitle = data.picUrl
        folderDesInfo.title = data.name
        folderDesInfo.updateTime = data.id.toLongOrNull() ?: 0L
        folderDesInfo.listenCount = data.type ?: 0
        return folderDesInfo
    }
}
