/*
 * Declares lyric operations for a song identified by id or mid: encoding a request parameter,
 * fetching text, effect and mir info, a track map, and refreshing cached lyrics. The companion
 * keeps the lyric type codes private and exposes them only through getters.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.EffectAndMirInfo

@Suppress("unused")
interface ILyricAPI {

    companion object {

        /**
         * Codes run from 0 to 4 and are private, reachable only through the getters below.
         */
        private const val TYPE_NONE = 0
        private const val TYPE_LRC = 1
        private const val TYPE_QRC = 2
        private const val TYPE_KRC = 3
        private const val TYPE_TRANS = 4

        fun getTypeNone(): Int {
            return TYPE_NONE
        }

        fun getTypeLrc(): Int {
            return TYPE_LRC
        }

        fun getTypeQrc(): Int {
            return TYPE_QRC
        }

        fun getTypeKrc(): Int {
            return TYPE_KRC
        }

        fun getTypeTrans(): Int {
            return TYPE_TRANS
        }
    }

    fun encodeLyricParam(
        songId: String? = null,
        songMid: String? = null
    ): String

    /**
     * Unlike the other fetch methods, this returns its result directly and takes a Long instead of
     * a callback.
     */
    fun fetchLyricText(param: Long): String

    fun fetchLyricEffectAndMirInfo(
        songMid: String,
        albumId: Long,
        songName: String = "",
        singerName: String = "",
        duration: Long = 0L,
        albumName: String = "",
        callback: ((OpenApiResponse<EffectAndMirInfo>) -> Unit)? = null
    )

    fun fetchLyricTrackMap(
        songId: String? = null,
        songMid: String? = null,
        callback: ((OpenApiResponse<Map<Int, String>>) -> Unit)? = null
    )

    fun updateLyricCache(songId: String? = null, songMid: String? = null)
}
