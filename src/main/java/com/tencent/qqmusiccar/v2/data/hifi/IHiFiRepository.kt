/*
 * Declares suspending calls that fetch HiFi config, area data, surround-sound album pages and
 * shelf pages; the shelf sources here call only fetchAreaShelfData.
 */
package com.tencent.qqmusiccar.v2.data.hifi

import com.tencent.qqmusiccar.v2.model.hifi.HiFiAreaInfo
import com.tencent.qqmusiccar.v2.model.hifi.HiFiAreaShelfInfo
import com.tencent.qqmusiccar.v2.model.hifi.HifiSurroundSoundAlbumListResp
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson

interface IHiFiRepository {
    companion object {}

    suspend fun fetchHiFiConfig(): QQMusicCarConfigDataGson

    suspend fun fetchAreaData(areaId: String): HiFiAreaInfo

    suspend fun fetchSurroundSoundAlbumList(
        page: Int,
        pageSize: Int
    ): HifiSurroundSoundAlbumListResp

    suspend fun fetchAreaShelfData(
        areaId: Int,
        shelfId: Int,
        lastId: String = "-1",
        pageSize: Int = 30,
        page: Int = 1
    ): HiFiAreaShelfInfo
}
