/*
 * Reads the integer sa field from a song's action and tests single bits of it by ANDing it with a
 * fixed mask.
 */
package com.tencent.qqmusic.openapisdk.model.song

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 歌曲商用版权相关检查 utils
 */
class SongInfoSa {
    companion object {
        private const val SA_MASK_COMMERCIAL = 0x01 shl 0//商用	1:不能商用 0:可以商用
        private const val SA_MASK_ENTERTAINMENT = 0x01 shl 1//娱乐	1:不能娱乐 0:可以娱乐
        private const val SA_MASK_ORIGIN = 0x01 shl 14//原唱/伴唱	1:原唱	0:伴唱
        private const val SA_MASK_SONG_SENSITIVE = 0x01 shl 29 //歌曲敏感信息替换	1:歌曲敏感信息替换	0:不是
        private const val SA_MASK_IS_AI = 0x01 shl 30 // AI歌

        /**
         * Falls back to 0 when info, its action or sa is null, so a missing value reads as usable
         * for commercial and entertainment use, and false for the other three checks.
         */
        @JvmStatic
        private fun sa(info: SongInfo?): Int = info?.action?.sa ?: 0

        /**
         * A clear bit means allowed here: with sa = 3, bits 0 and 1 are set, so this check and
         * canEntertainmentUse both return false.
         */
        @JvmStatic
        fun canCommercialUse(info: SongInfo?): Boolean = (SA_MASK_COMMERCIAL and sa(info)) == 0

        @JvmStatic
        fun canEntertainmentUse(info: SongInfo?): Boolean = (SA_MASK_ENTERTAINMENT and sa(info)) == 0

        @JvmStatic
        fun isSensitiveSong(info: SongInfo?): Boolean = (SA_MASK_SONG_SENSITIVE and sa(info)) != 0

        @JvmStatic
        fun isAiSong(info: SongInfo?): Boolean = (SA_MASK_IS_AI and sa(info)) != 0

        @JvmStatic
        fun isOriginSong(info: SongInfo?): Boolean = (SA_MASK_ORIGIN and sa(info)) != 0

    }
}
