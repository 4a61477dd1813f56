package com.tencent.qqmusicplayerprocess.service

import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Resolves and checks playback URLs for a song; every song parameter may be null.
 */
interface IHandleUrlInterface {
    /**
     * forceRefresh and fromCache are separate flags and may be passed together.
     */
    fun resolveUrl(song: SongInfomation?, url: String?, forceRefresh: Boolean, fromCache: Boolean): String?

    fun needsUrlRefresh(song: SongInfomation?): Boolean

    fun getUrlForType(type: Int, song: SongInfomation?): String?

    fun isUrlReady(song: SongInfomation?): Boolean

    fun checkUrlStatus(url: String?, type: Int): Int

    fun getUrlErrorCode(song: SongInfomation?): Int

    fun getUrlExpireTime(song: SongInfomation?, type: Int): Long

    fun onUrlExpired(time: Long)
}
