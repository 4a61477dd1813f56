/*
 * Runs one of four kinds of keyword search through SearchRepository, converts each hit into the
 * third-party API data types and serializes the result to a JSON string with Gson. Each branch
 * adds items to its bridge list only when the repository reports success. It then copies subRet
 * and the error message into code and message in every case, so a failed search still yields JSON
 * with an empty list. An unrecognized searchType yields an EmptyBridgeInfoList whose text names
 * that type.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.service.bridgedata.BridgeSingerInfoList
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.service.bridgedata.EmptyBridgeInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.search.impl.SearchRepository
import com.tencent.qqmusiccar.v2.report.search.SearchExtra

suspend fun searchJson(keyword: String, searchType: Int): String {
    val searchRepository = SearchRepository()
    // The same extra, tagged with appcmd "ipc", is passed to whichever search method the branch
    // below calls.
    val searchExtra = SearchExtra(
        keyword = keyword,
        appcmd = "ipc"
    )
    // searchType picks the search: 0 songs, 1 singers, 2 albums, 3 song lists; any other value,
    // such as 4, falls to the else branch.
    return when (searchType) {
        // songs
        0 -> {
            val searchDramaResult = searchRepository.searchSong(keyword, extra = searchExtra)
            val bridgeSongInfoList = BridgeSongInfoList()
            // On failure the list stays empty; a null data or list also adds nothing, because of
            // the emptyList fallback.
            if (searchDramaResult.isSuccess) {
                bridgeSongInfoList.songInfoList.addAll(
                    searchDramaResult.data?.songList?.map { DataTransport.toSong(it) } ?: emptyList()
                )
            }
            // Code and message are set even on success, and a null errorMsg becomes an empty
            // string.
            bridgeSongInfoList.code = searchDramaResult.subRet
            bridgeSongInfoList.message = searchDramaResult.errorMsg ?: ""
            ThirdApiDataSourceBridge.gson.toJson(bridgeSongInfoList)
        }
        // singers
        1 -> {
            val singerResult = searchRepository.searchSinger(keyword, extra = searchExtra)
            val bridgeSingerInfoList = BridgeSingerInfoList()
            if (singerResult.isSuccess) {
                bridgeSingerInfoList.singerInfoList.addAll(
                    singerResult.data?.singerList?.map {
                        // Only id, mid and name are carried over into each Singer.
                        Data.Singer().apply {
                        id = it.id.toLong()
                        mid = it.mid
                        title = it.name
                    }
                    } ?: emptyList()
                )
            }
            bridgeSingerInfoList.code = singerResult.subRet
            bridgeSingerInfoList.message = singerResult.errorMsg ?: ""
            ThirdApiDataSourceBridge.gson.toJson(bridgeSingerInfoList)
        }
        // albums
        2 -> {
            val searchAlbumResult = searchRepository.searchAlbum(keyword, extra = searchExtra)
            val bridgeFolderInfoList = BridgeFolderInfoList()
            if (searchAlbumResult.isSuccess) {
                bridgeFolderInfoList.folderInfoList.addAll(
                    searchAlbumResult.data?.albumList?.map {it ->
                        Data.FolderInfo().apply {
                            // Album ids go through createFolderKey with 0 as the second argument,
                            // and each folder is marked with type 106.
                            id = ThirdApiDataSourceBridge.createFolderKey(it.id.toLong(), 0)
                            mainTitle = it.name
                            type = 106
                            isSongFolder = true
                            picUrl = it.pic
                        }
                    } ?: emptyList()
                )
            }
            bridgeFolderInfoList.code = searchAlbumResult.subRet
            bridgeFolderInfoList.message = searchAlbumResult.errorMsg ?: ""
            ThirdApiDataSourceBridge.gson.toJson(bridgeFolderInfoList)
        }
        // song lists
        3 -> {
            val searchSongListResult = searchRepository.searchSongList(keyword, extra = searchExtra)
            val bridgeFolderInfoList = BridgeFolderInfoList()
            if (searchSongListResult.isSuccess) {
                bridgeFolderInfoList.folderInfoList.addAll(
                    searchSongListResult.data?.folderList?.map {
                        Data.FolderInfo().apply {
                        // An id that does not parse as a number becomes 0L and a null folder type
                        // becomes 0 before both go to createFolderKey; song lists are marked with
                        // type 105.
                        id = ThirdApiDataSourceBridge.createFolderKey(it.id.toLongOrNull()?:0L,it.type?:0)
                        mainTitle = it.name
                        type = 105
                        isSongFolder = true
                        picUrl = it.picUrl
                    } } ?: emptyList()
                )
            }
            bridgeFolderInfoList.code = searchSongListResult.subRet
            bridgeFolderInfoList.message = searchSongListResult.errorMsg ?: ""
            ThirdApiDataSourceBridge.gson.toJson(bridgeFolderInfoList)
        }
        else -> ThirdApiDataSourceBridge.gson.toJson(EmptyBridgeInfoList("unKnow searchType = $searchType"))
    }
}
