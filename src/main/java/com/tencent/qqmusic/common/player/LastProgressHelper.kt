/*
 * Keeps the last playback progress per song key in a concurrent map. Only positive values are
 * stored; zero or negative removes the key. storeProgress parses a string, and unparsable text
 * counts as 0, so e.g. "abc" removes the entry. getProgressMap returns the live map, not a copy.
 */
package com.tencent.qqmusic.common.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object LastProgressHelper {

    private val progressMap = ConcurrentHashMap<Long, Long>()

    @JvmStatic
    fun storeProgress(key: Long, progress: String) {
        val p = try {
            progress.toLong()
        } catch (e: Exception) {
            MLog.e("LastProgressHelper", "store progress exception")
            0L
        }
        if (p <= 0) {
            progressMap.remove(key)
        } else {
            progressMap[key] = p
        }
    }

    @JvmStatic
    fun storeSongProgress(song: SongInfo, progress: Long) {
        val key = song.key
        if (progress <= 0) {
            progressMap.remove(key)
        } else {
            progressMap[key] = progress
        }
    }

    fun getProgressMap() = progressMap
}
