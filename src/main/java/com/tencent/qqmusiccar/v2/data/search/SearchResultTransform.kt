/*
 * Maps OpenAPI search results (albums, folders, singers) into the app's FolderInfo and car album
 * or singer data models. Each of the four methods first tests one bit of SwordSwitches.switches2.
 * When that bit is set and SwordProxy reports the call as supported, the method returns the
 * proxy's result and skips the mapping. Otherwise it builds a fresh object and fills missing
 * optional fields with defaults such as 0, -1, empty strings or empty lists. The class keeps no
 * fields, so its methods can be called in any order.
 */
package com.tencent.qqmusiccar.v2.data.search

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.business.song.gson.SongSingerGson
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

/**
 * 搜索结果转换器，将 OpenAPI 模型映射为应用内使用的模型。
 */
class SearchResultTransform {

    fun albumToFolderInfo(album: Album): FolderInfo {
        // 对应开关位打开时，结果交由 Sword 代理返回
        val switches2 = SwordSwitches.switches2
        // Example: if switches2[269] is 0x40, shifting right by 6 gives 1 and masking with 1 keeps
        // 1, so the proxy is asked; if it is unsupported, mapping continues below.
        if (switches2 != null && ((switches2[269].toInt() shr 6) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(album, this, 13359)
            if (swordProxy.isSupported) {
                return swordProxy.result as FolderInfo
            }
        }
        // album.id is a String, so toLong on the next mapped line throws for a non-numeric id.
        val folderInfo = FolderInfo()

        // 简单字段映射
        folderInfo.dissId = album.id.toLong()
        folderInfo.folderTag = album.mid
        folderInfo.folderType = 6
        folderInfo.dissName = album.name
        folderInfo.setAlbum(album.pic500x500)
        // Several album fields go into FolderInfo slots with other names: publish time in ownerId,
        // singer id in favoriteTime, singer mid in playTime, singer name in coverUrl and song
        // count in songType. Readers must take them from these slots.
        folderInfo.ownerId = album.publicTime
        // A missing singer id is stored as -1.
        folderInfo.favoriteTime = album.singerId?.toLong() ?: -1L
        folderInfo.playTime = album.singerMid
        folderInfo.coverUrl = album.singerName
        folderInfo.songType = album.songNum ?: 0

        // 歌手信息
        folderInfo.setSingers(ArrayList(album.singers?.map { openApiSinger ->
            Singer().apply {
                id = openApiSinger.id.toLong()
                songString = openApiSinger.mid
                name = openApiSinger.title
                originalName = openApiSinger.name
            }
        } ?: emptyList()))

        // Makes sure extraMap is non-null so later writers need no null check.
        folderInfo.extraMap = folderInfo.extraMap ?: HashMap<String, String>()

        return folderInfo
    }

    fun albumToCarAlbumData(album: Album): QQMusicCarAlbumData {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[270].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(album, this, 13361)
            if (swordProxy.isSupported) {
                return swordProxy.result as QQMusicCarAlbumData
            }
        }
        // Unlike albumToFolderInfo, a non-numeric id such as "abc" gives -1 here instead of
        // throwing; a null singerId gives 0 and null singers give an empty list.
        val albumId = album.id.toIntOrNull() ?: -1
        return QQMusicCarAlbumData(
            albumId = albumId,
            albumMid = album.mid.orEmpty(),
            albumName = album.name.orEmpty(),
            albumPic = album.pic500x500.orEmpty(),
            publicTime = album.publicTime.orEmpty(),
            singerId = album.singerId ?: 0,
            singers = album.singers?.map { singer ->
                SongSingerGson().apply {
                    id = singer.id.toLong()
                    mid = singer.mid
                    title = singer.title
                    name = singer.name
                }
            } ?: emptyList(),
            singerMid = album.singerMid.orEmpty(),
            singerName = album.singerName.orEmpty(),
            songCount = album.songNum ?: 0
        )
    }

    fun folderToFolderInfo(folder: Folder, extArgsStack: ExtArgsStack?): FolderInfo {
        val switches2 = SwordSwitches.switches2
        // Uses bit 5 of the same switch byte that albumToFolderInfo tests at bit 6.
        if (switches2 != null && ((switches2[269].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(folder, extArgsStack), this, 13358)
            if (swordProxy.isSupported) {
                return swordProxy.result as FolderInfo
            }
        }
        return FolderInfo().apply {
            dissId = folder.id.toLong()
            folderType = 5
            dissName = folder.name
            ownerId = ""
            songType = folder.songNum ?: 0
            // The listen count is kept in position, and a missing count gives 0.
            position = folder.listenNum?.toInt() ?: 0
            sign = folder.introduction
            setAlbum(folder.picUrl)
            favoriteTime = folder.creator?.uin ?: 0L
            playTime = ""
            coverUrl = folder.creator?.name

            // Example: isVip 1 sets instant to true, while a missing creator gives 0 and so false.
            val vip = folder.creator?.isVip ?: 0
            setInstant(vip > 0)
            setCountValue(0)
            label = folder.creator?.avatarUrl
            id = folder.id.toLong()
            // The creator becomes the only entry in the singer list, with the avatar URL stored in
            // alias. Without a creator, the id falls back to 0 and the names are null.
            setSingers(arrayListOf(Singer().apply {
                this.id = folder.creator?.uin ?: 0L
                this.songString = ""
                this.name = folder.creator?.name
                this.originalName = folder.creator?.name
                this.alias = folder.creator?.avatarUrl
                this.setType(0)
            }))
            extraMap = extraMap ?: HashMap<String, String>()
            // A new ExtArgsStack, not the caller's, is filled via pushAll and serialized under the
            // "ext" key.
            extraMap["ext"] = ExtArgsStack()
                .pushAll(extArgsStack)
                .toExtString()
        }
    }

    fun singerToCarSingerData(singer: com.tencent.qqmusic.openapisdk.model.Singer): QQMusicCarSingerData {
        val switches2 = SwordSwitches.switches2
        // Uses bit 7 of switches2[269]; the album-to-car method instead tests bit 0 of
        // switches2[270].
        if (switches2 != null && ((switches2[269].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(singer, this, 13360)
            if (swordProxy.isSupported) {
                return swordProxy.result as QQMusicCarSingerData
            }
        }
        // The picture uses the "500" size variant; a null mid, name or picture becomes an empty
        // string.
        return QQMusicCarSingerData(
            singerID = singer.id,
            singerMID = singer.mid.orEmpty(),
            singerName = singer.name.orEmpty(),
            singerPic = singer.getSingerPicUrlBySize("500").orEmpty()
        )
    }
}
