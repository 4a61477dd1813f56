package hn

import com.tencent.qqmusic.entity.song.SongInfo

/**
 * The songs the pad's pages loaded last, by id, so a page can find a song another page loaded.
 */
class SongCache {

    private val songs = LinkedHashMap<Long, SongInfo>()

    /** Puts [data] into the cache, replacing the songs of the same ids. */
    @Synchronized
    fun update(data: List<SongInfo>) {
        data.forEach { songs[it.id] = it }
    }
}
