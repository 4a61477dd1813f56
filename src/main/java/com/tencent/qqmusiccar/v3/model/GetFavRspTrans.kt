/*
 * Carries favourite folders, followed dirs and ordered albums, each of which may be null, and
 * turns SDK Folder objects into DirInfo entries.
 */
package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.mine.DirInfo
import com.tencent.qqmusiccar.v2.model.mine.OrderAlbumInfo

class GetFavRspTrans : QQMusicCarBaseRepo() {
    var folderList: List<FolderInfo>? = null
    var orderDirs: Array<DirInfo>? = null
    var orderAlbums: Array<OrderAlbumInfo>? = null

    companion object {
        fun toDirInfo(sdkFolder: Folder): DirInfo {
            return DirInfo().apply {
                // The folder id fills both dirid and disstid, so a non-numeric id makes both 0,
                // and a missing song count becomes 0.
                dirid = sdkFolder.id.toLongOrNull() ?: 0L
                title = sdkFolder.name
                picurl = sdkFolder.picUrl
                songnum = sdkFolder.songNum ?: 0
                disstid = sdkFolder.id.toLongOrNull() ?: 0L
                dirtype = 2
            }
        }
    }
}
