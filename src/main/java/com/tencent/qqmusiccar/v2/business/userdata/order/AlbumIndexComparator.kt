/*
 * Orders songs by their position within an album, parsing each album index as an integer and using
 * sortType to pick ascending order, descending order or treating all songs as equal.
 */
package com.tencent.qqmusiccar.v2.business.userdata.order

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

class AlbumIndexComparator : Comparator<SongInfo?> {
    private var sortType = 0

    override fun compare(song1: SongInfo?, song2: SongInfo?): Int {
        // A null song, a missing index or text that is not an integer counts as 0, so such a song
        // sorts before index 1 in ascending order.
        val ip1 = song1?.getAlbumIndex()?.toIntOrNull() ?: 0
        val ip2 = song2?.getAlbumIndex()?.toIntOrNull() ?: 0
        return when (sortType) {
            // 按专辑内序号升序
            1008 -> {
                ip1.compareTo(ip2)
            }

            // 按专辑内序号降序
            1009 -> {
                ip2.compareTo(ip1)
            }

            else -> {
                return 0
            }
        }
    }
}
