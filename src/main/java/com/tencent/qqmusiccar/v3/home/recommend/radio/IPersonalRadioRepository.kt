/*
 * Declares a source of the personal radio song list, returned by a suspend call or through a
 * callback.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusiccar.v3.model.SongListResponseTrans

interface IPersonalRadioRepository {
    suspend fun fetchSongList(): SongListResponseTrans?

    fun loadSongList(callback: (SongListResponseTrans) -> Unit)
}
