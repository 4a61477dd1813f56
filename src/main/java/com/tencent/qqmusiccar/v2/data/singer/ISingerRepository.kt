/*
 * Declares the singer data operations as suspend functions for coroutine callers: a singer's songs
 * and albums with begin, count and order arguments, singer detail with a follow flag, and
 * following a singer through a FollowRequest. It also extends IPlayListAbility and adds
 * setPlayListId, which does not suspend.
 */
package com.tencent.qqmusiccar.v2.data.singer

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusiccar.v2.model.singer.ProfileGson
import com.tencent.qqmusiccar.v2.model.singer.SingerResponseWrapper
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans

interface ISingerRepository : IPlayListAbility {
    suspend fun getSongList(singerMid: String, begin: Int = -1, num:Int = -1, order:Int = -1, isCarFolder:Boolean = false):SongListResponseTrans?
    suspend fun followSinger(request: FollowRequest): ProfileGson?
    suspend fun fetchAlbumOfSinger(singerMid: String, begin: Int = -1, num:Int = 0, order:Int = -1): OpenApiResponse<List<Album>>
    suspend fun fetchSingerDetail(singerMid: String, followFlag:Int):SingerResponseWrapper?
    fun setPlayListId(playListId: Int)

    companion object {

    }
}
