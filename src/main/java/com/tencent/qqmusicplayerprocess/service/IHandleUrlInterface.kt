package com.tencent.qqmusicplayerprocess.service

import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Play-url handling supplied by the main process.
 */
interface IHandleUrlInterface {
    /**
     * Whether the song can be played at all.
     */
    fun canPlay(infomation: SongInfomation?): Boolean

    /**
     * Resolves the url to play (or [localPath] when playing a local copy); [isPreload] for a
     * preload request.
     */
    fun handleUrl(infomation: SongInfomation?, localPath: String?, isPreload: Boolean, isPlayLocal: Boolean): String?

    fun needRefreshPlayUrl(infomation: SongInfomation?): Boolean

    /**
     * Bit rate of a replacement quality when the song can not be played at [bitrate]; null if
     * there is none.
     */
    fun onLowdownQuality(bitrate: Int, infomation: SongInfomation?): String?

    /**
     * Asks for a cdn change after [failedUrl] failed with [httpStatus].
     */
    fun changeCdn(failedUrl: String?, httpStatus: Int): Int

    fun getUrlErrorCode(infomation: SongInfomation?): Int

    /**
     * Size of the song's file at [bitrate].
     */
    fun getUrlExpireTime(infomation: SongInfomation?, bitrate: Int): Long

    fun onUrlExpired(songId: Long)
}
