/*
 * Converts between folder records and album card data both ways, so long-audio favourite folders
 * can be shown as album cards and turned back into folders. Null text fields become empty strings,
 * and card fields with no folder source get empty strings, zero or an empty list.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

fun FolderInfo.toAlbumData(): QQMusicCarAlbumData {
    return QQMusicCarAlbumData(
        dissId.toInt(),
        mid,
        self.titleName ?: "",
        "",
        self.displayName ?: "",
        "",
        "",
        "",
        0,
        listOf(),
        self.playTime ?: "",
        nickName,
        "",
        "",
        "",
        0,
        folderType)
}

/**
 * Only the fields listed here are copied into a new FolderInfo. Every other field keeps its
 * no-argument constructor value.
 */
fun QQMusicCarAlbumData.toFolderInfo(): FolderInfo {
    return FolderInfo().apply {
        dissId = this@toFolderInfo.albumId.toLong()
        folderTag = this@toFolderInfo.albumMid
        dissName = this@toFolderInfo.albumName
        setAlbum(this@toFolderInfo.albumPic)
        playTime = this@toFolderInfo.singerMid
        folderType = this@toFolderInfo.type
        coverUrl = this@toFolderInfo.singerName
    }
}
