/*
 * Declares lyric loading, raw access, parsing and conversion, with the source set as an untyped
 * Any.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException

interface ILyricParseService : IService {
    @Throws(NoImplFoundException::class)
    fun load()
    fun getRawLyric(): String?
    fun parseLyric(lyric: String?): String
    fun convertLyric(lyric: String?): String
    fun setLyricSource(lyricSource: Any?)
}
