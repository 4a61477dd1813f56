/*
 * Sets a nullable ordered song and reads back a nullable order-song id.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IOrderSongService : IService{
    fun setOrderedSong(songInfo: SongInfo?)
    fun getOrderSongId(): String?
}
