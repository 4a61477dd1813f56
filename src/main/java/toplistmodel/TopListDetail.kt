package toplistmodel

import com.tencent.qqmusic.entity.song.SongInfo

/** A top list as its page shows it: its header and its songs in rank order. */
data class TopListDetail(
    val id: Int,
    val title: String,
    val coverUrl: String,
    val intro: String,
    val updateTime: Long,
    val listenCount: Long,
    val songs: List<SongInfo>
)
