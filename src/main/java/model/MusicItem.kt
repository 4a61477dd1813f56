package model

import com.tencent.qqmusic.entity.song.SongInfo

/** Songs to play from a page, starting at [index]. */
data class MusicItem(val songs: List<SongInfo>, val index: Int)
